// Stand-in for the baoyachi StepView library's StepBean: a step name and its state
// (1 done, -1 current, 0 not reached).
package com.baoyachi.stepview.bean;

public class StepBean {

    public static final int STEP_UNDO = 0;
    public static final int STEP_CURRENT = -1;
    public static final int STEP_COMPLETED = 1;

    private String name;
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
