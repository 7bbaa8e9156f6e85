/*
 * Backs a list of video transcoding options, one row per item showing its specs text, with the row
 * at the selected index drawn in common_green and the rest in white. The index comes from the
 * constructor and changes through update, which notifies the list so it redraws. Rows reuse
 * convertView, keeping a ViewHolder in its tag so the TextView is looked up once per inflated
 * view.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.VideoCatalog;

import java.util.List;

public class VideoClearAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoCatalog.VideoCatalogList.VideoTranscoding> mVideoTranscoding;
    /**
     * Index of the highlighted row; a value outside 0..size-1, such as -1, leaves every row white.
     */
    private int currentPosition;

    public VideoClearAdapter(Context context, List<VideoCatalog.VideoCatalogList.VideoTranscoding> videoTranscoding, int position) {
        mContext = context;
        mVideoTranscoding = videoTranscoding;
        currentPosition = position;
    }

    @Override
    public int getCount() {
        return mVideoTranscoding.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoTranscoding.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //通过LayoutInflater的静态方法，给convertView赋值item布局文件
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_video_clear, parent, false);
            //初始化当前convertView下的控件对象
            viewHolder.clearType = convertView.findViewById(R.id.clear_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //获取当前item数据
        VideoCatalog.VideoCatalogList.VideoTranscoding videoTranscoding = mVideoTranscoding.get(position);
        viewHolder.clearType.setText(videoTranscoding.getSpecs());

        // Both branches set a colour because a recycled view keeps the previous row's colour;
        // without the else a reused highlighted view would stay green.
        if (position == currentPosition) {
            viewHolder.clearType.setTextColor(mContext.getResources().getColor(R.color.common_green));
        } else {
            viewHolder.clearType.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    /**
     * Example: update(2) turns row 2 green and the previously selected row white on redraw; the
     * data list itself is unchanged.
     */
    public void update(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView clearType;
    }
}
