/*
 * Gives a RecyclerView one list_item row per DataItem plus one loading row after the last item.
 * Binding leaves item rows as they were inflated and only records the loading row's progress bar,
 * hiding it when the list is empty. The host can call setLoaded or hideHeader to hide that bar and
 * drop null placeholder entries. Creating each item holder loads a font into a static field and
 * looks up the row's views.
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

import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataItem;

import java.util.ArrayList;

public class AdapterMap extends RecyclerView.Adapter {
    /**
     * The caller's list itself; setLoaded removes null entries from it directly.
     */
    private ArrayList<DataItem> dataItems;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemDetailClickListener mOnItemDetailClickListener;
    String myImage;
    String user_gerder;
    /**
     * Adapter fields that each new item holder overwrites, so they point at the containers of the
     * most recently created row.
     */
    RelativeLayout rlt_admin_says;
    RelativeLayout rlt_user_says;



    public static Typeface FONT_KHMER3;
    /**
     * Static fields shared by all instances; only FONT_KHMER2 is assigned here, once for each item
     * holder.
     */
    public static Typeface FONT_KHMER2;
    public static Typeface FONT_KHMER1;

    public static Typeface rupeeFont;
    public static Typeface FontFont;
    public static Typeface Noto;
    public static Typeface smartwatchFont;
    private  final int VIEW_ITEM = 1;
    private  final int VIEW_PROG = 0;
    /**
     * Null until a loading row has been bound; hideHeader and setLoaded check for this.
     */
    private ProgressBar progressBar;


    public AdapterMap(Context context, ArrayList<DataItem> dataItems) {
        this.dataItems = dataItems;
        this.context = context;
        myImage = myImage;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemDetailClickListener(OnItemDetailClickListener onItemDetailClickListener) {
        mOnItemDetailClickListener = onItemDetailClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, DataItem dataItem, int pos);
    }
    public interface OnItemDetailClickListener {
        void onItemClick(View view, DataItem dataItem, int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There are only two holder types, so a holder that is not a MyViewHolder is always the
        // ProgressViewHolder captured on this line. That is why progressBar is set before the next
        // check uses it.
        if (holder instanceof ProgressViewHolder) progressBar = ((ProgressViewHolder) holder).progressBar;
        // A count of 1 means there are no data rows, so the loading bar is hidden.
        if (!(holder instanceof MyViewHolder) && getItemCount() == 1) {
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
       // Items plus one trailing loading row. For example, 4 items give 5 rows, and position 4 is
       // the loading row.
       return dataItems.size() + 1;
    }
    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
    /**
     * Removes every null entry and notifies each removal. Stepping i back rechecks the slot that
     * the next entry shifted into.
     */
    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        for (int i =0; i < dataItems.size(); i++) {
            if (dataItems.get(i) == null)  {
                dataItems.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }
    public boolean isHeader(int position) {
        return position == dataItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when rows above are removed.
        return position;
    }

    //*** ProgressViewHolder
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName;
        TextView txtTimeStamp;
        ImageView imageView;
        ImageView imageViewBig;
        TextView txtLoc;
        TextView txtLatLon;
        ImageView imageUser_Small;
        TextView txtReport ;
        ImageView imageAdmin_Small;
        TextView txtReportReply ;

        private MyViewHolder(View view) {
            super(view);
            // Uses the context passed to the adapter's constructor, not the view's, to read the
            // font asset for each new holder.
            FONT_KHMER2 = Typeface.createFromAsset(context.getAssets(), "font/khmeros_battambang.ttf");
            txtUserName = (TextView) view.findViewById(R.id.user_name);
            txtTimeStamp= (TextView) view.findViewById(R.id.time_stamp);
            imageView = (ImageView) view.findViewById(R.id.img_user);
            imageViewBig= (ImageView) view.findViewById(R.id.img_big);
            txtLoc=(TextView) view.findViewById(R.id.loc);
            imageUser_Small = (ImageView) view.findViewById(R.id.img_user_small);
            txtReport = (TextView) view.findViewById(R.id.report) ;
            txtReport.setTypeface(FONT_KHMER2);
            imageAdmin_Small = (ImageView) view.findViewById(R.id.img_admin_small);
            txtReportReply = (TextView) view.findViewById(R.id.report_reply)  ;
            txtReportReply.setTypeface(FONT_KHMER2);
            txtLatLon = (TextView) view.findViewById(R.id.txtLatLon);

            //containers shown when there is a report or a reply
            rlt_user_says = (RelativeLayout) view.findViewById(R.id.user_says);
            rlt_admin_says = (RelativeLayout) view.findViewById(R.id.admin_says);

        }
    }
}
