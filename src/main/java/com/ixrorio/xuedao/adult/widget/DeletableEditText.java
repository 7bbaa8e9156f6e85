/*
 * Edit field that shows a grey round clear icon at its right end while it is focused and holds
 * text, and clears the text when a touch is released over that icon. Visibility is recomputed on
 * each text change and each focus change. The icon goes into the right compound drawable slot
 * without disturbing the other three.
 */
package com.ixrorio.xuedao.adult.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空
 */
public class DeletableEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public DeletableEditText(Context context) {
        super(context);
        init();
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeletableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 占位图形：灰色圆点
        GradientDrawable clear = new GradientDrawable();
        clear.setShape(GradientDrawable.OVAL);
        clear.setColor(0xffcccccc);
        // 18 dp converted to pixels; the bounds must be set because setCompoundDrawables, unlike
        // the intrinsic-bounds variant, draws with the bounds already on the drawable.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clear.setSize(size, size);
        clear.setBounds(0, 0, size, size);
        mClearDrawable = clear;
        // Starts hidden, so an empty or unfocused field shows no icon.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text through the icon also arrives here with length 0, which hides
                // the icon again.
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // getText is checked for null before its length is read.
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so the hit test only runs while the icon is shown; any
        // release whose x lies past the width minus right padding minus icon width, padding area
        // included, counts as a tap on it.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
        }
        // The event still goes to the superclass, so cursor placement and focus handling run for
        // the same touch.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
