/*
 * Shows each DataSetting as a list row with its title in a Khmer font loaded from the app's assets
 * and a circle-cropped icon found as a mipmap resource by name. Rows are recycled through a
 * ViewHolder kept in the row's tag, so views are looked up and the font is set only when a row is
 * first inflated. Each bound row plays an enter animation whose direction depends on whether the
 * list is moving forward or back. Row clicks go to an optional listener together with the item and
 * its position.
 */
package com.ralnerix.schoolkhb.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataSetting;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.util.ArrayList;

public class AdapterSetting extends ArrayAdapter<DataSetting> {

    private ArrayList<DataSetting> dataSet;
    Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at -1 so the first row bound, position 0, counts as moving forward and slides up from
     * the bottom.
     */
    private int lastPosition = -1;
    private SessionHandler session;

    public interface OnItemClickListener {
        void onItemClick(View view, DataSetting obj, int pos);
    }

    public static Typeface FONT_KHMER2;
    /**
     * The listener may stay null, in which case clicks on rows are ignored.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterSetting(ArrayList<DataSetting> data , Context context) {
        super(context, R.layout.list_setting, data);
        session = new SessionHandler(context);
        this.dataSet = data;
        this.context=context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The static font field is reassigned on every bind, but it is only applied to rows that
        // are newly inflated.
        FONT_KHMER2 = Typeface.createFromAsset(getContext().getAssets(), "font/khmeros_battambang.ttf");
        final DataSetting dataModel = dataSet.get(position);
        final AdapterSetting.ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // stored in the tag. A recycled row takes its holder back from the tag and keeps the font
        // it already has.
        if (convertView == null) {
            viewHolder = new AdapterSetting.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_setting, parent, false);
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            viewHolder.txtTitle.setTypeface(FONT_KHMER2);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.img_user);
            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdapterSetting.ViewHolder) convertView.getTag();
            result=convertView;
        }
        // The direction comes from comparing with the last bound position. After row 3, binding
        // row 4 (4 > 3) gives up_from_bottom, and binding row 2 after that gives down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;
        String n_title = dataModel.getN_title();
        String n_icon = Config.getBaseName(dataModel.getN_icon());
        String n_id = dataModel.getN_id();
        // getIdentifier returns 0 when the package has no mipmap with that name.
        Integer IMG_ID = context.getResources().getIdentifier(n_icon, "mipmap", context.getPackageName());
        viewHolder.txtTitle.setText(n_title);

        // While the icon loads, Glide shows the prof_admin placeholder, cropped to a circle.
        Glide.with(context).load(IMG_ID)
                .apply( RequestOptions.circleCropTransform())
                .placeholder(R.mipmap.prof_admin)
                .into(viewHolder.imgIcon);

        // Forward row clicks to the listener
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View viewg) {

                // The listener is read when the click happens, so one set after rows are bound
                // still gets clicks. The item and position passed are the ones from this row's
                // latest bind.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewg, dataModel, position);
                }

            }

        });

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Only txtTitle and imgIcon are filled in when a row is inflated.
     */
    private static class ViewHolder {
        TextView txtTitle;
        TextView txtTitleKH;
        ImageView imgIcon;
        ImageView imageView;
    }

}
