/*
 * Feeds a ListView of titled tiles from parallel lists of title text, background drawable ids and
 * optional foreground icon ids. The row count follows the title list. The second constructor also
 * takes a text-size mode; mode 1 draws titles at 13sp, and any other value leaves the layout's
 * size. Rows are reused through a holder kept in the view's tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

import java.util.List;

public class LearningCenterEventAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> eventTitle;
    private List<Integer> eventIcon;
    private List<Integer> eventBg;
    /**
     * Left at 0 by the four-argument constructor, so titles keep the layout's text size.
     */
    private int wordType;

    public LearningCenterEventAdapter(Context mContext, List<String> eventTitle, List<Integer> eventIcon, List<Integer> eventBg) {
        this.mContext = mContext;
        this.eventTitle = eventTitle;
        this.eventIcon = eventIcon;
        this.eventBg = eventBg;
    }

    public LearningCenterEventAdapter(Context mContext, List<String> eventTitle, List<Integer> eventIcon, List<Integer> eventBg, int wordType) {
        this.mContext = mContext;
        this.eventTitle = eventTitle;
        this.eventIcon = eventIcon;
        this.eventBg = eventBg;
        this.wordType = wordType;
    }

    @Override
    public int getCount() {
        return eventTitle.size();
    }

    @Override
    public Object getItem(int position) {
        return eventTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_learning_center_event, parent, false);
            holder.eventTitle = convertView.findViewById(R.id.event_title);
            holder.eventImage = convertView.findViewById(R.id.event_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.eventTitle.setText(eventTitle.get(position));
        // The background is set on every row, whether or not an icon is drawn on top of it.
        holder.eventImage.setBackgroundResource(eventBg.get(position));
        // An empty icon list means tiles show only their background. A non-empty list must have an
        // entry for every title position.
        if (eventIcon.size() != 0) {
            holder.eventImage.setImageResource(eventIcon.get(position));
        }
        // The mode is fixed for the adapter's lifetime, so every row, recycled or new, gets the
        // same size and no reset branch is needed.
        if (wordType == 1) {
            holder.eventTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView eventTitle;
        private ImageView eventImage;
    }
}
