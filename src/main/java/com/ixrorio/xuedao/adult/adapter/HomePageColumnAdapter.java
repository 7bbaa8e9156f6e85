/*
 * Builds the column entries of the learning-center grid or list from three parallel lists: titles,
 * icon resource ids and background resource ids. The entry at each position takes one element from
 * each list. The count comes from the titles alone.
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

/**
 * 学习中心 界面 列表栏目课程列表
 */
public class HomePageColumnAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> columnTitle;
    private List<Integer> columnIcon, columnBg;

    /**
     * The three lists are matched by index. The icon and background lists must be at least as long
     * as the title list, or getView throws IndexOutOfBoundsException.
     */
    public HomePageColumnAdapter(Context context, List<String> columnTitle, List<Integer> columnIcon, List<Integer> columnBg) {
        this.mContext = context;
        this.columnTitle = columnTitle;
        this.columnIcon = columnIcon;
        this.columnBg = columnBg;
    }


    @Override
    public int getCount() {
        return columnTitle.size();
    }

    @Override
    public Object getItem(int position) {
        return columnTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Inflates and caches the title and image views on first use, then reuses the holder from
        // the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_learning_center_event, parent, false);
            vh.columnTitle = (TextView) convertView.findViewById(R.id.event_title);
            vh.columnImage = (ImageView) convertView.findViewById(R.id.event_image);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.columnTitle.setText(columnTitle.get(position));
        // The icon is drawn as the image content and the background id is drawn behind it, so both
        // come from the same position.
        vh.columnImage.setImageResource(columnIcon.get(position));
        vh.columnImage.setBackgroundResource(columnBg.get(position));
        return convertView;
    }


    /**
     * Holds the column's title and image views.
     */
    class ViewHolder {
        private TextView columnTitle;/*栏目标题*/
        private ImageView columnImage;/*栏目图片*/
    }
}
