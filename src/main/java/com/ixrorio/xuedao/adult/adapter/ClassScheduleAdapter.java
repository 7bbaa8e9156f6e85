/*
 * Lists a class timetable; each row shows the course name with its code, the session number with
 * the teacher, and a sign-in button. The button's listener hands the row's position and curriculum
 * id back to the hosting ClassScheduleActivity. It calls startVeriface when the adapter was built
 * with face verification required and signinAffirm otherwise, so the context passed in must be
 * that activity.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ClassScheduleActivity;
import com.ixrorio.xuedao.adult.domain.Curriculum;

import java.util.List;

/**
 * 班级---课表---适配器
 */
public class ClassScheduleAdapter extends BaseAdapter {
    private Context mContext;
    private List<Curriculum.CurriculumList> mCurriculumList;
    private int userId;
    /**
     * Fixed at construction; it decides which activity method the sign-in button calls.
     */
    private boolean needVeriface;



    public ClassScheduleAdapter(Context context, List<Curriculum.CurriculumList> curriculumList, boolean veriface) {
        this.mContext = context;
        this.mCurriculumList = curriculumList;
        this.needVeriface = veriface;
    }

    @Override
    public int getCount() {
        return mCurriculumList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCurriculumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_schedule, parent,false);
            holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
            holder.classTime = (TextView) convertView.findViewById(R.id.class_time);
            holder.signinBtn = (TextView) convertView.findViewById(R.id.signin_btn);
            holder.signinAleady = (TextView) convertView.findViewById(R.id.signin_aleady);
            holder.signinUndone = (TextView) convertView.findViewById(R.id.signin_undone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Curriculum.CurriculumList curriculum = mCurriculumList.get(position);
        // For example, name "Math" and code "M1" show as "Math(M1)".
        holder.subjectTitle.setText(curriculum.getCurName() + "(" + curriculum.getCurCode() + ")");
        // Shows "第N节", then two spaces and the teacher name, where N is getPkKs.
        holder.classTime.setText("第" + curriculum.getPkKs() + "节  " + curriculum.getTeacherName());
        // Each bind creates a listener carrying the current position, so a recycled row signs in
        // for the item it now displays.
        holder.signinBtn.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    class ViewHolder{
        private TextView subjectTitle;
        private TextView classTime;
        private TextView signinBtn;
        private TextView signinAleady;
        private TextView signinUndone;
    }

    class MyClickListener implements View.OnClickListener{
        /**
         * The position is captured at bind time, but the id is looked up only at click time, so
         * the id reflects the list's contents at the moment of the click.
         */
        int position;
        public MyClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // 需要人脸验证时先验证，通过后再确认签到
            int id = mCurriculumList.get(position).getId();
            // Both branches cast the context, which throws ClassCastException if the adapter was
            // built with anything but a ClassScheduleActivity.
            if (needVeriface) {
                ((ClassScheduleActivity) mContext).startVeriface(position, id);
            } else {
                ((ClassScheduleActivity) mContext).signinAffirm(position, id);
            }
        }
    }
}
