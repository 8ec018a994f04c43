/*
 * Shows DataItem posts as a RecyclerView list with one loading row after the last post. Each bind
 * fills in the user name, a tick when the location is final, the date, GPS text and the profile
 * picture. It then shows either the post's HTML text and photo, or a location block with the
 * user's report and the admin reply. Taps on the name, text, photo, report or reply all go to a
 * single OnItemDetailClickListener with the item and its bind position. Preferences are read in
 * onCreateViewHolder and used again during binding. setLoaded and hideHeader let the host hide the
 * loading row and drop null placeholders.
 */
package com.ralnerix.schoolkhb.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.bumptech.glide.request.RequestOptions;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataItem;
import com.ralnerix.schoolkhb.ui.utilities.Utils;

import java.util.List;

public class AdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself; setLoaded removes null entries from it directly.
     */
    List<DataItem> dataItems;
    private Context context;
    private Context mContext;
    private Integer gTEST = 0;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder, which relies on a holder being
     * created before any bind.
     */
    SharedPreferences preferences;
    private OnItemDetailClickListener mOnItemDetailClickListener;
    String myImage;
    String user_gerder;
    private ProgressBar progressBar;
    /**
     * Static fields shared by all instances; only FONT_KHMER2 is assigned in this file, once for
     * each item holder created.
     */
    public static Typeface FONT_KHMER3;
    public static Typeface FONT_KHMER2;
    public static Typeface FONT_KHMER1;

    public static Typeface rupeeFont;
    public static Typeface FontFont;
    public static Typeface Noto;
    public static Typeface smartwatchFont;
    private  final int VIEW_ITEM = 1;
    private  final int VIEW_PROG = 0;


    public AdapterList(Context context, List<DataItem> dataItems) {
        this.dataItems = dataItems;
        this.context = context;
        myImage = myImage;
    }
    public void setOnItemDetailClickListener(OnItemDetailClickListener onItemDetailClickListener) {
        mOnItemDetailClickListener = onItemDetailClickListener;
    }
    public interface OnItemDetailClickListener {
        void onItemClick(View view, DataItem dataItem, int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because the binding code uses it, and RecyclerView always creates a holder
        // before it binds one.
        mContext = parent.getContext();
        preferences = mContext.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        gTEST = preferences.getInt("setTEST", 0);

        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are never reused, so each bound row starts from its freshly inflated layout.
        // Several branches below only ever set views VISIBLE and depend on this.
        holder.setIsRecyclable(false);
        if (holder instanceof MyViewHolder) {
            final DataItem current = dataItems.get(position);
            String userName = current.t_user_name;
            // t_latlon_final must not be null, or equals throws NullPointerException.
            if  (current.t_latlon_final.equals("1")) userName += " \u2713";       // check mark when the location is final
            ((MyViewHolder) holder).txtUserName.setText(  userName );
            ((MyViewHolder) holder).txtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDetailClickListener != null ) {
                        // Passes the position captured at bind time, which can be stale if rows
                        // were removed after the bind.
                        mOnItemDetailClickListener.onItemClick(v, current, position);
                    }
                }
            });
            String timestamp = current.get_timestamp();
            String tDate = Utils.formattedDateFromString("", "", timestamp);
            // Read again so that the admin test mode can switch without rebuilding holders.
            gTEST = preferences.getInt("setTEST", 0);
            // Only when both the global admin flag and the test preference are 1 is the debug
            // suffix added. For example, the date gets " (id: 12 user: 5)" appended.
            if (Config.gADMIN==1 && gTEST==1) {
                tDate+= " (id: " + current.get_id() + " user: " + current.get_user_id() + ")";
            }
            ((MyViewHolder) holder).txtTimeStamp.setText( tDate);

            String user_img=current.get_user_profile() ;
            String user_img2="";

            if (current.get_img().isEmpty())  { user_img2=""; }
                else { user_img2=""; }

            String latT = current.get_lat();
            String lon = current.get_lon();
            String gps="";
            // A final location with lat "0" shows the school's coordinates with a trailing "*".
            // Otherwise lat and lon are shown only if lat is longer than 3 characters: "11.55" and
            // "104.9" give "11.55, 104.9", while "0" leaves the text empty.
            if (((current.get_latlon_final().equals("1")))&&(current.get_lat().equals("0"))) {
                gps = current.get_latsch() + ", " + current.get_lonsch()+"*";
            } else {
                if (latT.length()>3) {gps = latT + ", " + lon;}     //Show Gps location in user txt
            }
            ((MyViewHolder) holder).txtLatLon.setText((gps));

            String imgBaseName = Config.getBaseName(user_img);
            // A result of 0 means no bundled drawable has this name, so the image is fetched from
            // the admin panel profile path and cropped to a circle.
            int resImg = context.getResources().getIdentifier(imgBaseName, "drawable", context.getPackageName());
            if (resImg==0) {
                Glide.with(context)
                        .load(Config.ADMIN_PANEL_URL + Config.PATH_PROFILE+user_img)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.mipmap.no_image)
                        .into(((MyViewHolder) holder).imageView);
            }
            else {
                Glide.with(context)
                        .load(resImg)
                        .placeholder(R.mipmap.no_image)
                        .error(R.mipmap.no_image)
                        .into(((MyViewHolder) holder).imageView);
            }
            String param_txt = current.get_text();
            // Text longer than 5 characters counts as a text post. Anything shorter leads to the
            // location and report block further down.
            if (param_txt.length()>5) {
                ((MyViewHolder) holder).txtMain.setVisibility(View.VISIBLE);
                //*** using html
                Spanned result =  HtmlCompat.fromHtml(param_txt, HtmlCompat.FROM_HTML_MODE_LEGACY);
                ((MyViewHolder) holder).txtMain.setAutoLinkMask(0);
                ((MyViewHolder) holder).txtMain.setClickable(true);
                ((MyViewHolder) holder).txtMain.setLinkTextColor(Color.BLUE);
                ((MyViewHolder) holder).txtMain.setMovementMethod(LinkMovementMethod.getInstance());
                ((MyViewHolder) holder).txtMain.setText(result);
                ((MyViewHolder) holder).txtMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemDetailClickListener != null ) {
                            mOnItemDetailClickListener.onItemClick(v, current, position);
                        }
                    }
                });
            }

            String param_img = current.get_img();
            // A file name longer than 5 characters is taken as a real photo and loaded from the
            // admin panel photo path. The same bundled image serves as placeholder and error
            // image.
            if (param_img.length()>5) {
                ((MyViewHolder) holder).imageViewBig.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(Config.ADMIN_PANEL_URL + Config.PATH_PHOTO +param_img)
                        .error(R.mipmap.img_400x300)
                        .placeholder(R.mipmap.img_400x300)
                        .optionalFitCenter()
                        .into(((MyViewHolder) holder).imageViewBig);

                //*** handle on click (Image Link)
                ((MyViewHolder) holder).imageViewBig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemDetailClickListener != null ) {
                            mOnItemDetailClickListener.onItemClick(v, current, position);
                        }
                    }
                });
            }

            // This runs for every row whose text is 5 characters or fewer, whatever the photo
            // branch did.
            if (param_txt.length()<=5) {
                ((MyViewHolder) holder).txtLatLon.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).txtLoc.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).txtLoc.setText( current.get_loc() );
                // Report and reply each need more than 3 characters to be shown. Otherwise their
                // containers are hidden.
                if (current.get_report().length()>3) {
                    ((MyViewHolder) holder).rlt_user_says.setVisibility(View.VISIBLE);
                    user_gerder=current.t_user_gender;
                    // The gender string must parse as an integer, or NumberFormatException is
                    // thrown. "2" picks prof_girl and any other number picks prof_boy.
                    String genderImage = Integer.parseInt(user_gerder)==2?"prof_girl":"prof_boy";
                    resImg = context.getResources().getIdentifier(genderImage, "mipmap", context.getPackageName());
                    Glide.with(context)
                            .load(resImg)
                            .placeholder(R.mipmap.prof_boy)
                            .error(R.mipmap.prof_boy)
                            .into(((MyViewHolder) holder).imageUser_Small);
                    String param_report = current.get_report();
                    ((MyViewHolder) holder).txtReport.setText(param_report);
                } else {
                    ((MyViewHolder) holder).rlt_user_says.setVisibility(View.GONE);
                }
                if (current.get_report_reply().length()>3) {
                    ((MyViewHolder) holder).rlt_admin_says.setVisibility(View.VISIBLE);
                    resImg = context.getResources().getIdentifier("prof_admin", "mipmap", context.getPackageName());
                    Glide.with(context)
                            .load(resImg)
                            .placeholder(R.mipmap.prof_admin)
                            .error(R.mipmap.prof_admin)
                            .into(((MyViewHolder) holder).imageAdmin_Small);
                    ((MyViewHolder) holder).txtReportReply.setText(current.get_report_reply());
                } else {
                    ((MyViewHolder) holder).rlt_admin_says.setVisibility(View.GONE);
                }
                ((MyViewHolder) holder).txtReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemDetailClickListener != null ) {
                            mOnItemDetailClickListener.onItemClick(v, current, position);
                        }
                    }
                });
                ((MyViewHolder) holder).txtReportReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemDetailClickListener != null ) {
                            mOnItemDetailClickListener.onItemClick(v, current, position);
                        }
                    }
                });
            }
        }else {
                // Kept so that hideHeader and setLoaded can hide it later. A count of 1 below
                // means there are no posts, so the bar is hidden straight away.
                progressBar = ((ProgressViewHolder) holder).progressBar;
                if (getItemCount() == 1) {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
       // Posts plus one trailing loading row. For example, 2 posts give 3 rows, and position 2 is
       // the loading row.
       return dataItems.size() + 1;
    }
    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
    /**
     * Hides the loading bar if one has been bound, then removes null entries one by one. The index
     * steps back after each removal so the next entry, now in the same slot, is also checked.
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
        // True only for the trailing row at index size.
        return position == dataItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when earlier rows are removed.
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
        TextView txtMain;
        TextView txtLoc;
        TextView txtLatLon;
        ImageView imageUser_Small;
        TextView txtReport ;
        ImageView imageAdmin_Small;
        TextView txtReportReply ;
        RelativeLayout rlt_admin_says;
        RelativeLayout rlt_txt_Main;
        RelativeLayout rlt_user_says;

        private MyViewHolder(View itemView) {
            super(itemView);
            // Loads the font from assets again for every holder created, overwriting the shared
            // static.
            FONT_KHMER2 = Typeface.createFromAsset(itemView.getContext().getAssets(), "font/khmeros_battambang.ttf");
            txtUserName = (TextView) itemView.findViewById(R.id.user_name);
            txtTimeStamp= (TextView) itemView.findViewById(R.id.time_stamp);
            imageView = (ImageView) itemView.findViewById(R.id.img_user);

            txtMain= (TextView) itemView.findViewById(R.id.txt_Main);
            txtMain.setTypeface(FONT_KHMER2);
            imageViewBig= (ImageView) itemView.findViewById(R.id.img_big);
            txtLoc=(TextView) itemView.findViewById(R.id.loc);
            imageUser_Small = (ImageView) itemView.findViewById(R.id.img_user_small);
            txtReport = (TextView) itemView.findViewById(R.id.report) ;
            txtReport.setTypeface(FONT_KHMER2);
            imageAdmin_Small = (ImageView) itemView.findViewById(R.id.img_admin_small);
            txtReportReply = (TextView) itemView.findViewById(R.id.report_reply)  ;
            txtReportReply.setTypeface(FONT_KHMER2);
            txtLatLon = (TextView) itemView.findViewById(R.id.txtLatLon);

            //containers shown when there is a report or a reply
            rlt_user_says = itemView.findViewById(R.id.user_says);
            rlt_admin_says = itemView.findViewById(R.id.admin_says);
            rlt_txt_Main = itemView.findViewById(R.id.rlt_txt_Main);
        }
    }
}
