/*
 * Binds a list of DataSchoolKhum records to RecyclerView rows and adds one extra row after them
 * that holds a loading spinner. Each bind reads the user's settings from the "MyPreferences"
 * shared preferences. It works out whether the user's area codes match the adapter's codeKhet and
 * codeSrok, and that result plus the user type decides which action links appear. Clicks on a
 * row's title, data link and picture link go to three separately registered listeners, along with
 * the record and its bound position. setLoaded and hideHeader hide the spinner, but only once the
 * footer row has been bound.
 */
package com.ralnerix.schoolkhb.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.ralnerix.schoolkhb.ui.models.DataSchoolKhum;

import java.io.IOException;
import java.util.List;

public class AdapterSchoolKhum2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String myImage;
    SharedPreferences preferences;
    String USER_EMAIL,USER_TYPE;
    /**
     * Test-mode flag, reloaded from preferences on every bind. A value of 1 together with
     * Config.gADMIN == 1 appends the record id to the title.
     */
    private Integer gTEST = 0;

    public static Typeface FONT_KHMER0;
    public static Typeface FONT_HELV;
    public static Typeface FONT_KHMER1;
    public static Typeface FONT_POPP;
    RelativeLayout rlt_user_says, rlt_admin_says;

    public DatabaseHelper mDBHelper;
    private Context context;
    List<DataSchoolKhum> dataSchoolKhums;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    private OnItemDetailClickListener mOnItemDetailClickListener;
    private Context mContext;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Spinner of the footer row, captured when that row is bound. It stays null until then, so
     * hideHeader and setLoaded do nothing before the footer has been shown.
     */
    private ProgressBar progressBar;
    private int lastPosition = -1;

    String user_gerder;
    Integer codeKhet,codeSrok;
    /**
     * codeKhet and codeSrok identify the area this list shows; onBindViewHolder compares them with
     * the codes taken from a type "3" user's email.
     */
    public  AdapterSchoolKhum2(Context context, List<DataSchoolKhum> dataSchoolKhums, Integer codeKhet ,Integer codeSrok) {

        this.context = context;
        this.dataSchoolKhums = dataSchoolKhums;
        this.codeKhet = codeKhet;
        this.codeSrok = codeSrok;
    }

    /**
     * Called for picture-link clicks, which only exist on rows whose isImage is 1.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    /**
     * Called for data-link clicks, which only exist on rows with isData 1 that the current user
     * may see.
     */
    public void setOnItemDetailClickListener(final OnItemDetailClickListener detailClickListener) {
        this.mOnItemDetailClickListener = detailClickListener;
    }
    /**
     * A slot separate from setOnItemClickListener. It is fired by title clicks, and only on rows
     * whose t_latlon_final is "1".
     */
    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener2 = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context; the view type decides between the record layout and the
        // loading layout.
        mContext = parent.getContext();
        View view;
        if (viewType == VIEW_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_school_khum2, parent, false);
            return new MyViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // Settings are read again on each bind, so a change to them takes effect as rows are
        // rebound.
        preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        gTEST = preferences.getInt("setTEST",0);
        USER_EMAIL = preferences.getString("userEMAIL","");
        Integer getKhetCode=0, getSrokCode=0;
        USER_TYPE = preferences.getString("userTYPE","");
        // A type "3" user carries the area in the first four characters of the email: two digits
        // for the khet, then two for the srok. For example, "1203..." gives 12 and 3. A shorter or
        // non-digit prefix makes substring or parseInt throw. All other user types keep both codes
        // at 0.
        if (USER_TYPE.equals("3")) {
            String getKhet,getSrok;
            getKhet = USER_EMAIL.substring(0, 2);
            getSrok = USER_EMAIL.substring(2, 4);
            getKhetCode = Integer.parseInt(getKhet);
            getSrokCode = Integer.parseInt(getSrok);
        }
        if (holder instanceof MyViewHolder) {
            final DataSchoolKhum current = dataSchoolKhums.get(position);
            Integer checkVal=0;
            // checkVal becomes 1 when the user's khet equals codeKhet and the user's srok is
            // either 0 (the whole khet) or equals codeSrok. Example: a user with 12/0 and an
            // adapter with codeKhet 12 and codeSrok 5 gives 1; a user with 12/3 and the same
            // adapter gives 0.
            if((getKhetCode.equals(codeKhet) && getSrokCode==0) || (getKhetCode.equals(codeKhet) && getSrokCode.equals(codeSrok)) )
            {
                checkVal=1;
            }

            String mTitle = current.get_name();
            // A check mark is added when the entry's position is final or its t_lat holds more
            // than five characters.
            if (current.t_latlon_final.equals("1") || (current.t_lat.length() > 5))
                mTitle += " ✓";

            // admin in test mode also sees the record id
            if(Config.gADMIN==1 && gTEST==1) {
                mTitle += " (" + current.t_id + ")";
            }

            final MyViewHolder viewHolder = (MyViewHolder)holder;
            viewHolder.txtTitle.setText(mTitle);
            // Rows are recycled, so the listener is cleared for non-final entries. Otherwise a
            // listener left by a previously bound final entry would stay on the title.
            if (current.t_latlon_final.equals("1")) {
                viewHolder.txtTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener2 != null) {
                            // Listeners receive the position as it was at bind time.
                            mOnItemClickListener2.onItemClick(v, current, position);
                        }
                    }
                });
            } else {
                viewHolder.txtTitle.setOnClickListener(null);
            }
            viewHolder.txtLoc.setText(current.get_loc());

            // isData must parse as an integer; any value other than 1 hides the data link.
            if(Integer.parseInt(current.get_isData())==1)
            {
                // The data link is shown to users whose area matches (checkVal 1), and to user
                // types "4", "5" and "6" whatever their area.
                if (checkVal.equals(1) || USER_TYPE.equals("5") || USER_TYPE.equals("6") || USER_TYPE.equals("4"))
                {
                    viewHolder.txtHaveData.setVisibility(View.VISIBLE);
                    viewHolder.txtHaveData.setText(R.string.txtHaveData);
                    viewHolder.txtHaveData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mOnItemDetailClickListener != null) {
                                mOnItemDetailClickListener.onItemClick(v, current, position);
                            }

                        }
                    });
                } else {
                    viewHolder.txtHaveData.setVisibility(View.GONE );
                }

            } else {
                viewHolder.txtHaveData.setVisibility(View.GONE );
            }


            // Unlike the data link, the picture link does not depend on the user's type or area.
            if(Integer.parseInt(current.get_isImage())==1)
            {
                viewHolder.txtHavePic.setVisibility(View.VISIBLE );
                viewHolder.txtHavePic.setText(R.string.txtHavePic);
                viewHolder.txtHavePic.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {

                                                             if (mOnItemClickListener != null) {
                                                                 mOnItemClickListener.onItemClick(v, current, position);
                                                             }

                                                         }
                                                     });

            } else {
                viewHolder.txtHavePic.setVisibility(View.GONE );
            }


        } else {
            // The footer's spinner is kept so hideHeader and setLoaded can hide it later. With no
            // records (item count 1) it is hidden right away.
            progressBar = ((ProgressViewHolder) holder).progressBar;
            if (getItemCount() == 1) {
                ProgressViewHolder viewHolder = (ProgressViewHolder)holder;
                viewHolder.progressBar.setIndeterminate(true);
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the spinner row after the last record, so an empty list still yields
        // one row.
        return dataSchoolKhums.size() + 1;
    }

    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle,txtLoc,txtHavePic,txtHaveData;
        ImageView imgIcon;
        private MyViewHolder(View itemView) {

            super(itemView);

            // Every new holder reloads the four typefaces into the static fields shared by all
            // instances; only FONT_KHMER0 and FONT_KHMER1 are applied here.
            FONT_KHMER0 = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
            FONT_KHMER1 = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/khmeros_battambang.ttf");
            FONT_HELV = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/helvetica.ttf");
            FONT_POPP = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/poppins-medium_0.ttf");

            // Each holder creates the adapter's DatabaseHelper and runs updateDataBase; an
            // IOException is rethrown as an unchecked Error.
            mDBHelper = new DatabaseHelper(context);
            try {
                mDBHelper.updateDataBase();
            } catch (IOException mIOException) {
                throw new Error("UnableToUpdateDatabase");
            }


            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtTitle.setTypeface(FONT_KHMER0);

            txtLoc = (TextView) itemView.findViewById(R.id.txtLoc);
            txtLoc.setTypeface(FONT_KHMER1);

            txtHaveData = (TextView) itemView.findViewById(R.id.txtHaveData);

            txtHavePic= (TextView) itemView.findViewById(R.id.txtHavePic);

        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        for (int i = 0; i < dataSchoolKhums.size(); i++) {
            if (dataSchoolKhums.get(i) == null) {
                dataSchoolKhums.remove(i);
                notifyItemRemoved(i);
                // Removing shifts later entries left, so stepping i back re-checks the same index.
                // For example, with [a, null, null, b] both nulls are removed at index 1 in turn.
                i--;
            }
        }
    }

    /**
     * True only for the position just past the last record, which is the spinner row.
     */
    public boolean isHeader(int position) {
        return position == dataSchoolKhums.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever rows are inserted or removed.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, DataSchoolKhum obj, int position);
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, DataSchoolKhum obj, int position);
    }

    public interface OnItemDetailClickListener {
        void onItemClick(View view, DataSchoolKhum obj, int position);
    }


}
