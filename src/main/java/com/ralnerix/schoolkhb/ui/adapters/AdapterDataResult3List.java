/*
 * Binds a list of DataKhet items to list_data_result3_list rows. getView inflates a row only when
 * none is passed in, caches its views in a ViewHolder kept in the row's tag, then builds the title
 * from the item's count and location fields and hides rows whose count is zero. Each bind plays a
 * slide animation whose direction depends on the previously bound position. Taps on the title or
 * on the whole row go to the one listener set through setOnItemClickListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataKhet;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.util.ArrayList;

public class AdapterDataResult3List extends ArrayAdapter<DataKhet> {
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    private ArrayList<DataKhet> dataKhets;
    /**
     * Position bound most recently; it starts at -1, so the first row bound (position 0) counts as
     * moving down the list.
     */
    private int lastPosition = -1;
    private SessionHandler session;

    private OnItemClickListener mOnItemClickListener;

    Context context;

    Integer codeKhet, codeSrok;

    public interface OnItemClickListener {
        void onItemClick(View view, DataKhet DataKhet, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterDataResult3List(ArrayList<DataKhet> data, Context context, Integer khet, Integer srok) {
        super(context, R.layout.list_data_result3_list, data);
        this.session = new SessionHandler(context);
        this.dataKhets = data;
        this.context = context;
        this.codeKhet = khet;
        this.codeSrok = srok;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AdapterDataResult3List.FONT_KHMER0 = Typeface.createFromAsset( getContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        AdapterDataResult3List.FONT_KHMER1 = Typeface.createFromAsset( getContext().getAssets(), "font/khmeros_battambang.ttf");

        // Get the data item for this position
        final DataKhet dataKhet = dataKhets.get(position);

        // Check if an existing view is being reused, otherwise inflate the view
        final AdapterDataResult3List.ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means there is no row to reuse, so one is inflated, its views are
        // looked up once, and they are stored in the tag so later reuses skip findViewById.
        if (convertView == null) {

            viewHolder = new AdapterDataResult3List.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_data_result3_list, parent, false);

            viewHolder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);

            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            viewHolder.txtTitle.setTypeface(AdapterDataResult3List.FONT_KHMER0);

            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.img_user);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdapterDataResult3List.ViewHolder) convertView.getTag();
            result = convertView;
        }

        // A row bound at a higher position than the last one slides up from the bottom, and any
        // other row slides down from the top; binding 5 after 4 uses up_from_bottom, and binding 3
        // after 4 uses down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // Data into the view using the data object

        final DataKhet current = dataKhets.get(position);

        // When n_loc1 is "0", the title is a fixed Khmer prefix followed by the count and the type
        // in parentheses; otherwise get_loc1 is a 1-based index into Config.sSchool, so loc1 "3"
        // with count "12" gives sSchool[2] + " (12)".
        String sTitle = (current.n_loc1.equals("0")) ?  "ទូទាំងស្រុក " + current.get_count()+ " (" + current.get_type()+ ")":
                Config.sSchool[Integer.parseInt(current.get_loc1())-1]+" (" + current.get_count() + ")";

        // get_count must be an integer string or parseInt throws; a count of 0 or less hides the
        // row container and the title instead of showing the text.
        if (Integer.parseInt(current.get_count()) >0) {
            viewHolder.txtTitle.setText(sTitle);
            viewHolder.rl_main.setVisibility(View.VISIBLE);
            viewHolder.txtTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl_main.setVisibility(View.GONE);
            viewHolder.txtTitle.setVisibility(View.GONE);
        }

        // Both the title and the whole row report the same item and position; taps made before a
        // listener is set do nothing.
        viewHolder.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, current, position);
                }
            }
        });

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, current, position);
                }
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }

    private static class ViewHolder {
        TextView txtTitle, txtTitleKH;
        ImageView imageView, imgIcon;
        RelativeLayout rl_main;
    }
}
