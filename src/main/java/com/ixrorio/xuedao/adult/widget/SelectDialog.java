/*
 * Bottom sheet dialog with an optional header, a list of option names and a cancel row. The header
 * is a text view and an image with fixed ids. The whole view tree is built in the constructor, so
 * callers can fetch it with getContentView and fill the header by id before the dialog is shown.
 * onCreate installs the tree and pins the window to the bottom at full width. Tapping an option
 * reports it to the listener and then dismisses the dialog.
 */
package com.ixrorio.xuedao.adult.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

import java.util.List;

/**
 * 底部选择框（拍照/相册）。顶部为图片类型(R.id.image_type)和示例图(R.id.image_example)
 */
public class SelectDialog extends Dialog {

    private final Activity mActivity;
    private final SelectDialogListener mListener;
    private final List<String> mNames;
    private final boolean hideHeader;
    private LinearLayout mContentView;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        // Shows the header by default.
        this(activity, theme, listener, names, false);
    }

    /**
     * @param hideHeader true 时不显示图片类型和示例图
     */
    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names, boolean hideHeader) {
        super(activity, theme);
        mActivity = activity;
        mListener = listener;
        mNames = names;
        this.hideHeader = hideHeader;
        // Building here rather than in onCreate means getContentView returns a complete tree right
        // after construction.
        initView();
    }

    private void initView() {
        // 12 dp converted to pixels, used as padding for the header text and the cancel row.
        int pad = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        mContentView = new LinearLayout(mActivity);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(Color.WHITE);

        TextView imageType = new TextView(mActivity);
        // These ids come from app resources so callers can look the views up, for instance with
        // getContentView().findViewById.
        imageType.setId(R.id.image_type);
        imageType.setGravity(Gravity.CENTER);
        imageType.setTextColor(0xff333333);
        imageType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        imageType.setPadding(pad, pad, pad, pad);
        ImageView imageExample = new ImageView(mActivity);
        imageExample.setId(R.id.image_example);
        // Keeps the image's aspect ratio when it is stretched to the full width given below.
        imageExample.setAdjustViewBounds(true);
        mContentView.addView(imageType);
        mContentView.addView(imageExample, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden views are still built and keep their ids, so lookups by id still succeed.
        if (hideHeader) {
            imageType.setVisibility(View.GONE);
            imageExample.setVisibility(View.GONE);
        }

        ListView listView = new ListView(mActivity);
        // Uses the platform single-text row layout; each name becomes one row in list order, so
        // the reported position equals the index in mNames.
        listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, mNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the click first and the dialog closes afterwards; the listener
                // must be non-null.
                mListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });
        mContentView.addView(listView);

        TextView cancel = new TextView(mActivity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mContentView.addView(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mContentView);
        // 显示在屏幕底部，宽度铺满
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window attributes are read, changed and written back, so bottom gravity and MATCH_PARENT
        // width make the sheet span the screen at its bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Touching outside the sheet closes it, as the cancel row does.
        setCanceledOnTouchOutside(true);
    }

    public View getContentView() {
        return mContentView;
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
