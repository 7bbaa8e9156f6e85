/*
 * Builds a weekly timetable of text-view cells each time show is called: a narrow column of
 * section numbers, then one equal-width column per weekday. Courses from the stored list go into
 * their weekday column at their start section and stretch over their section range. Empty cells
 * fill the gaps. setCourses and hideWeekendColumn only store values, so show must be called
 * afterwards to rebuild the grid.
 */
package com.ixrorio.xuedao.adult.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.domain.LiteCourse;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 周课表：首行为星期，左列为节次，课程按 weekday(0=周一) 和 startSection~endSection 放入对应格子
 */
public class LiteSyllabusView extends LinearLayout {

    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * The grid always has at least eight sections and grows to the largest end section of any
     * course.
     */
    private static final int MIN_SECTIONS = 8;
    /**
     * Colour is chosen by the course's position in the list modulo 5, so the sixth course reuses
     * the first colour.
     */
    private static final int[] COURSE_COLORS = {0xff5ab88f, 0xff6fa8dc, 0xfff6b26b, 0xffc27ba0, 0xff8e7cc3};
    private boolean hideWeekend;
    private List<LiteCourse> mCourses = new ArrayList<>();

    public LiteSyllabusView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public LiteSyllabusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void hideWeekendColumn(boolean hide) {
        hideWeekend = hide;
    }

    public void setCourses(List<LiteCourse> courses) {
        // Stores the caller's list itself; later changes to it appear on the next show call.
        mCourses = courses;
    }

    //按当前课程重新绘制课表
    public void show() {
        // All previous cells are removed first, so repeated calls do not stack grids.
        removeAllViews();
        int sections = MIN_SECTIONS;
        for (LiteCourse course : mCourses) {
            sections = Math.max(sections, course.getEndSection());
        }
        int cellHeight = DensityUtil.dip2px(getContext(), 56);
        // Hiding the weekend keeps only indexes 0 to 4, Monday to Friday; courses with weekday 5
        // or 6 are then not drawn.
        int days = hideWeekend ? 5 : 7;

        // 节次列
        LinearLayout sectionColumn = column();
        // The corner cell and each day header are half a section tall, so header and section rows
        // line up across columns.
        sectionColumn.addView(cell("", 1, cellHeight / 2, 0));
        for (int s = 1; s <= sections; s++) {
            sectionColumn.addView(cell(String.valueOf(s), 1, cellHeight, 0));
        }
        // The section column is a fixed 28 dp wide, while day columns get width 0 and weight 1 so
        // they share the rest equally.
        addView(sectionColumn, new LayoutParams(DensityUtil.dip2px(getContext(), 28), LayoutParams.WRAP_CONTENT));

        for (int day = 0; day < days; day++) {
            LinearLayout dayColumn = column();
            dayColumn.addView(cell(WEEK_NAMES[day], 1, cellHeight / 2, 0));
            int section = 1;
            // A course running from section 3 to 4 adds one cell 2 × 56 dp tall and moves section
            // from 3 to 5; a course whose start falls inside such a span is never looked up and so
            // is not drawn.
            while (section <= sections) {
                LiteCourse course = findCourse(day, section);
                if (course == null) {
                    dayColumn.addView(cell("", 1, cellHeight, 0));
                    section++;
                } else {
                    // An end before the start still gives a one-section cell rather than a zero or
                    // negative height.
                    int span = Math.max(1, course.getEndSection() - course.getStartSection() + 1);
                    // indexOf scans mCourses, so the colour follows the course's place in that
                    // list rather than its place in the grid.
                    int color = COURSE_COLORS[mCourses.indexOf(course) % COURSE_COLORS.length];
                    dayColumn.addView(cell(course.getName(), span, cellHeight, color));
                    section += span;
                }
            }
            addView(dayColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Returns the first course in list order whose weekday and start section match; later ones for
     * the same slot are ignored.
     */
    private LiteCourse findCourse(int weekday, int section) {
        for (LiteCourse course : mCourses) {
            if (course.getWeekday() == weekday && course.getStartSection() == section) {
                return course;
            }
        }
        return null;
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        return column;
    }

    /**
     * Colour 0 marks a plain cell with grey text and no background; any other colour gives a
     * rounded filled cell with white text, and the height is cellHeight times span.
     */
    private TextView cell(String text, int span, int cellHeight, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        if (color != 0) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color);
            bg.setCornerRadius(DensityUtil.dip2px(getContext(), 4));
            cell.setBackground(bg);
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setTextColor(0xff666666);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight * span);
        // Margins are 1 px on each side, not scaled by density.
        lp.setMargins(1, 1, 1, 1);
        cell.setLayoutParams(lp);
        return cell;
    }
}
