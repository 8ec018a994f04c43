/*
 * Shows one title row per DataSchoolNum record in a RecyclerView, plus a trailing loading row.
 * Each title is a Config.sSchool entry chosen by the record's 1-based n_type, followed by its
 * count in parentheses. The record holder's constructor loads fonts into static fields and creates
 * a DatabaseHelper that it stores on the adapter. Row clicks are forwarded with their layout
 * position to the listener set by setOnEntryClickListener, and setLoaded hides the loading bar and
 * removes null records.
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
import com.ralnerix.schoolkhb.ui.models.DataSchoolNum;

import java.io.IOException;
import java.util.List;

public class AdapterSchoolKhum extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Assigned only when a loading row is bound; hideHeader and setLoaded check for null because
     * of this.
     */
    private ProgressBar progressBar;
    private int lastPosition = -1;
    private Context mContext;
    private OnEntryClickListener mOnEntryClickListener;
    private Context context;
    public DatabaseHelper mDBHelper;
    /**
     * Held by reference from the constructor, so setLoaded's removals affect the caller's list.
     */
    List<DataSchoolNum> dataSchoolNums;
    String myImage;
    /**
     * Static, so all instances share these fonts, which each new record holder reloads from
     * assets.
     */
    public static Typeface FONT_KHMER0, FONT_KHMER2, FONT_HELV, FONT_POPP;
    String user_gerder;
    RelativeLayout rlt_admin_says;
    RelativeLayout rlt_user_says;
    Integer codeKhet,codeSrok;


    public interface OnEntryClickListener {
        void onEntryClick(View view, int position);
    }

    public void setOnEntryClickListener(OnEntryClickListener onEntryClickListener) {
        this.mOnEntryClickListener = onEntryClickListener;
    }

    public AdapterSchoolKhum(Context context, List<DataSchoolNum> dataSchoolNums) {
        this.context = context;
        this.dataSchoolNums = dataSchoolNums;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerView.ViewHolder vh;
        // Any type other than VIEW_ITEM, meaning the footer's 0, uses the loading layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_school_khum, parent, false);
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
            FONT_KHMER0 = Typeface.createFromAsset(
                    view.getContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
            FONT_KHMER2 = Typeface.createFromAsset(
                    view.getContext().getAssets(), "font/khmeros_battambang.ttf");
            FONT_HELV = Typeface.createFromAsset(
                    view.getContext().getAssets(), "font/helvetica.ttf");
            FONT_POPP = Typeface.createFromAsset(
                    view.getContext().getAssets(), "font/poppins-medium_0.ttf");

            // Each record holder replaces the adapter's helper. An IOException from updateDataBase
            // is rethrown as an Error, which propagates out of onCreateViewHolder.
            mDBHelper = new DatabaseHelper(context);
            try {
                mDBHelper.updateDataBase();
            } catch (IOException mIOException) {
                throw new Error("UnableToUpdateDatabase");
            }

            itemView.setOnClickListener(this);
            view.setOnClickListener(this);
            txtTitle = view.findViewById(R.id.txtTitle);
            // Only the title view is looked up, so binding sets nothing but this text.
            txtTitle.setTypeface(FONT_KHMER0);

        }


        @Override
        public void onClick(View v) {
            if (mOnEntryClickListener != null) {
                // The layout position equals the index into dataSchoolNums for record rows.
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
            DataSchoolNum dataSchoolNum = dataSchoolNums.get(position);
            Integer n_type_position = Integer.parseInt(dataSchoolNum.n_type);
            // n_type is 1-based, so "1" selects Config.sSchool[0], and a count of 7 appends "
            // (7)". A non-numeric n_type throws NumberFormatException, and 0 or a value beyond the
            // array length throws ArrayIndexOutOfBoundsException.
            String m_type = Config.sSchool[n_type_position - 1] +" (" + dataSchoolNum.get_count()+")";
            ((MyViewHolder) holder).txtTitle.setText(m_type);

        } else {
            progressBar = ((ProgressViewHolder) holder).progressBar;
            // Stores the bar for hideHeader and setLoaded. A count of 1 means no records, so the
            // lone footer hides its bar straight away.
            if (getItemCount() == 1) {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Records plus one footer row; 2 records give 3 rows, with the footer at position 2.
        return dataSchoolNums.size() + 1;
    }
    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        // Remove null entries from the items list
        for (int i = 0; i < dataSchoolNums.size(); i++) {
            if (dataSchoolNums.get(i) == null) {
                dataSchoolNums.remove(i);
                notifyItemRemoved(i);
                // remove moves the next entry into index i, so i is decremented to re-check that
                // slot; without it, adjacent nulls would leave one behind.
                i--;
            }
        }
    }

    public boolean isHeader(int position) {
        // True only for the footer position, one past the last record.
        return position == dataSchoolNums.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : VIEW_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever an earlier entry is removed.
        return position;
    }
}
