// Stand-in for the necer ncalendar library's week-calendar listener: the selected date.
package com.necer.ncalendar.listener;

import org.joda.time.LocalDate;

public interface OnWeekCalendarChangedListener {

    void onWeekCalendarChanged(LocalDate date);
}
