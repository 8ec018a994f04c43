/*
 * Feeds a RecyclerView with posts from a DataItem list plus one extra trailing row that shows a
 * loading spinner. getItemViewType marks the row at index dataItems.size() as the loading row, and
 * onCreateViewHolder inflates the post or loading layout to match. onBindViewHolder fills post
 * rows with text, Glide images and optional report and reply panels, and for the loading row it
 * keeps a reference to the spinner. hideHeader and setLoaded later hide that spinner, and
 * setLoaded also removes null entries from the shared list. Taps on the big image, the report text
 * or the reply text all go to one registered listener.
 */
package com.ralnerix.schoolkhb.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataItem;
import com.ralnerix.schoolkhb.ui.utilities.Utils;

import java.util.List;

public class AdapterAdminPost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static typefaces shared by every instance; of these, only FONT_KHMER2 is read in this class,
     * when MyViewHolder is built.
     */
    public static Typeface smartwatchFont;
    public static Typeface rupeeFont;
    public static Typeface FontFont;
    public static Typeface Noto;
    public static Typeface FONT_KHMER1;
    public static Typeface FONT_KHMER2;
    public static Typeface FONT_KHMER3;

    /**
     * Gender string of the most recent post bound with a visible report; each such bind overwrites
     * it.
     */
    String user_gerder;
    List<DataItem> dataItems;
    /**
     * Spinner of the most recently bound loading row; it stays null until a loading row is bound,
     * which is why hideHeader and setLoaded check it first.
     */
    private ProgressBar progressBar;

    private Context context;

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder matches on them, with 1
     * for post rows and 0 for the loading row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Single listener shared by all rows; it may be null, so every click handler checks it before
     * calling.
     */
    private OnItemDetailClickListener mOnItemDetailClickListener;

    public void setOnItemDetailClickListener(final OnItemDetailClickListener mItemClickListener) {
        this.mOnItemDetailClickListener = mItemClickListener;
    }


    /**
     * Keeps the caller's list itself, so changes the caller makes to it change what is shown, and
     * the adapter must then be notified.
     */
    public AdapterAdminPost(Context context, List<DataItem> dataItems) {
        this.dataItems = dataItems;
        this.context = context;
        this.myImage = myImage;
    }
    String myImage;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_loading, parent, false);
            return new ProgressViewHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // The loading row sits at index dataItems.size(), so any position reaching this branch
            // is a valid list index.
            final DataItem current = dataItems.get(position);
            final MyViewHolder myHolder = (MyViewHolder) holder;

            myHolder.txtUserName.setText(current.get_user_name());

            // The formatted timestamp is followed by a space and the post id; for example,
            // formatted text "D" and id "57" show "D 57".
            String strDate= Utils.formattedDateFromString("","",current.get_timestamp());
            String strID= current.get_id();

            strDate=strDate+" "+strID;


            myHolder.txtTimeStamp.setText(strDate);

            String userImage=current.get_user_profile();
            current.get_img().isEmpty();



            String latX=current.get_lat();
            String lonY=current.get_lon();


            String strLatLon="";
            // Coordinates are shown only when the latitude string is longer than 3 characters;
            // "11.56" with "104.92" shows "11.56, 104.92", while "0" leaves the text empty.
            if(latX.length()>3){
                strLatLon=latX+", "+lonY;
            }

            myHolder.txtLatLon.setText(strLatLon);

            // getIdentifier returns 0 when no drawable has that base name, so 0 means the avatar
            // is fetched from the server URL with a circle crop, and any other value loads the
            // bundled drawable.
            String res_name = Config.getBaseName(userImage);
            final int imageResource = context.getResources().getIdentifier(res_name, "drawable", context.getPackageName());

            if(imageResource==0){
                RequestBuilder<Drawable> load = Glide.with(context)
                        .load(Config.ADMIN_PANEL_URL + Config.PATH_PROFILE+userImage)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.mipmap.no_image);

                load.into(myHolder.imageView);
            }else{
                RequestBuilder<Drawable> load = Glide.with(context).load(imageResource).placeholder(R.mipmap.no_image).error(R.mipmap.no_image);
                load.into(myHolder.imageView);
            }

            // The big photo URL is ADMIN_PANEL_URL plus PATH_PHOTO plus the post's image name,
            // with img_400x300 shown while loading and on error.
            String strBigImage=current.get_img();

            RequestBuilder<Drawable> load2 = Glide.with(context)
                    .load(Config.ADMIN_PANEL_URL + Config.PATH_PHOTO+strBigImage)
                    .error(R.mipmap.img_400x300)
                    .placeholder(R.mipmap.img_400x300)
                    .optionalFitCenter();
            load2.into(myHolder.imageViewBig);

            RequestBuilder<Drawable> load3 = Glide.with(context)
                    .load(Config.ADMIN_PANEL_URL + Config.PATH_PHOTO+strBigImage)
                    .centerCrop()
                    .placeholder(R.mipmap.img_400x300)
                    .error(R.mipmap.img_400x300);
            load3.into(myHolder.imageViewBig);

            // The handler captures this bind's item and position, so a recycled holder reports
            // whichever post was bound to it most recently.
            myHolder.imageViewBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemDetailClickListener != null) {
                        mOnItemDetailClickListener.onItemClick(view, current, position);
                    }

                }
            });

            String strLoc=current.get_loc();
            myHolder.txtLoc.setText(strLoc);



            // The user panel appears only for reports longer than 3 characters, so a 2-character
            // report such as "ok" keeps it hidden; the else branch hides it again on recycled
            // holders.
            if(current.get_report().length()>3){

                myHolder.rlt_user_says.setVisibility(View.VISIBLE);

                user_gerder=current.t_user_gender;
                // parseInt throws NumberFormatException if the gender string is not a number, and
                // this happens only for posts that have a visible report.
                final int gender=Integer.parseInt(user_gerder);

                String profile_pic="";
                // A gender of 2 selects prof_girl; any other number selects prof_boy.
                if (gender == 2) {
                    profile_pic="prof_girl";
                }else{
                    profile_pic="prof_boy";
                }

                // The avatar is resolved by name among mipmaps, and prof_boy serves as both
                // placeholder and error image.
                int id =context.getResources().getIdentifier(profile_pic, "mipmap", context.getPackageName());

                RequestBuilder<Drawable> load4 = Glide.with(context).load(id).placeholder(R.mipmap.prof_boy).error(R.mipmap.prof_boy);
                load4.into(myHolder.imageUser_Small);

                myHolder.txtReport.setText(current.get_report());

            }else{
                myHolder.rlt_user_says.setVisibility(View.GONE);
            }


            // The reply panel follows the same length rule as the report panel, but it always
            // shows the prof_admin avatar.
            if(current.get_report_reply().length()>3){

                myHolder.rlt_admin_says.setVisibility(View.VISIBLE);
                String profile_pic="prof_admin";

                int id =context.getResources().getIdentifier(profile_pic, "mipmap", context.getPackageName());

                RequestBuilder<Drawable> load5 = Glide.with(context).load(id).placeholder(R.mipmap.prof_admin).error(R.mipmap.prof_admin);
                load5.into(myHolder.imageAdmin_Small);

                myHolder.txtReportReply.setText(current.get_report_reply());

            }else{
                myHolder.rlt_admin_says.setVisibility(View.GONE);
            }


            // The report and reply texts send the same item and position to the listener as the
            // big image does.
            myHolder.txtReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemDetailClickListener != null) {
                        mOnItemDetailClickListener.onItemClick(view, current, position);
                    }
                }
            });

            myHolder.txtReportReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemDetailClickListener != null) {
                        mOnItemDetailClickListener.onItemClick(view, current, position);
                    }
                }
            });



        } else {
            // Stores this spinner so that hideHeader and setLoaded can hide it later.
            progressBar = ((ProgressViewHolder) holder).progressBar;
            // getItemCount() is 1 only when dataItems is empty, so the spinner is hidden when the
            // loading row is the only row.
            if(getItemCount()==1){
                ProgressViewHolder progressviewholder = (ProgressViewHolder) holder;
                progressviewholder.progressBar.setIndeterminate(true);
                progressviewholder.progressBar.setVisibility(View.GONE);
            }

        }


    }
    /**
     * Receives the tapped view, the post bound to that row and the position it was bound at.
     */
    public interface OnItemDetailClickListener {
        void onItemClick(View view, DataItem provinceItem, int pos);
    }


    @Override
    public int getItemViewType(int position) {
        // The last index, dataItems.size(), is the loading row; every earlier index is a post.
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one for the trailing loading row, so 10 posts give 11 rows.
        return dataItems.size()+1;
    }
    public void hideHeader() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the stored spinner, then removes null entries and notifies each removal.
     */
    public void setLoaded() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        for (int i = 0; i < dataItems.size(); i++) {
            if (dataItems.get(i)  == null) {
                dataItems.remove(i);
                notifyItemRemoved(i);
                // Steps back so that the element shifted into slot i is checked too; [A, null,
                // null, B] removes index 1 twice and ends as [A, B].
                i--;
            }
        }
    }


    /**
     * Returns true only for the index equal to the list size, which is the trailing loading row.
     */
    public boolean isHeader(int position) {
        return position == dataItems.size();
    }

    /**
     * Caches the views of a post row and applies FONT_KHMER2 when the holder is built, so a later
     * change to that field does not reach existing holders.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtUserName,txtTimeStamp,txtLatLon,txtLoc;
        ImageView imageView,imageViewBig;
        ImageView imageUser_Small;
        TextView txtReport;

        ImageView imageAdmin_Small;
        TextView txtReportReply;
        RelativeLayout rlt_user_says,rlt_admin_says;


        private MyViewHolder(View itemView) {
            super(itemView);
            txtUserName = (TextView) itemView.findViewById(R.id.user_name);
            txtTimeStamp = (TextView) itemView.findViewById(R.id.time_stamp);
            imageView = (ImageView) itemView.findViewById(R.id.img_user);
            imageViewBig = (ImageView) itemView.findViewById(R.id.img_big);
            txtLoc = (TextView) itemView.findViewById(R.id.loc);

            imageUser_Small=(ImageView) itemView.findViewById(R.id.img_user_small);
            txtReport = (TextView) itemView.findViewById(R.id.report);
            txtReport.setTypeface(AdapterAdminPost.FONT_KHMER2);

            imageAdmin_Small=(ImageView) itemView.findViewById(R.id.img_admin_small);
            txtReportReply = (TextView) itemView.findViewById(R.id.report_reply);
            txtReportReply.setTypeface(AdapterAdminPost.FONT_KHMER2);

            txtLatLon = (TextView) itemView.findViewById(R.id.txtLatLon);

            rlt_user_says=(RelativeLayout)itemView.findViewById(R.id.user_says);
            rlt_admin_says=(RelativeLayout)itemView.findViewById(R.id.admin_says);
        }



    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so an id moves to a different item whenever items before it are
        // removed.
        return position;
    }

    /**
     * Holds the spinner of the loading row layout.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }


}
