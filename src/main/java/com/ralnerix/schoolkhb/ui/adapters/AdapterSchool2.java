/*
 * Shows a RecyclerView list with one row per DataKhetTypeNum record and a trailing loading row.
 * Each record row gets its title by matching the record's n_loc against the DataSrok list that the
 * DatabaseHelper returns for codeKhet. The row then shows six counts on two bullet-separated
 * lines. The DatabaseHelper and four Typefaces are created in the record holder's constructor and
 * stored on the adapter, so binding depends on a record holder having been built first. Clicks go
 * to the listener given to setOnEntryClickListener, and setLoaded hides the loading bar and drops
 * null records.
 */
package com.ralnerix.schoolkhb.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.database.DatabaseHelper;
import com.ralnerix.schoolkhb.ui.models.DataKhetTypeNum;
import com.ralnerix.schoolkhb.ui.models.DataSrok;

import java.io.IOException;
import java.util.List;

public class AdapterSchool2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for record rows; getItemViewType returns the literal 0 for the loading row, which
     * equals VIEW_PROG.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Bar of the most recently bound loading row; it stays null until one is bound, which is why
     * hideHeader and setLoaded check it.
     */
    private ProgressBar progressBar;
    private int lastPosition = -1;
    private Context mContext;
    private OnEntryClickListener mOnEntryClickListener;
    private Context context;
    private List<DataSrok> dataSroks;
    /**
     * Replaced by a new helper each time a MyViewHolder is constructed; onBindViewHolder reads
     * whichever helper was created last.
     */
    public DatabaseHelper mDBHelper;
    List<DataKhetTypeNum> dataKhetTypeNums;
    String myImage;
    /**
     * These are static, so every adapter instance shares the same Typeface objects, and each new
     * record holder reloads them from assets.
     */
    public static Typeface FONT_KHMER1, FONT_KHMER2, FONT_HELV, FONT_POPP;
    String seletedKhetName;
    String user_gerder;
    RelativeLayout rlt_admin_says;
    RelativeLayout rlt_user_says;
    Integer codeKhet;


    public interface OnEntryClickListener {
        void onEntryClick(View view, int position);
    }

    public void setOnEntryClickListener(OnEntryClickListener onEntryClickListener) {
        this.mOnEntryClickListener = onEntryClickListener;
    }

    /**
     * Stores the caller's list reference directly, so the removals in setLoaded also change the
     * caller's list; codeKhet picks the DataSrok list queried at bind time.
     */
    public AdapterSchool2(Context context, List<DataKhetTypeNum> dataKhetTypeNums,Integer codeKhet) {
        this.dataKhetTypeNums = dataKhetTypeNums;
        this.context = context;
        this.myImage = myImage;
        this.codeKhet = codeKhet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerView.ViewHolder vh;
        // Any other view type, in practice the 0 that getItemViewType gives the last position,
        // gets the loading layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_school2, parent, false);
            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtTitle, txtKid11, txtKid22, txtPSH1, txtPSH2;
        ImageView imgIcon;

        private MyViewHolder(View view) {
            super(view);
            FONT_KHMER1 = Typeface.createFromAsset(
                    view.getContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
            FONT_KHMER2 = Typeface.createFromAsset(
                    view.getContext().getAssets(), "font/khmeros_battambang.ttf");
            FONT_HELV = Typeface.createFromAsset(
                    view.getContext().getAssets(), "font/helvetica.ttf");
            FONT_POPP = Typeface.createFromAsset(
                    view.getContext().getAssets(), "font/poppins-medium_0.ttf");

            // Uses the adapter's constructor context rather than the view's. An IOException from
            // updateDataBase is rethrown as an unchecked Error, so it propagates out of
            // onCreateViewHolder.
            mDBHelper = new DatabaseHelper(context);
            try {
                mDBHelper.updateDataBase();
            } catch (IOException mIOException) {
                throw new Error("UnableToUpdateDatabase");
            }

            // itemView is the view passed to super, so both calls attach this holder as the click
            // listener of the same view.
            itemView.setOnClickListener(this);
            view.setOnClickListener(this);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtTitle.setTypeface(FONT_KHMER1);

            txtKid11 = view.findViewById(R.id.txtKid11);
            txtKid11.setTypeface(FONT_KHMER2);
            txtKid22 = view.findViewById(R.id.txtKid22);
            txtKid22.setTypeface(FONT_POPP);

            txtPSH1 = view.findViewById(R.id.txtPSH1);
            txtPSH1.setTypeface(FONT_KHMER2);
            txtPSH2 = view.findViewById(R.id.txtPSH2);
            txtPSH2.setTypeface(FONT_POPP);

            imgIcon = view.findViewById(R.id.img_khet);

        }


        @Override
        public void onClick(View v) {
            if (mOnEntryClickListener != null) {
                // getLayoutPosition is the row's index as currently laid out, so for record rows
                // it indexes dataKhetTypeNums directly.
                mOnEntryClickListener.onEntryClick(v, getLayoutPosition());
            }
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            DataKhetTypeNum dataKhetTypeNum = dataKhetTypeNums.get(position);
            String m_khet = "";
            // Queried again on every bind, and the field is overwritten each time.
            dataSroks  = mDBHelper.getSrokByKhetID(codeKhet);
            // Fails on a non-numeric location id
            Integer.valueOf(Integer.parseInt(dataKhetTypeNum.n_loc));

            // Linear scan comparing m_id_srok with n_loc as strings, stopping at the first match.
            // If no entry matches, the title stays empty; n_loc "3" matches only an id whose text
            // is exactly "3".
            for(int i=0; i<dataSroks.size();i++){
                DataSrok dataSrok = dataSroks.get(i);
                if(dataSrok.m_id_srok.equals(dataKhetTypeNum.n_loc)){
                    m_khet = dataSrok.m_srok;
                    break;
                }
            }


            String n_count1 = dataKhetTypeNum.n_count1;
            // Only n_count1 and n_count2 also turn the literal text "null" into "0"; the other
            // four counts change only when Config.isNullOrEmpty accepts them.
            if (Config.isNullOrEmpty(n_count1) || n_count1.equals("null")) {
                n_count1 = "0";
            }
            String n_count2 = dataKhetTypeNum.n_count2;
            if (Config.isNullOrEmpty(n_count2) || n_count2.equals("null")) {
                n_count2 = "0";
            }
            String n_count3 = dataKhetTypeNum.n_count3;
            if (Config.isNullOrEmpty(n_count3)) {
                n_count3 = "0";
            }

            String n_count4 = dataKhetTypeNum.n_count4;
            if (Config.isNullOrEmpty(n_count4)) {
                n_count4 = "0";
            }

            String n_count5 = dataKhetTypeNum.n_count5;
            if (Config.isNullOrEmpty(n_count5)) {
                n_count5 = "0";
            }

            // The second line shows n_count4, n_count7, n_count5 in that order; counts "2", null
            // and "1" display as "2 • 0 • 1".
            String n_count7 = dataKhetTypeNum.n_count7;
            if (Config.isNullOrEmpty(n_count7)) {
                n_count7 = "0";
            }


            ((MyViewHolder) holder).txtTitle.setText(m_khet);
            ((MyViewHolder) holder).txtKid11.setText("មត្តេយ្យ \u2022 ធនធាន \u2022 បឋម");
            ((MyViewHolder) holder).txtKid22.setText(n_count1 + " \u2022 " + n_count2 + " \u2022 " + n_count3);

            ((MyViewHolder) holder).txtPSH1.setText("អនុ \u2022 វិ២ \u2022 វិទ្យាល័យ");
            ((MyViewHolder) holder).txtPSH2.setText(n_count4 + " \u2022 " + n_count7 + " \u2022 " + n_count5);

        } else {
            // Remembers this bar for hideHeader and setLoaded. A count of 1 means there are no
            // records, so this is the only row and its bar is hidden at once.
            progressBar = ((ProgressViewHolder) holder).progressBar;
            if (getItemCount() == 1) {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Adds one row for the loading footer; with 3 records the count is 4 and position 3 is the
        // footer.
        return dataKhetTypeNums.size() + 1;
    }

    public void hideHeader() {
        // Does nothing until a loading row has been bound.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        // Remove null entries from the items list
        for (int i = 0; i < dataKhetTypeNums.size(); i++) {
            if (dataKhetTypeNums.get(i) == null) {
                dataKhetTypeNums.remove(i);
                notifyItemRemoved(i);
                // Steps back because remove shifts the next entry into index i; without this, the
                // second of two adjacent nulls would be skipped.
                i--;
            }
        }
    }

    public boolean isHeader(int position) {
        // True only for the position just past the last record, which is the loading row.
        return position == dataKhetTypeNums.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : VIEW_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when setLoaded removes an earlier entry.
        return position;
    }
}
