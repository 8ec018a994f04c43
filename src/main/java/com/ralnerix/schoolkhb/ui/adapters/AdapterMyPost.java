/*
 * Shows a list of DataItem posts in a RecyclerView, followed by one extra loading row at the end.
 * getItemCount adds one to the list size, and getItemViewType gives that last position the
 * progress type, so onCreateViewHolder inflates either a post row or a loading row.
 * onBindViewHolder fills a post row from its DataItem, loads profile and photo images with Glide
 * from Config URLs, and routes taps to two optional listeners. The preferences field is set in
 * onCreateViewHolder and read while binding. The progress bar found while binding the loading row
 * is the one that hideHeader and setLoaded later hide.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataItem;
import com.ralnerix.schoolkhb.ui.utilities.Utils;

import java.util.List;

public class AdapterMyPost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a post row; getItemViewType returns it for every position except the last.
     */
    private final int VIEW_ITEM = 1;
    /**
     * View type for the trailing loading row at position dataItems.size().
     */
    private final int VIEW_PROG = 0;
    private Context context;
    private Context mContext;
    List<DataItem> dataItems;
    SharedPreferences preferences;
    String myImage;
    String user_gerder;
    /**
     * Value of the "setTEST" preference; when it is 1 and Config.gADMIN is 1, ids are appended to
     * the timestamp.
     */
    private Integer gTEST = 0;
    /**
     * Progress bar of the most recently bound loading row; it stays null until such a row is
     * bound.
     */
    private ProgressBar progressBar;
    private OnItemClickListener mOnItemClickListener;
    private OnItemDetailClickListener mOnItemDetailClickListener;


    /**
     * Receives taps on the user name, main text, big image, report and report reply of a post,
     * with the item and its bind-time position.
     */
    public interface OnItemDetailClickListener {
        void onItemClick(View view, DataItem obj, int pos);
    }

    public void setOnItemDetailClickListener(final OnItemDetailClickListener mItemClickListener) {

        this.mOnItemDetailClickListener = mItemClickListener;
    }

    /**
     * Receives taps on the profile picture only.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, DataItem obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {

        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterMyPost(Context context, List<DataItem> dataItems) {

        this.dataItems = dataItems;
        this.context = context;
        this.myImage = myImage;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The parent's context is kept so that binding can use it for SharedPreferences lookups,
        // Glide and resource lookups.
        mContext = parent.getContext();

        // Retrieve Value in SharedPerfrences
        preferences = mContext.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // onBindViewHolder reads the preferences field set here, and RecyclerView creates a holder
        // before it binds it.
        gTEST = preferences.getInt("setTEST", 0);


        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is marked not recyclable, so RecyclerView does not reuse it for another
        // position. The text and image branches below only set views VISIBLE and have no else
        // branch that hides them.
        holder.setIsRecyclable(false);

        if (holder instanceof MyViewHolder) {
            final DataItem current = dataItems.get(position);

            String sUserName = current.t_user_name;
            // A t_latlon_final of "1" appends a check mark to the name, so "Dara" becomes "Dara
            // ✓".
            if (current.t_latlon_final.equals("1")) {
                sUserName = sUserName + " ✓";
            }
            ((MyViewHolder) holder).txtUserName.setText(sUserName);

            ((MyViewHolder) holder).txtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemDetailClickListener != null) {
                        // position is the adapter position captured when this row was bound, not
                        // when it is tapped.
                        mOnItemDetailClickListener.onItemClick(view, current, position);
                    }
                }
            });


            //get timestamp
            String sTimeStamp = current.get_timestamp();
            String strTimeStamp = Utils.formattedDateFromString("", "", sTimeStamp);

            // add (id) if Admin
            gTEST = preferences.getInt("setTEST", 0);
            // Both flags must be 1. For example, t_id 42 and t_user_id 7 give a timestamp ending
            // in " (id: 42 user: 7)".
            if (Config.gADMIN == 1 && gTEST == 1) {
                strTimeStamp += " (id: " + current.t_id + " user: " + current.t_user_id + ")";
            }

            ((MyViewHolder) holder).txtTimeStamp.setText(strTimeStamp);


            //Adding profile pic
            String user_profile = current.get_user_profile();
            String filePath = current.get_img();
            Config.getBaseName(user_profile);
            // The profile URL is the panel URL, then the profile path, then the stored name, so a
            // stored "a.jpg" is requested under PATH_PROFILE.
            user_profile = Config.ADMIN_PANEL_URL + Config.PATH_PROFILE + user_profile;


            // The image is circle-cropped, and no_image is shown until it loads.
            Glide.with(mContext).load(user_profile).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.mipmap.no_image)
                    .into(((MyViewHolder) holder).imageView);

            ((MyViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, current, position);
                    }
                }
            });


            //Adding Main Text, Hiding & Showing layout
            String sTextForAll = current.get_text();
            String sTextMain = "";
            int iTextLength = sTextForAll.length();
            // The text length decides the layout: text longer than 5 characters is shown as the
            // main text. Text of 5 characters or fewer, such as "Hello", takes the location and
            // report branch further down.
            if (iTextLength > 5) {
                sTextMain = sTextForAll;
                ((MyViewHolder) holder).txtMain.setText(sTextMain);
                ((MyViewHolder) holder).txtMain.setVisibility(View.VISIBLE);

                ((MyViewHolder) holder).txtMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemDetailClickListener != null) {
                            mOnItemDetailClickListener.onItemClick(view, current, position);
                        }
                    }
                });
            }

            //Adding Image
            if (!filePath.isEmpty() && filePath.length() > 5) {
                ((MyViewHolder) holder).imageViewBig.setVisibility(View.VISIBLE);
                // The photo is shown whenever its path is longer than 5 characters, whatever the
                // text length, and is loaded from ADMIN_PANEL_URL + PATH_PHOTO + path.
                filePath = Config.ADMIN_PANEL_URL + Config.PATH_PHOTO + filePath;

                Glide.with(mContext)
                        .load(filePath)
                                .error(R.mipmap.img_400x300)
                                .placeholder(R.mipmap.img_400x300)
                        .optionalFitCenter()
                        .into(((MyViewHolder) holder).imageViewBig);

                ((MyViewHolder) holder).imageViewBig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemDetailClickListener != null) {
                            mOnItemDetailClickListener.onItemClick(view, current, position);
                        }
                    }
                });

            }


            //Check if it's Local, Latlon, or Loc
            if (iTextLength <= 5) {
                ((MyViewHolder) holder).txtLatLon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).txtLoc.setVisibility(View.VISIBLE);

                String sLatLon = current.get_lat();
                String sLatLon_Lon = current.get_lon();

                // A latitude of up to 3 characters clears the coordinates. For example, lat
                // "11.56" and lon "104.92" give "11.56, 104.92", while lat "0" gives "".
                if (sLatLon.length() > 3) {
                    sLatLon += ", " + sLatLon_Lon;
                } else {
                    sLatLon = "";
                }

                ((MyViewHolder) holder).txtLatLon.setText(sLatLon);
                ((MyViewHolder) holder).txtLoc.setText(current.get_loc());


                // for user says & Admin says
                String sReport = current.get_report();
                if (sReport.length() > 3) {
                    ((MyViewHolder) holder).rlt_user_says.setVisibility(View.VISIBLE);
                    user_gerder = current.t_user_gender;
                    String strIcon = "prof_boy";
                    // The gender string must parse as an integer, otherwise Integer.parseInt
                    // throws NumberFormatException. Any value other than 2 keeps the prof_boy
                    // icon.
                    if (Integer.parseInt(user_gerder) == 2) {
                        // gender 2 uses the female icon
                        strIcon = "prof_girl";
                    }
                    // getIdentifier looks the icon up by name in the mipmap folder and returns 0
                    // when no resource has that name. The placeholder and the error image are both
                    // prof_boy.
                    int resID = mContext.getResources().getIdentifier(strIcon, "mipmap", mContext.getPackageName());
                    Glide.with(mContext)
                            .load(resID)
                            .placeholder(R.mipmap.prof_boy)
                            .error(R.mipmap.prof_boy)
                            .into(((MyViewHolder) holder).imageUser_Small);
                    ((MyViewHolder) holder).txtReport.setText(current.get_report());
                } else {
                    ((MyViewHolder) holder).rlt_user_says.setVisibility(View.GONE);
                }

                String sReportReply = current.get_report_reply();
                // Like the user report, the admin reply block appears only when the reply is
                // longer than 3 characters.
                if (sReportReply.length() > 3) {
                    ((MyViewHolder) holder).rlt_admin_says.setVisibility(View.VISIBLE);
                    int resID = mContext.getResources().getIdentifier("prof_admin", "mipmap", mContext.getPackageName());
                    Glide.with(mContext)
                            .load(resID)
                            .placeholder(R.mipmap.prof_admin)
                            .error(R.mipmap.prof_admin)

                            .into(((MyViewHolder) holder).imageAdmin_Small);
                    ((MyViewHolder) holder).txtReportReply.setText(current.get_report_reply());
                } else {
                    ((MyViewHolder) holder).rlt_admin_says.setVisibility(View.GONE);
                }

                ((MyViewHolder) holder).txtReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemDetailClickListener != null) {
                            mOnItemDetailClickListener.onItemClick(view, current, position);
                        }
                    }
                });

                ((MyViewHolder) holder).txtReportReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemDetailClickListener != null) {
                            mOnItemDetailClickListener.onItemClick(view, current, position);
                        }
                    }
                });

            }


        } else {
            progressBar = ((ProgressViewHolder) holder).progressBar;
            // A count of 1 means the list is empty, so the loading row is the only row and its bar
            // is hidden.
            if (getItemCount() == 1) {
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // The extra 1 is the trailing loading row, so an empty list still shows one row.
        return dataItems.size() + 1;
    }


    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }


    /**
     * Hides the stored progress bar and removes every null entry from the list, notifying
     * RecyclerView of each removal.
     */
    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);

        for (int i = 0; i < dataItems.size(); i++) {
            if (dataItems.get(i) == null) {
                dataItems.remove(i);
                notifyItemRemoved(i);
                // After a removal the next element moves into index i, so i is stepped back to
                // check it too. For example, with [A, null, null, B], the loop removes index 1
                // twice.
                i--;
            }
        }
    }

    /**
     * This is true only for the extra last position, which is equal to the list size.
     */
    public boolean isHeader(int position) {
        return position == dataItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }


    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids move with the rows when items are removed.
        return position;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtTimeStamp, txtMain, txtLoc, txtReport, txtReportReply, txtLatLon;
        ImageView imageView, imageViewBig, imageUser_Small, imageAdmin_Small;
        RelativeLayout rlt_user_says, rlt_admin_says, rlt_txt_Main;

        private MyViewHolder(View itemView) {
            super(itemView);
            // The Khmer typeface is loaded from assets each time a holder is created, and it is
            // applied to the main, report and reply texts.
            Typeface KhmerFont = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/khmeros_battambang.ttf");
            txtUserName = itemView.findViewById(R.id.user_name);
            txtTimeStamp = itemView.findViewById(R.id.time_stamp);

            imageView = itemView.findViewById(R.id.img_user);

            txtMain = itemView.findViewById(R.id.txt_Main);
            txtMain.setTypeface(KhmerFont);

            imageViewBig = itemView.findViewById(R.id.img_big);

            txtLoc = itemView.findViewById(R.id.loc);

            imageUser_Small = itemView.findViewById(R.id.img_user_small);
            txtReport = itemView.findViewById(R.id.report);
            txtReport.setTypeface(KhmerFont);
            imageAdmin_Small = itemView.findViewById(R.id.img_admin_small);
            txtReportReply = itemView.findViewById(R.id.report_reply);
            txtReportReply.setTypeface(KhmerFont);

            txtLatLon = itemView.findViewById(R.id.txtLatLon);

            rlt_user_says = itemView.findViewById(R.id.user_says);
            rlt_admin_says = itemView.findViewById(R.id.admin_says);
            rlt_txt_Main = itemView.findViewById(R.id.rlt_txt_Main);

        }

    }

    /**
     * Holds the bar of the trailing loading row. onBindViewHolder copies that bar into the
     * adapter's progressBar field.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }


}
