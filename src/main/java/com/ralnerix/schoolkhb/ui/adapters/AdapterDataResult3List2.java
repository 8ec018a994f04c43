/*
 * Shows DataSchool3 items in list_data_result3_list2 rows, with the item's name as the title and
 * its location text in txtNews. getView reuses a passed-in row through the ViewHolder stored in
 * its tag, or inflates and caches a new one. It then animates the row by scroll direction and
 * forwards taps on the title or the row to the listener set with setOnItemClickListener.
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

import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataSchool3;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.util.ArrayList;

public class AdapterDataResult3List2 extends ArrayAdapter<DataSchool3> {
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    /**
     * This is the same list the ArrayAdapter superclass holds, so the positions given to getView
     * index it directly.
     */
    private ArrayList<DataSchool3> dataSchool3s;
    private int lastPosition = -1;
    private SessionHandler session;

    private OnItemClickListener mOnItemClickListener;

    Context context;

    Integer codeKhet, codeSrok;

    public interface OnItemClickListener {
        void onItemClick(View view, DataSchool3 dataSchool3, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The list is shared with the superclass, and the layout id passed up matches the one getView
     * inflates.
     */
    public AdapterDataResult3List2(ArrayList<DataSchool3> data, Context context, Integer khet, Integer srok) {
        super(context, R.layout.list_data_result3_list2, data);
        this.session = new SessionHandler(context);
        this.dataSchool3s = data;
        this.context = context;
        this.codeKhet = khet;
        this.codeSrok = srok;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AdapterDataResult3List2.FONT_KHMER0 = Typeface.createFromAsset( getContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        AdapterDataResult3List2.FONT_KHMER1 = Typeface.createFromAsset( getContext().getAssets(), "font/khmeros_battambang.ttf");

        // Get the data item for this position
        final DataSchool3 dataSchool = dataSchool3s.get(position);

        // Check if an existing view is being reused, otherwise inflate the view
        final AdapterDataResult3List2.ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Only freshly inflated rows look up their views and set the title typeface; a reused row
        // takes its ViewHolder from the tag and keeps the typeface it already has.
        if (convertView == null) {

            viewHolder = new AdapterDataResult3List2.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_data_result3_list2, parent, false);

            viewHolder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);

            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            viewHolder.txtTitle.setTypeface(AdapterDataResult3List2.FONT_KHMER0);

            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.img_user);

            viewHolder.txtNews = (TextView) convertView.findViewById(R.id.txtNews);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdapterDataResult3List2.ViewHolder) convertView.getTag();
            result = convertView;
        }

        // lastPosition starts at -1, so position 0 slides up from the bottom; after that, moving
        // to a lower position, for example from 7 to 6, plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // Data into the view using the data object

        final DataSchool3 current = dataSchool3s.get(position);
        // The name goes to the title and get_loc to txtNews; unlike a count-based check, no row is
        // hidden here, whatever the values are.
        String sTitle = current.get_name();

        viewHolder.txtTitle.setText(sTitle);

        sTitle = current.get_loc();
        viewHolder.txtNews.setText(sTitle);


        // Title taps and row taps both pass the current item and its position, and nothing happens
        // until a listener is set.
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

    /**
     * Cached row views kept in the row's tag; txtNews holds the location line under the title.
     */
    private static class ViewHolder {
        TextView txtTitle, txtTitleKH, txtNews;
        ImageView imageView, imgIcon;
        RelativeLayout rl_main;
    }
}
