/*
 * Lists exams with a cover image, a title and a time line built from start and end timestamps held
 * as strings. The type passed at construction picks one of two time layouts. Each bind parses the
 * strings to numbers, converts them to milliseconds and formats them through TimeUtil.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.OnlineExam;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

public class UnderwayExamAdapter extends BaseAdapter {

    private Context mContext;
    private List<OnlineExam.OnlineExamList.OnlineExamListInfo> mOnlineExamListDetails;
    /**
     * A value of 1 selects the getTime3 start-to-end layout; any other value selects the layout
     * built from getTime12 and getTime5.
     */
    private int type;

    public UnderwayExamAdapter(Context mContext, List<OnlineExam.OnlineExamList.OnlineExamListInfo> mOnlineExamListDetails, int type) {
        this.mContext = mContext;
        this.mOnlineExamListDetails = mOnlineExamListDetails;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mOnlineExamListDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mOnlineExamListDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_underway_exam,parent,false);
            viewHolder.examTime = convertView.findViewById(R.id.exam_time);
            viewHolder.subjectTitle = convertView.findViewById(R.id.subject_title);
            viewHolder.subjectImage = convertView.findViewById(R.id.subject_image);
            viewHolder.learnStart = convertView.findViewById(R.id.learn_start);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //赋值
        OnlineExam.OnlineExamList.OnlineExamListInfo onlineExamListInfo = mOnlineExamListDetails.get(position);
        // The cover is requested on every bind with the shared course image options, so a recycled
        // row shows the current exam's image.
        ImageLoader.getInstance().displayImage(onlineExamListInfo.getSubject_img(), viewHolder.subjectImage, ImageLoaderProperty.setCourseImageProperty(),new AnimateFirstDisplayListener());
        viewHolder.subjectTitle.setText(onlineExamListInfo.getExam_title());
        // times are given in seconds
        if (type == 1) {
            // Each value is parsed with Long.parseLong and multiplied by 1000, so "1500" becomes
            // 1500000 ms. A null or non-numeric string makes parseLong throw
            // NumberFormatException, and the bind fails. In this branch both start and end are
            // formatted with getTime3 and joined by a separator.
            viewHolder.examTime.setText("考试时间：" + TimeUtil.getTime3(Long.parseLong(onlineExamListInfo.getGroup_start_time()) * 1000) + " 至 " + TimeUtil.getTime3(Long.parseLong(onlineExamListInfo.getGroup_end_time()) * 1000));
        }else {
            // The start is formatted twice, once with getTime12 and once with getTime5, while the
            // end is formatted only with getTime5. The line therefore shows one start stamp
            // followed by a start-to-end range.
            viewHolder.examTime.setText("考试时间：" + TimeUtil.getTime12(Long.parseLong(onlineExamListInfo.getGroup_start_time()) * 1000) + " " + TimeUtil.getTime5(Long.parseLong(onlineExamListInfo.getGroup_start_time()) * 1000) + "-" + TimeUtil.getTime5(Long.parseLong(onlineExamListInfo.getGroup_end_time()) * 1000));
        }
        return convertView;
    }

    class ViewHolder{
        private TextView examTime;
        private TextView subjectTitle;
        private ImageView subjectImage;
        private TextView learnStart;
    }
}
