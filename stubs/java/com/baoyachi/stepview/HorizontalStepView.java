// Stand-in for the baoyachi StepView library's HorizontalStepView: one column per step with a
// state mark and the step name, joined left to right.
package com.baoyachi.stepview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyachi.stepview.bean.StepBean;

import java.util.List;

public class HorizontalStepView extends LinearLayout {

    public HorizontalStepView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The marks and colours are fixed here, whereas the library's view lets callers set its
     * indicator colours and icons.
     */
    public HorizontalStepView setStepViewTexts(List<StepBean> stepsBeanList) {
        removeAllViews();
        for (int i = 0; i < stepsBeanList.size(); i++) {
            StepBean bean = stepsBeanList.get(i);
            int color;
            String mark;
            if (bean.getState() == StepBean.STEP_COMPLETED) {
                color = 0xff1e9e6a;
                mark = "●";
            } else if (bean.getState() == StepBean.STEP_CURRENT) {
                color = 0xffff8a00;
                mark = "◉";
            } else {
                color = 0xffbbbbbb;
                mark = "○";
            }
            TextView step = new TextView(getContext());
            step.setGravity(Gravity.CENTER);
            step.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            step.setTextColor(color);
            step.setText(mark + "\n" + bean.getName());
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return this;
    }
}
