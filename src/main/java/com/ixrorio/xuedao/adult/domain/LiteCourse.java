/*
 * Describes one class in a timetable: a name, a position, a start and end section, a weekday, a
 * note and an active flag. All are set through setters, and some are read back through getters.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 课程表中的一节课
 */
public class LiteCourse implements Serializable {

    private String name;
    private String position;
    /**
     * Nothing here checks that startSection is no greater than endSection or that weekday is in
     * any range, so callers must supply consistent values.
     */
    private int startSection;
    private int endSection;
    private int weekday;
    private String note;
    private boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getStartSection() {
        return startSection;
    }

    public void setStartSection(int startSection) {
        this.startSection = startSection;
    }

    public int getEndSection() {
        return endSection;
    }

    public void setEndSection(int endSection) {
        this.endSection = endSection;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
