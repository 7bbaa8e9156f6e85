// Stand-in for the necer ncalendar library's WeekCalendar: a ViewPager of weeks (Monday first),
// today's week in the middle; tapping a day or turning to another week (same weekday) selects a
// date and reports it. Today is reported once the listener is set.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.necer.ncalendar.listener.OnWeekCalendarChangedListener;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class WeekCalendar extends ViewPager {

    private static final int PAGE_COUNT = 1000;
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};
    private final LocalDate mToday = new LocalDate();
    private final LocalDate mCenterMonday = mToday.withDayOfWeek(DateTimeConstants.MONDAY);
    private LocalDate mSelectDate = mToday;
    private OnWeekCalendarChangedListener mOnWeekCalendarChangedListener;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        // The attribute set only reaches ViewPager; no calendar attributes such as colours are
        // read, while the library's WeekCalendar takes its styling from XML attributes.
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COUNT;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createWeekView(mondayOf(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(PAGE_COUNT / 2, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 翻页后选中新一周的同一天
                selectDate(mondayOf(position).withDayOfWeek(mSelectDate.getDayOfWeek()));
            }
        });
    }

    public void setOnWeekCalendarChangedListener(final OnWeekCalendarChangedListener listener) {
        mOnWeekCalendarChangedListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onWeekCalendarChanged(mSelectDate);
            }
        });
    }

    private LocalDate mondayOf(int position) {
        return mCenterMonday.plusWeeks(position - PAGE_COUNT / 2);
    }

    private View createWeekView(LocalDate monday) {
        LinearLayout week = new LinearLayout(getContext());
        week.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            final LocalDate date = monday.plusDays(i);
            TextView day = new TextView(getContext());
            day.setGravity(Gravity.CENTER);
            day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            day.setText(WEEK_NAMES[i] + "\n" + date.getDayOfMonth());
            day.setTag(date);
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDate(date);
                }
            });
            updateDayView(day);
            week.addView(day, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return week;
    }

    private void updateDayView(TextView day) {
        LocalDate date = (LocalDate) day.getTag();
        if (date.equals(mSelectDate)) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(0xff1e9e6a);
            day.setBackground(bg);
            day.setTextColor(Color.WHITE);
        } else {
            day.setBackground(null);
            day.setTextColor(date.equals(mToday) ? 0xff1e9e6a : 0xff333333);
        }
    }

    private void selectDate(LocalDate date) {
        if (date.equals(mSelectDate)) {
            return;
        }
        mSelectDate = date;
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup week = (ViewGroup) getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                updateDayView((TextView) week.getChildAt(j));
            }
        }
        if (mOnWeekCalendarChangedListener != null) {
            mOnWeekCalendarChangedListener.onWeekCalendarChanged(date);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (56 * getResources().getDisplayMetrics().density);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
