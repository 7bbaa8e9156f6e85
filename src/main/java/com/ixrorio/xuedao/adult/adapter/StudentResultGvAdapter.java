/*
 * Shows course results in a list or grid, each row with the course code, the title and a result
 * badge. The badge is chosen from types and the score string: types 7 shows a certificate label, a
 * null score hides the badge, the three exact strings "-1.0", "-2.0" and "-3.0" map to fixed
 * labels, and any other score is shown followed by "分". The badge's original text colors are saved
 * once per inflated view and restored on every bind.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.StudentResult.StudentResultInfo;

import java.util.List;

public class StudentResultGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<StudentResultInfo> mStudentResultInfo;

    public StudentResultGvAdapter(Context context, List<StudentResultInfo> studentResultInfo) {
        mContext = context;
        mStudentResultInfo = studentResultInfo;
    }

    @Override
    public int getCount() {
        return mStudentResultInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mStudentResultInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_result_gv, parent, false);
            holder.courseCode = convertView.findViewById(R.id.course_code);
            holder.courseTitle = convertView.findViewById(R.id.course_title);
            holder.studentResult = convertView.findViewById(R.id.student_result);
            // The text colors from the layout are saved once, at inflation, and reused to undo
            // per-row color changes later.
            holder.defaultResultColors = holder.studentResult.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudentResultInfo StudentResultInfo = mStudentResultInfo.get(position);
        holder.courseCode.setText(StudentResultInfo.getCourse_code());
        holder.courseTitle.setText(StudentResultInfo.getCourse_title());
        // Colors are reset before any branch runs, because the "-2.0" branch turns the text white
        // and a recycled row would otherwise keep white text.
        holder.studentResult.setTextColor(holder.defaultResultColors);
        // types is checked first, so for types 7 the score is never looked at, even when it is
        // null.
        if (StudentResultInfo.getTypes() == 7) {
            holder.studentResult.setVisibility(View.VISIBLE);
            holder.studentResult.setText("证书抵免");
            holder.studentResult.setBackgroundResource(R.drawable.certificate_bg2);
        } else if (StudentResultInfo.getScore() == null) {
            holder.studentResult.setVisibility(View.GONE);
        } else {
            holder.studentResult.setVisibility(View.VISIBLE);
            // The special scores are matched as exact strings, so "-1" or "-1.00" would fall
            // through to the last branch and show "-1分".
            if (StudentResultInfo.getScore().equals("-1.0")) {
                holder.studentResult.setText("缺考");
                holder.studentResult.setBackgroundResource(R.drawable.certificate_bg3);
            } else if (StudentResultInfo.getScore().equals("-2.0")) {
                holder.studentResult.setText("违纪");
                holder.studentResult.setTextColor(Color.WHITE);
                holder.studentResult.setBackgroundResource(R.drawable.certificate_bg3);
            } else if (StudentResultInfo.getScore().equals("-3.0")) {
                holder.studentResult.setText("免考");
                holder.studentResult.setBackgroundResource(R.drawable.certificate_bg2);
            } else {
                // A score of "85.5" shows as "85.5分" on the first badge background.
                holder.studentResult.setText(StudentResultInfo.getScore() + "分");
                holder.studentResult.setBackgroundResource(R.drawable.certificate_bg1);
            }
        }

        return convertView;
    }

    /**
     * Caches the three text views and the badge's original colors for reuse across binds.
     */
    class ViewHolder {
        private TextView courseCode;
        private TextView courseTitle;
        private TextView studentResult;
        private ColorStateList defaultResultColors;
    }
}
