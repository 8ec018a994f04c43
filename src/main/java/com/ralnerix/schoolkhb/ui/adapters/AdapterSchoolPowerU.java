/*
 * Lists school counts per srok for one khet. Each DataKhetTypeNum row is shown with a srok name
 * and five counts, followed by one extra loading-spinner row. The srok name comes from
 * DatabaseHelper.getSrokByKhetID(codeKhet), matched by m_id_srok against the row's n_loc. The
 * DatabaseHelper is created in the row holder's constructor, so a record row can only be bound
 * after a holder exists. Row taps report the layout position to the entry listener, and setLoaded
 * and hideHeader hide the spinner once the footer has been bound.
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

public class AdapterSchoolPowerU extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static Typeface FONT_KHMER1;
    String seletedKhetName;
    public static Typeface FONT_KHMER2;
    public static Typeface FONT_HELV;
    public static Typeface FONT_POPP;

    RelativeLayout rlt_user_says, rlt_admin_says;

    public DatabaseHelper mDBHelper;
    private Context context;
    List<DataKhetTypeNum> dataKhetTypeNums;
    private List<DataSrok> dataSroks;
    private OnEntryClickListener mOnEntryClickListener;
    private Context mContext;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int lastPosition = -1;
    private ProgressBar progressBar;

    String user_gerder;
    Integer codeKhet;


    String myImage;
    /**
     * codekhet selects whose sroks are looked up for every row.
     */
    public  AdapterSchoolPowerU(Context context, List<DataKhetTypeNum> dataKhetTypeNums, Integer codekhet) {

        this.dataKhetTypeNums = dataKhetTypeNums;
        this.context = context;
        this.myImage = myImage;
        this.codeKhet = codekhet;

    }

    public void setOnEntryClickListener(final OnEntryClickListener mItemClickListener) {
        this.mOnEntryClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == VIEW_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_school_power_u, parent, false);
            return new MyViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            DataKhetTypeNum current = dataKhetTypeNums.get(position);

            // find Srok by khetCode
            dataSroks = mDBHelper.getSrokByKhetID(codeKhet);
            String seletedSrokName = "" ;
            // Its only effect is that a non-numeric n_loc throws NumberFormatException before the
            // row is bound.
            Integer.parseInt(current.n_loc);

            // Ids are compared as strings with equals; if no srok matches, the title stays empty.
            for (int i = 0; i < dataSroks.size(); i++) {
                DataSrok current2 = dataSroks.get(i);
                if(current2.m_id_srok.equals(current.n_loc)) {
                    seletedSrokName = current2.m_srok;
                    break;
                }
            }

            MyViewHolder viewHolder = (MyViewHolder)holder;
            viewHolder.txtTitle.setText(seletedSrokName);

            String countKid1 = current.n_count1;
            // The first two counts fall back to "0" when Config.isNullOrEmpty is true or the text
            // is literally "null". The last three fall back only when Config.isNullOrEmpty is
            // true.
            if(Config.isNullOrEmpty(countKid1) || countKid1.equals("null")) { countKid1 = "0"; }
            String countKid2 = current.n_count2;
            if(Config.isNullOrEmpty(countKid2) || countKid2.equals("null")) { countKid2 = "0"; }
            String countPSH1 = current.n_count3;
            if(Config.isNullOrEmpty(countPSH1)) { countPSH1 = "0"; }
            String countPSH2 = current.n_count4;
            if(Config.isNullOrEmpty(countPSH2)) { countPSH2 = "0"; }
            String countPSH3 = current.n_count5;
            if(Config.isNullOrEmpty(countPSH3)) { countPSH3 = "0"; }

            viewHolder.txtKid11.setText("មត្តេយ្យ • ធនធាន");
            // The counts line up with the fixed captions above them; for example, counts 4 and 2
            // show as "4 • 2".
            viewHolder.txtKid22.setText(countKid1 + " • " + countKid2);
            viewHolder.txtPSH1.setText("បឋម • អនុ • វិទ្យាល័យ");
            viewHolder.txtPSH2.setText(countPSH1 + " • " + countPSH2 + " • " + countPSH3);

        } else {
            // The spinner is kept for hideHeader and setLoaded. With an empty list only this row
            // exists, so the bar is hidden at once.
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
        // One more than the list size, for the trailing spinner row.
        return dataKhetTypeNums.size() + 1;
    }

    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle,txtKid11,txtKid22,txtPSH1,txtPSH2;
        ImageView imgIcon;
        private MyViewHolder(View itemView) {

            super(itemView);

            // Typefaces are reloaded into static fields for every holder created. Titles use
            // FONT_KHMER1, captions FONT_KHMER2 and counts FONT_POPP.
            FONT_KHMER1 = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
            FONT_KHMER2 = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/khmeros_battambang.ttf");
            FONT_HELV = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/helvetica.ttf");
            FONT_POPP = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/poppins-medium_0.ttf");

            // mDBHelper is assigned here, and onBindViewHolder relies on it for the srok lookup;
            // an IOException from updateDataBase is rethrown as an Error.
            mDBHelper = new DatabaseHelper(context);
            try {
                mDBHelper.updateDataBase();
            } catch (IOException mIOException) {
                throw new Error("UnableToUpdateDatabase");
            }

            itemView.setOnClickListener(this);
            itemView.setOnClickListener(this);



            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtTitle.setTypeface(FONT_KHMER1);

            txtKid11 = (TextView) itemView.findViewById(R.id.txtKid11);
            txtKid11.setTypeface(FONT_KHMER2);

            txtKid22= (TextView) itemView.findViewById(R.id.txtKid22);
            txtKid22.setTypeface(FONT_POPP);

            txtPSH1 = (TextView) itemView.findViewById(R.id.txtPSH1);
            txtPSH1.setTypeface(FONT_KHMER2);

            txtPSH2= (TextView) itemView.findViewById(R.id.txtPSH2);
            txtPSH2.setTypeface(FONT_POPP);

            imgIcon = (ImageView) itemView.findViewById(R.id.img_khet);

        }

        @Override
        public void onClick(View view) {

            if (mOnEntryClickListener != null) {
                // getLayoutPosition gives the row's position at click time.
                mOnEntryClickListener.onEntryClick(view, getLayoutPosition());
            }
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
        for (int i = 0; i < dataKhetTypeNums.size(); i++) {
            if (dataKhetTypeNums.get(i) == null) {
                dataKhetTypeNums.remove(i);
                notifyItemRemoved(i);
                // Stepping back re-checks the index that the next element has shifted into.
                i--;
            }
        }
    }

    /**
     * True only for the position just past the last row, which is the spinner row.
     */
    public boolean isHeader(int position) {
        return position == dataKhetTypeNums.size();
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

    public interface OnEntryClickListener {
        void onEntryClick(View view, int position);
    }


}
