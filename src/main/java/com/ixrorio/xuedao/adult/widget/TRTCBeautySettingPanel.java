/*
 * Control panel with two beauty-style radio buttons and three seek bars for beauty, whitening and
 * ruddy levels from 0 to 9. Every control writes into one shared BeautyParams object. It then
 * calls the registered listener with that object and a key for what changed. Initial values are
 * set before any listener is attached, so nothing is reported until a control changes later.
 */
package com.ixrorio.xuedao.adult.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 美颜设置面板：美颜风格、美颜/美白/红润等级(0-9)，改动通过 IOnBeautyParamsChangeListener 回调
 * key: 1 美颜 2 美白 10 红润
 */
public class TRTCBeautySettingPanel extends FrameLayout {

    /**
     * Keys passed to the listener; a style change also reports BEAUTYPARAM_BEAUTY.
     */
    public static final int BEAUTYPARAM_BEAUTY = 1;
    public static final int BEAUTYPARAM_WHITE = 2;
    public static final int BEAUTYPARAM_RUDDY = 10;

    /**
     * The same instance is handed to every callback, so a listener that keeps it sees later
     * changes too.
     */
    private final BeautyParams mBeautyParams = new BeautyParams();
    private IOnBeautyParamsChangeListener mListener;

    public TRTCBeautySettingPanel(Context context) {
        super(context);
        init(context);
    }

    public TRTCBeautySettingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 12 dp converted to pixels for the panel padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Black with 0xcc alpha, about 80 percent opaque.
        root.setBackgroundColor(0xcc000000);
        root.setPadding(pad, pad, pad, pad);

        RadioGroup styleGroup = new RadioGroup(context);
        styleGroup.setOrientation(RadioGroup.HORIZONTAL);
        String[] styles = {"光滑", "自然"};
        for (int i = 0; i < styles.length; i++) {
            RadioButton button = new RadioButton(context);
            // Generated ids are needed because RadioGroup tracks and checks its buttons by id.
            button.setId(View.generateViewId());
            button.setText(styles[i]);
            button.setTextColor(Color.WHITE);
            // The tag holds the style index, 0 for the first and 1 for the second, which becomes
            // mBeautyStyle.
            button.setTag(i);
            styleGroup.addView(button);
            if (i == 0) {
                // The first style is checked before the change listener is set, so no callback
                // fires for it.
                styleGroup.check(button.getId());
            }
        }
        styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is looked up inside the group to read the tag set above.
                mBeautyParams.mBeautyStyle = (Integer) group.findViewById(checkedId).getTag();
                notifyChange(BEAUTYPARAM_BEAUTY);
            }
        });
        root.addView(styleGroup);

        // Defaults 5, 3 and 2 are stored before the bars are built, so each bar starts at its
        // stored level.
        mBeautyParams.mBeautyLevel = 5;
        mBeautyParams.mWhiteLevel = 3;
        mBeautyParams.mRuddyLevel = 2;
        addSeekBar(root, "美颜", mBeautyParams.mBeautyLevel, BEAUTYPARAM_BEAUTY);
        addSeekBar(root, "美白", mBeautyParams.mWhiteLevel, BEAUTYPARAM_WHITE);
        addSeekBar(root, "红润", mBeautyParams.mRuddyLevel, BEAUTYPARAM_RUDDY);
        addView(root);
    }

    private void addSeekBar(LinearLayout root, String label, int progress, final int key) {
        TextView labelTv = new TextView(getContext());
        labelTv.setText(label);
        labelTv.setTextColor(Color.WHITE);
        root.addView(labelTv);
        SeekBar seekBar = new SeekBar(getContext());
        // Max 9 gives levels 0 to 9.
        seekBar.setMax(9);
        // Progress is set before the listener is attached, so building the bar reports nothing.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any key other than BEAUTY or WHITE updates the ruddy level; fromUser is not
                // checked, so programmatic progress changes are reported just like user drags.
                if (key == BEAUTYPARAM_BEAUTY) {
                    mBeautyParams.mBeautyLevel = progress;
                } else if (key == BEAUTYPARAM_WHITE) {
                    mBeautyParams.mWhiteLevel = progress;
                } else {
                    mBeautyParams.mRuddyLevel = progress;
                }
                notifyChange(key);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(seekBar);
    }

    /**
     * Does nothing until a listener is registered.
     */
    private void notifyChange(int key) {
        if (mListener != null) {
            mListener.onBeautyParamsChange(mBeautyParams, key);
        }
    }

    public void setBeautyParamsChangeListener(IOnBeautyParamsChangeListener listener) {
        mListener = listener;
    }

    public interface IOnBeautyParamsChangeListener {
        void onBeautyParamsChange(BeautyParams params, int key);
    }

    public static class BeautyParams {
        public int mBeautyStyle;
        public int mBeautyLevel;
        public int mWhiteLevel;
        public int mRuddyLevel;
        public int mFilterMixLevel;
        public Bitmap mFilterBmp;
    }
}
