/*
 * Feeds a RecyclerView with DataItem posts followed by one extra loading row at the end.
 * getItemViewType gives the progress type to the position equal to the list size and the post type
 * to every other position, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * fills a post with author, timestamp and profile picture, then shows either HTML text with an
 * optional photo or, for short text, location, coordinates and a report/reply exchange, loading
 * images with Glide. Taps go to three separately set listeners, while setLoaded and hideHeader act
 * on the progress bar remembered from the last bound loading row.
 */
package com.ralnerix.schoolkhb.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataItem;
import com.ralnerix.schoolkhb.ui.utilities.Utils;

import java.util.List;

public class AdapterHome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; VIEW_PROG marks the trailing loading row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Flag read from the "setTEST" preference; together with admin mode it adds ids to the
     * timestamp.
     */
    private Integer gTEST = 0;

    List<DataItem> dataItems;

    private Context mContext;

    SharedPreferences preferences;

    /**
     * Progress bar of the most recently bound loading row; it stays null until one is bound, which
     * is why hideHeader and setLoaded check it.
     */
    private ProgressBar progressBar;

    private Context context;

    String user_gerder, myImage;

    public AdapterHome(Context context, List<DataItem> data) {
        this.dataItems = data;
        this.context = context;
        this.myImage = myImage;
    }

    /**
     * Profile-picture taps go to OnItemClickListener, group-icon taps go to
     * OnItemGroupedClickListener, and taps on the name, text, photo, report and reply go to
     * OnItemDetailClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, DataItem obj, int pos);
    }

    public interface OnItemGroupedClickListener {
        void onItemClick(View view, DataItem obj, int pos);
    }

    public interface OnItemDetailClickListener {
        void onItemClick(View view, DataItem obj, int pos);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemGroupedClickListener mOnItemGroupedClickListener;

    private OnItemDetailClickListener mOnItemDetailClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemGroupedClickListener(final OnItemGroupedClickListener mItemGroupedClickListener) {
        this.mOnItemGroupedClickListener = mItemGroupedClickListener;
    }

    public void setOnItemDetailClickListener(final OnItemDetailClickListener onItemDetailClickListener) {
        this.mOnItemDetailClickListener = onItemDetailClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        RecyclerView.ViewHolder vh;

        // The parent's context is kept for Glide and resource lookups during binding, and
        // preferences are opened here, so onCreateViewHolder must run before any bind reads them.
        mContext = parent.getContext();

        preferences = mContext.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        gTEST = preferences.getInt("setTEST", 0);

        if (i == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

            vh = new MyViewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Holders are not recycled, so the one-way setVisibility(VISIBLE) calls below never land
        // on a holder that showed another item.
        viewHolder.setIsRecyclable(false);

        if (viewHolder instanceof MyViewHolder) {
            final DataItem current = dataItems.get(position);

            String strUserName = current.t_user_name;

            // A t_latlon_final of "1" adds a check mark after the user name.
            String sUserName = current.t_latlon_final.equals("1") ? strUserName + " ✓" : strUserName;

            final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            myViewHolder.txtUserName.setText( sUserName);

            myViewHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemDetailClickListener != null) {
                        mOnItemDetailClickListener.onItemClick(view, current, position);
                    }
                }
            });

            String strTimeStamp = current.get_timestamp();

            String sTimeStamp = Utils.formattedDateFromString("","", strTimeStamp);

            // The flag is re-read on every bind, so a changed setTEST shows from the next bound
            // row on; ids are appended only when Config.gADMIN and the flag are both 1.
            gTEST = preferences.getInt("setTEST", 0);

            sTimeStamp = (Config.gADMIN == 1) ? (gTEST == 1) ? sTimeStamp + " (id: " + current.t_id + " user: "+ current.t_user_id+")" : sTimeStamp : sTimeStamp;

            myViewHolder.txtTimeStamp.setText(sTimeStamp);

            // get_grouped must parse as an integer; any positive value shows the group icon, whose
            // taps go to the grouped listener.
            if (Integer.parseInt(current.get_grouped()) > 0) {
                myViewHolder.imageSchoolGroup.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.imageSchoolGroup.setVisibility(View.GONE);
            }


            myViewHolder.imageSchoolGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemGroupedClickListener != null) {
                        mOnItemGroupedClickListener.onItemClick(view, current, position);
                    }
                }
            });



            String strUserProfile = current.get_user_profile();

            current.get_img().isEmpty();
            Config.getBaseName(strUserProfile);

            // The profile picture is fetched from the admin panel's profile path and
            // circle-cropped, with no_image shown while it loads.
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(mContext)
                            .load(Config.ADMIN_PANEL_URL + Config.PATH_PROFILE+strUserProfile)
                            .apply(RequestOptions.circleCropTransform())
                            .placeholder(R.mipmap.no_image);

            requestBuilder.into(myViewHolder.imageView);

            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, current, position);
                    }
                }
            });

            String strText = current.get_text();

            // Text longer than 5 characters is treated as a post body and rendered from HTML in
            // legacy mode; the autolink mask is cleared so that only the HTML's own link spans
            // become clickable through LinkMovementMethod.
            if (strText.length()>5){
                myViewHolder.txtMain.setVisibility(View.VISIBLE);
                Spanned sText = HtmlCompat.fromHtml(strText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                myViewHolder.txtMain.setAutoLinkMask(0);
                myViewHolder.txtMain.setClickable(true);
                myViewHolder.txtMain.setLinkTextColor(Color.BLUE);
                myViewHolder.txtMain.setMovementMethod(LinkMovementMethod.getInstance());
                myViewHolder.txtMain.setText(sText);
                myViewHolder.txtMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemDetailClickListener != null) {
                            mOnItemDetailClickListener.onItemClick(view, current, position);
                        }
                    }
                });
            }

            String strTxtImage = current.get_img();

            // A photo name longer than 5 characters shows the large image, fit-centered, with
            // img_400x300 shown while it loads or if it fails.
            if (strTxtImage.length()>5){
                myViewHolder.imageViewBig.setVisibility(View.VISIBLE);

                RequestBuilder<Drawable> requestBuilder2 =
                        Glide.with(mContext)
                                .load(Config.ADMIN_PANEL_URL + Config.PATH_PHOTO+strTxtImage)
                                .error(R.mipmap.img_400x300)
                                .placeholder(R.mipmap.img_400x300)
                                .optionalFitCenter();

                requestBuilder2.into(myViewHolder.imageViewBig);
                myViewHolder.imageViewBig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemDetailClickListener != null) {
                            mOnItemDetailClickListener.onItemClick(view, current, position);
                        }
                    }
                });
            }

            // Text of 5 characters or fewer marks a location entry, so coordinates and place are
            // shown instead of a body.
            if (strText.length()<=5){
                myViewHolder.txtLatLon.setVisibility(View.VISIBLE);
                myViewHolder.txtLoc.setVisibility(View.VISIBLE);

                String strLat = current.get_lat();
                String strLon = current.get_lon();

                String sLatLon = "";

                // If the final flag is "1" and lat is "0", the school's coordinates are shown with
                // a trailing "*". Otherwise the item's own pair is shown only when lat is longer
                // than 3 characters: lat "11.55" with lon "104.92" gives "11.55, 104.92", and lat
                // "0" gives an empty line.
                if (current.get_latlon_final().equals("1") &&  current.get_lat().equals("0")){
                    sLatLon = current.get_latsch()+", "+current.get_lonsch()+"*";
                } else {
                    sLatLon = (strLat.length()>3) ? strLat+", "+strLon : "";
                }

                myViewHolder.txtLatLon.setText(sLatLon);
                myViewHolder.txtLoc.setText(current.get_loc());
            }

            if (strText.length()<=5){
                String strReport = current.get_report();
                // A report longer than 2 characters shows the user bubble. Its avatar is prof_girl
                // when t_user_gender parses to 2 and prof_boy otherwise, resolved by name through
                // getIdentifier.
                if (strReport.length()>2) {
                    myViewHolder.rlt_user_says.setVisibility(View.VISIBLE);
                    myViewHolder.txtReport.setText(strReport);

                    user_gerder = current.t_user_gender;
                    String userProfile = (Integer.parseInt(user_gerder) == 2) ? "prof_girl" : "prof_boy";

                    int resId = mContext.getResources().getIdentifier(userProfile, "mipmap", mContext.getPackageName());

                    RequestBuilder<Drawable> requestBuilder2 =
                            Glide.with(mContext)
                                    .load(resId)
                                    .error(R.mipmap.prof_boy)
                                    .placeholder(R.mipmap.prof_boy);

                    requestBuilder2.into(myViewHolder.imageUser_Small);

                } else {
                    myViewHolder.rlt_user_says.setVisibility(View.GONE);
                }
                String strReportReply = current.get_report_reply();
                // A reply longer than 2 characters shows the admin bubble with the prof_admin
                // avatar, and a shorter reply hides it.
                if (strReportReply.length()>2) {

                    myViewHolder.rlt_admin_says.setVisibility(View.VISIBLE);

                    int resId = mContext.getResources().getIdentifier("prof_admin", "mipmap", mContext.getPackageName());

                    RequestBuilder<Drawable> requestBuilder2 =
                            Glide.with(mContext)
                                    .load(resId)
                                    .error(R.mipmap.prof_admin)
                                    .placeholder(R.mipmap.prof_admin);

                    requestBuilder2.into(myViewHolder.imageAdmin_Small);
                    myViewHolder.txtReportReply.setText(strReportReply);

                } else {
                    myViewHolder.rlt_admin_says.setVisibility(View.GONE);
                }


                myViewHolder.txtReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemDetailClickListener != null) {
                            mOnItemDetailClickListener.onItemClick(view, current, position);
                        }
                    }
                });

                myViewHolder.txtReportReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemDetailClickListener != null) {
                            mOnItemDetailClickListener.onItemClick(view, current, position);
                        }
                    }
                });

            }
        } else {
            // The loading row's bar is remembered for hideHeader and setLoaded; with no posts the
            // count is 1 and the bar is hidden at once.
            progressBar = ((ProgressViewHolder) viewHolder).progressBar;
            if (getItemCount()==1) {
                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the posts, to make room for the trailing loading row: 3 posts
        // give 4, with positions 0 to 2 for posts and 3 for loading.
        return dataItems.size()+1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the loading bar and drops null entries, stepping i back after each removal so the
     * element shifted into slot i is checked too. For example, [a, null, null, b] loses index 1
     * twice and ends as [a, b], with a removal notice sent for each.
     */
    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        for (int i=0; i<dataItems.size(); i++) {
            if (dataItems.get(i)==null) {
                dataItems.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }
    }

    /**
     * True for the position one past the last post, which is the loading row at the end.
     */
    public boolean isHeader(int position) {
        return position == dataItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName, txtTimeStamp, txtMain, txtLoc, txtReport, txtReportReply, txtLatLon;
        ImageView imageView, imageViewBig, imageSchoolGroup, imageAdmin_Small, imageUser_Small;
        RelativeLayout rlt_user_says, rlt_admin_says, rlt_txt_Main;


        private MyViewHolder(View view) {
            super(view);

            // Each new post holder loads the Khmer typeface from assets and applies it to the main
            // text, report and reply views.
            Typeface FONT_KHMER1 = Typeface.createFromAsset( view.getContext().getAssets(), "font/khmeros_battambang.ttf");

            txtUserName = (TextView) view.findViewById(R.id.user_name);
            txtTimeStamp = (TextView) view.findViewById(R.id.time_stamp);

            imageView = (ImageView) view.findViewById(R.id.img_user);
            imageSchoolGroup = (ImageView) view.findViewById(R.id.btnSchoolGroup);

            txtMain = (TextView) view.findViewById(R.id.txt_Main);
            txtMain.setTypeface(FONT_KHMER1);

            imageViewBig = (ImageView) view.findViewById(R.id.img_big);

            txtLoc = (TextView) view.findViewById(R.id.loc);
            imageUser_Small = (ImageView) view.findViewById(R.id.img_user_small);

            txtReport = (TextView) view.findViewById(R.id.report);
            txtReport.setTypeface(FONT_KHMER1);

            imageAdmin_Small = (ImageView) view.findViewById(R.id.img_admin_small);

            txtReportReply = (TextView) view.findViewById(R.id.report_reply);
            txtReportReply.setTypeface(FONT_KHMER1);

            txtLatLon = (TextView) view.findViewById(R.id.txtLatLon);

            rlt_user_says = (RelativeLayout) view.findViewById(R.id.user_says);
            rlt_admin_says = (RelativeLayout) view.findViewById(R.id.admin_says);
            rlt_txt_Main = (RelativeLayout) view.findViewById(R.id.rlt_txt_Main);

        }
    }

    /**
     * Holds the loading row's progress bar, which is looked up once per inflated row.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar  progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }
}
