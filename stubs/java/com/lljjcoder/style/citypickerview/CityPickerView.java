// Stand-in for the lljjcoder CityPickerView: a dialog listing the provinces from CityListLoader.
// It holds no city or district data, so only the province is reported (city and district null).
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.utils.CityListLoader;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    private Context mContext;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener;

    public void init(Context context) {
        mContext = context;
        CityListLoader.getInstance().loadProData(context);
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Only a province list is shown, and a tap reports the province at once with city and district
     * null; the library's wheel picker shows the levels the config sets and reports them from its
     * confirm button.
     */
    public void showCityPicker() {
        final List<ProvinceBean> provinces = CityListLoader.getInstance().getProListData();
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(mContext);
        TextView cancel = new TextView(mContext);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        TextView title = new TextView(mContext);
        title.setText(mConfig.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // There is no confirm button here, so the confirm colour tints the title instead.
        title.setTextColor(Color.parseColor("#" + mConfig.getConfirmTextColor()));
        title.setPadding(pad, pad, pad, pad);
        bar.addView(title);
        root.addView(bar);

        List<String> names = new ArrayList<>();
        int defaultIndex = 0;
        for (int i = 0; i < provinces.size(); i++) {
            names.add(provinces.get(i).getName());
            if (provinces.get(i).getName().equals(mConfig.getDefaultProvince())) {
                defaultIndex = i;
            }
        }
        ListView listView = new ListView(mContext);
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
        listView.setSelection(defaultIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onSelected(provinces.get(position), null, null);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.5f)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }
}
