/*
 * Backs a ListView of DataSetting items, showing a title and a round icon in each row inflated
 * from list_data_result2. getView reuses rows through a ViewHolder kept in each view's tag and
 * plays an entry animation chosen by scroll direction. It fills the title, loads the icon with
 * Glide from a mipmap found by name, and forwards row taps to the one registered listener.
 */
package com.ralnerix.schoolkhb.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataSetting;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.util.ArrayList;

public class AdapterDataResult2 extends ArrayAdapter<DataSetting> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Static and shared by every instance; each getView call reloads it from the asset file.
     */
    public static Typeface FONT_KHMER2;
    private SessionHandler session;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mOnItemClickListener=mItemClickListener;
    }

    private ArrayList<DataSetting> dataSet;
    /**
     * Position of the previously returned row; it starts at -1, so position 0 is treated as moving
     * down.
     */
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder {
        TextView txtTitle;
        TextView txtTitleKH;
        ImageView imgIcon;
        ImageView imageView;
    }

    /**
     * Hands the list to ArrayAdapter and also keeps it in dataSet, so both refer to the same list.
     */
    public AdapterDataResult2(ArrayList<DataSetting> data, Context context) {
        super(context, R.layout.list_data_result2, data);
        this.session = new SessionHandler(context);
        this.dataSet = data;
        this.context=context;

    }
    Context context;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterDataResult2.FONT_KHMER2 = Typeface.createFromAsset(getContext().getAssets(),"font/khmeros_battambang.ttf");
        final DataSetting dataModel = dataSet.get(position);
        final ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A row is inflated only when no view is offered for reuse; the font and the tag are set
        // only on such new rows.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_data_result2, parent, false);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            viewHolder.txtTitle.setTypeface(FONT_KHMER2);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.img_user);
            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // A position larger than the last one, such as 7 after 6, plays up_from_bottom, and
        // anything else plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;
        String strTitle=dataModel.getN_title();
        String strIcon=dataModel.getN_icon();
        // The icon file's base name is looked up as a mipmap; getIdentifier returns 0 when no
        // mipmap matches.
        String strImage=Config.getBaseName(strIcon);

        String strID=dataModel.getN_id();

        final int imageResource = context.getResources().getIdentifier(strImage, "mipmap", context.getPackageName());

        viewHolder.txtTitle.setText(strTitle);

        // The icon is loaded circle-cropped, with prof_admin as its placeholder.
        RequestBuilder<Drawable> load = Glide.with(context).load(imageResource)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.mipmap.prof_admin);
        load.into(viewHolder.imgIcon);


        // The click handler is reset on each call, so a reused row reports the item and position
        // it now displays.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, dataModel, position);
                }
            }
        });


        return convertView;
    }

    /**
     * Receives the tapped row, its DataSetting and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, DataSetting clickedItem, int position);
    }
}
