/*
 * Shows homework entries as a RecyclerView list: each DataHomeWork becomes an icon-and-title row,
 * and one extra loading row always sits after the last entry. The host passes in the list, sets a
 * click listener, and calls setLoaded or hideHeader to hide the loading row and drop null
 * placeholders. Each bind reads the user's test flag, email and type from the "MyPreferences"
 * shared preferences. Creating each item holder loads fonts into static fields and builds a
 * database helper that runs an update.
 */
package com.ralnerix.schoolkhb.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.database.DatabaseHelper;
import com.ralnerix.schoolkhb.ui.models.DataHomeWork;

import java.io.IOException;
import java.util.List;

public class AdapterHomeWork extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by a new helper every time an item holder is created; see MyViewHolder.
     */
    public DatabaseHelper mDBHelper;

    SharedPreferences preferences;
    String USER_TYPE="1";
    String USER_EMAIL="";
    RelativeLayout rlt_user_says;
    RelativeLayout rlt_admin_says;
    private ProgressBar progressBar;
    private OnEntryClickListener mOnEntryClickListener;
    private Context context;
    private Context mContext;
    Integer codeKhet;
    Integer codeSrok;
    String myImage;
    String user_gerder;
    /**
     * Reloaded from preferences on every bind, so it always holds the latest stored value.
     */
    private Integer gTEST = 0;
    private int lastPosition = -1;
    List<DataHomeWork> dataHomeWorks;
    /**
     * Static, so all adapter instances share these fonts, and each new item holder reassigns them.
     */
    public static Typeface FONT_KHMER1, FONT_KHMER0, FONT_HELV,FONT_POPP;
    private  final int VIEW_ITEM = 1;
    private  final int VIEW_PROG = 0;


    /**
     * Keeps the caller's list itself rather than a copy, so setLoaded removes entries from that
     * same list.
     */
    public AdapterHomeWork(Context context, List<DataHomeWork> dataHomeWorks) {
        this.dataHomeWorks = dataHomeWorks;
        this.context = context;
    }
    public void setOnEntryClickListener(OnEntryClickListener onEntryClickListener) {
        mOnEntryClickListener = onEntryClickListener;
    }

    public interface OnEntryClickListener {
        void onEntryClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here for use in onBindViewHolder; RecyclerView always creates a holder before it
        // binds one.
        mContext = parent.getContext();

        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_work, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderm, final int position) {
        Integer codeSrok = 0;
        Integer codeKhct = 0;
        Integer codeKhet = 0;
        // Preferences are read on every bind, not once, so changes made elsewhere show up on the
        // next scroll.
        preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        gTEST = preferences.getInt("setTEST", 0);
        USER_EMAIL = preferences.getString("userEMAIL", "");
        USER_TYPE = preferences.getString("userTYPE", "");

        // For type "3", the first four characters of the stored email must be digits. For example,
        // "0312..." gives codeSrok 3 and codeKhct 12. An email shorter than four characters throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        if (USER_TYPE.equals("3")) {
            String codeSrokk = USER_EMAIL.substring(0, 2);
            String codeKhctt = USER_EMAIL.substring(2, 4);
            codeSrok = Integer.parseInt(codeSrokk);
            codeKhct = Integer.parseInt(codeKhctt);
        }

        if (holderm instanceof MyViewHolder) {
            DataHomeWork item = dataHomeWorks.get(position);

            Log.d("ContentValues", "AAA img=" + item.get_img());
            String imgBaseName = Config.getBaseFileName(item.get_img());
            // getIdentifier returns 0 when no mipmap has that name; the placeholder is shown while
            // Glide loads.
            int resImg = mContext.getResources().getIdentifier(imgBaseName, "mipmap", mContext.getPackageName());
            Glide.with(mContext)
                    .load(resImg)
                    .placeholder(R.mipmap.ic_noimage)
                    .into(((MyViewHolder) holderm).imgIcon);
            String imgTitle = item.get_name();
            ((MyViewHolder) holderm).txtTitle.setText(imgTitle);

        }else {
            // Kept in a field so that hideHeader and setLoaded can hide this bar later.
            progressBar = ((ProgressViewHolder) holderm).progressBar;
            // A count of 1 means the data list is empty and only this loading row exists, so the
            // bar is hidden at once.
            if (getItemCount() == 1) {
                ((ProgressViewHolder) holderm).progressBar.setIndeterminate(true);
                ((ProgressViewHolder) holderm).progressBar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // One more than the data size for the trailing loading row. For example, 3 entries give 4
        // rows, and position 3 is the loading row.
        return dataHomeWorks.size() + 1;
    }

    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the loading bar if one has been bound, then removes every null entry. Each removal is
     * reported with notifyItemRemoved, so the rows below move up without a full refresh.
     */
    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        for (int i =0; i < dataHomeWorks.size(); i++) {
            if (dataHomeWorks.get(i) == null)  {
                dataHomeWorks.remove(i);
                notifyItemRemoved(i);
                // Steps back so the entry that just shifted into slot i is checked too. For
                // example, [a, null, null, b] becomes [a, b].
                i--;
            }
        }
    }
    /**
     * The "header" is the last row, at index size, not the first.
     */
    public boolean isHeader(int position) {
        return position == dataHomeWorks.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows above it are removed.
        return position;
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgIcon;
        TextView txtTitle ;
        private MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            // The fonts are read from assets again for every holder created.
            FONT_KHMER0 = Typeface.createFromAsset(view.getContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
            FONT_KHMER1 = Typeface.createFromAsset(view.getContext().getAssets(), "font/khmeros_battambang.ttf");
            FONT_HELV = Typeface.createFromAsset(view.getContext().getAssets(), "font/helvetica.ttf");
            FONT_POPP = Typeface.createFromAsset(view.getContext().getAssets(), "font/poppins-medium_0.ttf");

            // An IOException from the update is rethrown as an Error, which handlers for Exception
            // do not catch.
            mDBHelper = new DatabaseHelper(context);
            try {
                mDBHelper.updateDataBase();
            } catch (IOException mIOException) {
                throw new Error("UnableToUpdateDatabase");
            }

            txtTitle=view.findViewById(R.id.txtTitle);
            txtTitle.setTypeface(FONT_KHMER0);
            imgIcon =view.findViewById(R.id.img_khet);
        }
        //*** pass the click on to the entry listener
        @Override
        public void onClick(View view) {
            Log.d("ContentValues", "AAA onClick ........");
            if (mOnEntryClickListener != null) {
                // getLayoutPosition gives the row's position at the time of the click, not at bind
                // time.
                mOnEntryClickListener.onEntryClick(view, getLayoutPosition());
                Log.d("TAG", "AAA- AdapterHome onClick...., but we don't use this we each click");
            }
        }
    }

}
