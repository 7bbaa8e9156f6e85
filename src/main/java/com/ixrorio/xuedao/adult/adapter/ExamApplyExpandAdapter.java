/*
 * Drives an ExpandableListView for exam registration. Each group is one sitting from
 * ExamApply.getList(), and each child is a course in that sitting. Every child's checkbox state is
 * read from a shared list of course names. The constructor seeds that list with courses whose
 * status is "ybk", getChildView renders the checked state from it, and chooseRefresh flips a
 * checkbox, edits a list and calls notifyDataSetChanged so every row redraws. Selection is keyed
 * by course name only, so courses with the same name in different sittings show the same checked
 * state.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ExamApply;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

/**
 * 报考列表：组为考试场次（日期+时间），子项为该场次的课程，勾选的课程名保存在 applySubject 中
 */
public class ExamApplyExpandAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ExamApply mExamApply;
    /**
     * This list of selected course names is owned by the caller. The adapter adds to it in the
     * constructor and reads it on every child bind, so the caller always sees the current
     * selections.
     */
    private List<String> applySubject;

    public ExamApplyExpandAdapter(Context context, ExamApply examApply, List<String> applySubject) {
        this.mContext = context;
        this.mExamApply = examApply;
        this.applySubject = applySubject;
        // 已报考的课程默认选中
        for (ExamApply.ExamApplyList examApplyList : examApply.getList()) {
            for (ExamApply.ExamApplyList.ExamApplySubject subject : examApplyList.getSubject()) {
                // The contains test keeps a name from being added twice, whether the caller's list
                // already held it or the same course appears in several sittings.
                if ("ybk".equals(subject.getStatus()) && !applySubject.contains(subject.getCurName())) {
                    applySubject.add(subject.getCurName());
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        // Counts come straight from the model, so getList() and each group's getSubject() must be
        // non-null.
        return mExamApply.getList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mExamApply.getList().get(groupPosition).getSubject().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mExamApply.getList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mExamApply.getList().get(groupPosition).getSubject().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within their group. Because hasStableIds returns false, these
        // position-based ids are not promised to survive data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A group row has a single TextView, so it is reused without a holder and the view is
        // looked up again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_apply_group, parent, false);
        }
        ExamApply.ExamApplyList bean = mExamApply.getList().get(groupPosition);
        // 类型 4 用报考日期，其余用考试日期
        String date = bean.getTypes() == 4 ? bean.getBkDate() : bean.getKsDate();
        ((TextView) convertView.findViewById(R.id.exam_time)).setText(TimeUtil.getTime1(Long.parseLong(date)) + " " + bean.getKsTime());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_apply_child, parent, false);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
            holder.courseState = (TextView) convertView.findViewById(R.id.course_state);
            holder.courseCb = (CheckBox) convertView.findViewById(R.id.course_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamApply.ExamApplyList.ExamApplySubject subject = mExamApply.getList().get(groupPosition).getSubject().get(childPosition);
        // The title is the name with the code in parentheses. For example, name 高等数学 and code
        // 00020 give 高等数学(00020).
        holder.courseTitle.setText(subject.getCurName() + "(" + subject.getCurCode() + ")");
        // Status "pas" shows the score in red. Status "ybk" shows a green registered label that
        // adds 已审核 when ischeck is 1. Any other status hides the label. The hiding branch matters
        // because a recycled row may still have the label visible from an earlier course.
        if ("pas".equals(subject.getStatus())) {
            holder.courseState.setText("已通过,分数：" + subject.getCj());
            holder.courseState.setTextColor(mContext.getResources().getColor(R.color.common_red));
            holder.courseState.setVisibility(View.VISIBLE);
        } else if ("ybk".equals(subject.getStatus())) {
            holder.courseState.setText(subject.getIscheck() == 1 ? "已报考(已审核)" : "已报考");
            holder.courseState.setTextColor(mContext.getResources().getColor(R.color.common_green));
            holder.courseState.setVisibility(View.VISIBLE);
        } else {
            holder.courseState.setVisibility(View.GONE);
        }
        // The checkbox is set from the name list on every bind, so a recycled row never keeps
        // another course's check.
        holder.courseCb.setChecked(applySubject.contains(subject.getCurName()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 切换一门课程的选中状态并刷新
     */
    public void chooseRefresh(int groupPosition, int childPosition, String curName, CheckBox registerCb, List<String> applySubject) {
        // The new state comes from the checkbox's current checked flag, and the name is then
        // removed from or added to the list argument to match. Removing a name that is absent
        // leaves the list unchanged.
        if (registerCb.isChecked()) {
            registerCb.setChecked(false);
            applySubject.remove(curName);
        } else {
            registerCb.setChecked(true);
            applySubject.add(curName);
        }
        // This redraws every visible child, and each child checkbox is set again from the
        // adapter's own applySubject list.
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView courseTitle;
        private TextView courseState;
        private CheckBox courseCb;
    }
}
