/*
 * Shows a list of DataSchoolPic entries as large images and adds one extra row after them with a
 * loading spinner. Each image is loaded with Glide from Config.ADMIN_PANEL_URL plus
 * Config.PATH_PHOTO plus the entry's t_img. Tapping an image row reports its current layout
 * position to the registered entry listener. The spinner reference is captured when the footer is
 * bound, and setLoaded or hideHeader hide it afterwards; setLoaded also strips null entries from
 * the list.
 */
package com.ralnerix.schoolkhb.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.database.DatabaseHelper;
import com.ralnerix.schoolkhb.ui.models.DataSchoolPic;

import java.io.IOException;
import java.util.List;

public class AdapterSchoolKhum3Pic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String user_gerder;
    RelativeLayout rlt_user_says, rlt_admin_says;

    public DatabaseHelper mDBHelper;
    private Context context;
    List<DataSchoolPic> dataSchoolPics;
    private OnEntryClickListener mOnEntryClickListener;
    private Context mContext;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private ProgressBar progressBar;
    private int lastPosition = -1;


    Integer codeKhet, codeSrok;

    String myImage;

    public  AdapterSchoolKhum3Pic(Context context, List<DataSchoolPic> dataSchoolPics) {

        this.context = context;
        this.dataSchoolPics = dataSchoolPics;
    }

    public void setOnEntryClickListener(final OnEntryClickListener mItemClickListener) {
        this.mOnEntryClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is the context Glide uses in onBindViewHolder, so it is set before any row is
        // bound.
        mContext = parent.getContext();
        View view;
        if (viewType == VIEW_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_school_khum3_pic, parent, false);
            return new MyViewHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            DataSchoolPic current = dataSchoolPics.get(position);

            // The same bundled image is shown while loading and when loading fails, and results
            // are scaled with fit-center.
            RequestOptions option = new RequestOptions()
                    .error(R.mipmap.img_400x300)
                    .placeholder(R.mipmap.img_400x300)
                    .optionalFitCenter();

            //show picture
            MyViewHolder viewHolder = (MyViewHolder)holder;
            viewHolder.imageViewBig.setVisibility(View.VISIBLE);
            // The URL is a plain concatenation of the two Config parts and t_img, with no
            // separator added between them.
            Glide.with(mContext)
                    .load(Config.ADMIN_PANEL_URL + Config.PATH_PHOTO + current.t_img)
                    .apply(option)
                    .into(viewHolder.imageViewBig);


        } else {
            // The spinner is kept for hideHeader and setLoaded. With no pictures the adapter holds
            // only this row, so the bar is hidden at once.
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
        return dataSchoolPics.size() + 1;
    }

    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        // Removing an element shifts later entries left, so i is stepped back to check the same
        // index again.
        for (int i = 0; i < dataSchoolPics.size(); i++) {
            if (dataSchoolPics.get(i) == null) {
                dataSchoolPics.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    public boolean isHeader(int position) {
        return position == dataSchoolPics.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The whole row is clickable, and the holder acts as its own click listener.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle,txtLoc;
        ImageView imageViewBig;
        private MyViewHolder(View itemView) {

            super(itemView);

            // Each holder creates a DatabaseHelper and runs updateDataBase, rethrowing an
            // IOException as an Error.
            mDBHelper = new DatabaseHelper(context);
            try {
                mDBHelper.updateDataBase();
            } catch (IOException mIOException) {
                throw new Error("UnableToUpdateDatabase");
            }

            imageViewBig = (ImageView) itemView.findViewById(R.id.img_big);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            if (mOnEntryClickListener != null) {
                // getLayoutPosition gives the row's position at click time, unlike a position
                // captured during binding.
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
    /**
     * Receives the tapped view and its position only; the listener has to look up the entry in its
     * own list.
     */
    public interface OnEntryClickListener {
        void onEntryClick(View view, int position);
    }
}
