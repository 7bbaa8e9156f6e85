/*
 * Feeds a ListView from three parallel lists: titles, background drawable ids and explanation
 * texts, all read at the same position. The row count follows the title list, so the other two
 * lists must be at least as long. Rows are inflated once and reused through a holder kept in the
 * view's tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

import java.util.List;

public class LearningCenterEvent2Adapter extends BaseAdapter {
    private Context mContext;
    private List<String> eventTitle;
    private List<Integer> eventBg;
    private List<String> eventExplain;

    public LearningCenterEvent2Adapter(Context mContext, List<String> eventTitle, List<Integer> eventBg, List<String> eventExplain) {
        this.mContext = mContext;
        this.eventTitle = eventTitle;
        this.eventBg = eventBg;
        this.eventExplain = eventExplain;
    }

    @Override
    public int getCount() {
        return eventTitle.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns only the title string, not a combined record.
        return eventTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches child lookups only for a fresh row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_learning_center_event2, parent, false);
            holder.eventTitle = convertView.findViewById(R.id.event_title);
            holder.eventImage = convertView.findViewById(R.id.event_image);
            holder.eventExplain = convertView.findViewById(R.id.event_explain);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.eventTitle.setText(eventTitle.get(position));
        // The drawable is set as the view background, not as its image source.
        holder.eventImage.setBackgroundResource(eventBg.get(position));
        holder.eventExplain.setText(eventExplain.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView eventTitle;
        private ImageView eventImage;
        private TextView eventExplain;
    }
}
