/*
 * Shows one row per DataKhetTypeNum in a RecyclerView, with a title, an icon, two rows of school
 * counts and their total, followed by one extra loading row at the end. getItemCount adds one to
 * the list size, and getItemViewType gives that last position the progress type. Row taps go
 * through MyViewHolder.onClick to an optional OnEntryClickListener, which gets the row's layout
 * position. Each MyViewHolder construction reloads the four public static typefaces, so all rows
 * share the most recently loaded ones.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataKhetTypeNum;

import java.util.List;

public class AdapterSchool extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private ProgressBar progressBar;
    private Context context;
    private Context mContext;
    List<DataKhetTypeNum> dataKhetTypeNums;
    String myImage;
    String user_gerder;
    RelativeLayout rlt_user_says, rlt_admin_says;
    private int lastPosition = -1;
    private AdapterSchool.OnEntryClickListener mOnEntryClickListener;

    String seletedKhetName;
    /**
     * These are shared by every instance and overwritten each time a MyViewHolder is created.
     */
    public static Typeface FONT_KHMER1, FONT_KHMER2, FONT_HELV, FONT_POPP;


    public interface OnEntryClickListener {
        void onEntryClick(View view, int position);

    }


    public void setOnEntryClickListener(AdapterSchool.OnEntryClickListener onEntryClickListener) {
        this.mOnEntryClickListener = onEntryClickListener;
    }


    public AdapterSchool(Context context, List<DataKhetTypeNum> dataKhetTypeNums) {

        this.dataKhetTypeNums = dataKhetTypeNums;
        this.context = context;
        this.myImage = myImage;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        mContext = parent.getContext();


        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_khet, parent, false);

            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            final DataKhetTypeNum current = dataKhetTypeNums.get(position);



            //call dataKhetTypeNums
            String sTitle = "";
            // n_loc must parse as an integer. 0 selects a fixed title, and any other value n
            // selects Config.sKhet[n-1], so "3" reads sKhet[2].
            Integer  iTitle = Integer.parseInt(current.n_loc);
            if (iTitle==0) {
            	sTitle = "ព្រះរាជាណាចក្រកម្ពុជា";
            } else {
            	sTitle = Config.sKhet[iTitle-1];
            }

            ((MyViewHolder) holder).txtTitle.setText(sTitle);

            // The icon resource is named k_ followed by the n_loc number, for example k_3. k_25 is
            // shown while it loads.
            String sTitleICon = "k_" + iTitle;
            int resID = mContext.getResources().getIdentifier(sTitleICon, "mipmap", mContext.getPackageName());
            Glide.with(mContext)
            		.load(resID)
            		.apply(RequestOptions.circleCropTransform())
            		.placeholder(R.mipmap.k_25)
            		.into(((MyViewHolder) holder).imgIcon);



            String sNum1 = current.n_count1;
            // Counts 1 and 2 also treat the literal text "null" as zero. Counts 3, 4, 5 and 7 are
            // replaced only when Config.isNullOrEmpty says so.
            if (Config.isNullOrEmpty(sNum1) || sNum1.equals("null")) {
            	sNum1 = "0";
            }

            String sNum2 = current.n_count2;
            if (Config.isNullOrEmpty(sNum2) || sNum2.equals("null")) {
            	sNum2 = "0";
            }

            String sNum3 = current.n_count3;
            if (Config.isNullOrEmpty(sNum3)) {
            	sNum3 = "0";
            }

            String sNum4 = current.n_count4;
            if (Config.isNullOrEmpty(sNum4)) {
            	sNum4 = "0";
            }

            String sNum5 = current.n_count5;
            if (Config.isNullOrEmpty(sNum5)) {
            	sNum5 = "0";
            }

            String sNum7 = current.n_count7;
            if (Config.isNullOrEmpty(sNum7)) {
            	sNum7 = "0";
            }

            sTitle = "មត្តេយ្យ • ធនធាន • បឋម";
            ((MyViewHolder) holder).txtKid11.setText(sTitle);



            sTitle = sNum1 + " • " + sNum2 + " • " + sNum3;
            ((MyViewHolder) holder).txtKid22.setText(sTitle);

            sTitle = "អនុ • វិ២ • វិទ្យាល័យ";
            ((MyViewHolder) holder).txtPSH1.setText(sTitle);

            // The second line shows the counts in the order 4, 7, 5. The total adds all six
            // counts; for example, 2, 0, 5, 1, 3 and 4 give 15. A count that is not an integer
            // makes Integer.parseInt throw NumberFormatException.
            sTitle = sNum4 + " • " + sNum7 + " • " + sNum5;
            ((MyViewHolder) holder).txtPSH2.setText(sTitle);

            // Total
            Integer iTotal = Integer.parseInt(sNum1) + Integer.parseInt(sNum2)
            		+ Integer.parseInt(sNum3) + Integer.parseInt(sNum4)
            		+ Integer.parseInt(sNum5) + Integer.parseInt(sNum7);
            ((MyViewHolder) holder).txtNumber.setText(String.valueOf(iTotal));


        } else {
            progressBar = ((ProgressViewHolder) holder).progressBar;
            // A count of 1 means the list is empty, so the lone loading row hides its bar.
            if (getItemCount() == 1) {
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // The extra 1 is the trailing loading row.
        return dataKhetTypeNums.size() + 1;
    }


    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }


    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);

        for (int i = 0; i < dataKhetTypeNums.size(); i++) {
            if (dataKhetTypeNums.get(i) == null) {
                dataKhetTypeNums.remove(i);
                notifyItemRemoved(i);
                // The index steps back after each removal so that the element shifted into i is
                // checked as well.
                i--;
            }
        }
    }


    public boolean isHeader(int position) {
        // This is true only for the extra last position, which is equal to the list size.
        return position == dataKhetTypeNums.size();
    }


    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }


    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView imgIcon;

        TextView txtTitle, txtNumber;
        TextView txtKid11, txtKid22, txtPSH1, txtPSH2;
        private MyViewHolder(View itemView) {
            super(itemView);
			// These assign the shared static fonts, so the latest holder's context supplies the
			// typefaces used by every row.
			FONT_KHMER1 = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
			FONT_KHMER2 = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/khmeros_battambang.ttf");
            FONT_HELV = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/helvetica.ttf");
            FONT_POPP = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/poppins-medium_0.ttf");

			// The whole row is the tap target, and this holder handles the tap itself.
			itemView.setOnClickListener(this);

            itemView.setOnClickListener(this);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
			txtTitle.setTypeface(FONT_KHMER1);
			txtNumber = (TextView) itemView.findViewById(R.id.txtNumber);
			txtNumber.setTypeface(FONT_HELV);
			txtKid11 = (TextView) itemView.findViewById(R.id.txtKid11);
			txtKid11.setTypeface(FONT_KHMER2);
			txtKid22 = (TextView) itemView.findViewById(R.id.txtKid22);
			txtKid22.setTypeface(FONT_POPP);
			txtPSH1 = (TextView) itemView.findViewById(R.id.txtPSH1);
			txtPSH1.setTypeface(FONT_KHMER2);
			txtPSH2 = (TextView) itemView.findViewById(R.id.txtPSH2);
			txtPSH2.setTypeface(FONT_POPP);

			imgIcon = (ImageView) itemView.findViewById(R.id.img_khet);
        }

		@Override
		public void onClick(View view) {
			if (mOnEntryClickListener != null) {
				// getLayoutPosition is read at tap time, so the listener gets the row's current
				// layout position.
				mOnEntryClickListener.onEntryClick(view, getLayoutPosition());
			}
		}
	}

    /**
     * Holds the bar of the trailing loading row. Binding stores it in the adapter so that
     * hideHeader and setLoaded can hide it.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }


}
