/*
 * Builds an online registration form from two tag groups and a province-and-city picker. Each tag
 * group gets a TagAdapter over a fixed string array, which inflates one item layout per entry and
 * sets its text. The picker shows province and city wheels, starts at 北京市, and opens when the
 * locality text is tapped. The chosen place is written back to that text view. No code in this
 * class reads the chosen tags or submits the form.
 */
package com.ixrorio.xuedao.adult.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.ixrorio.xuedao.adult.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 网上报名
 */

public class ApplyOnlineActivity extends BaseActivity {

    private TagFlowLayout majorTypeTag;
    private String[] majorType;
    private TagFlowLayout levelTag;
    private String[] level;
    private TextView locality;
    private CityPickerView mCityPickerView;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            // Only the locality view is given this listener.
            if (id == R.id.locality) {
                mCityPickerView.showCityPicker();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_online);
        initApplyOnline();
    }

    private void initApplyOnline() {
        majorTypeTag = (TagFlowLayout) findViewById(R.id.major_type_tag);
        majorType = new String[] { "平面设计", "环境艺术设计", "展示设计", "人物造型设计",
                "服装设计", "平面广告设计" };
        levelTag = (TagFlowLayout) findViewById(R.id.level_tag);
        level = new String[] { "A", "B", "C", "D" };
        majorTypeTag.setAdapter(new TagAdapter<String>(majorType) {
            public View getView(FlowLayout parent, int position, String t) {
                // Inflated with attachToRoot false so that the flow layout adds the returned view
                // itself.
                View view = LayoutInflater.from(ApplyOnlineActivity.this).inflate(R.layout.item_chapter_practice_filtrate, parent, false);
                TextView subjectTv = (TextView) view.findViewById(R.id.subject_title);
                subjectTv.setText(t);
                return view;
            }
        });
        levelTag.setAdapter(new TagAdapter<String>(level) {
            public View getView(FlowLayout parent, int position, String t) {
                View view = LayoutInflater.from(ApplyOnlineActivity.this).inflate(R.layout.item_chapter_practice_filtrate, parent, false);
                TextView subjectTv = (TextView) view.findViewById(R.id.subject_title);
                subjectTv.setText(t);
                return view;
            }
        });
        // init receives the activity before the config and the listener are applied.
        mCityPickerView = new CityPickerView();
        mCityPickerView.init(this);
        CityConfig cityConfig = new CityConfig.Builder().title("选择省市")
                .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                .confirTextColor("FF00529B")
                .province("北京市")
                .city("北京市")
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // If no city is returned, only the province name is shown. Otherwise, for example,
                // 广东省 and 广州市 give "广东省 广州市".
                locality.setText(city == null ? province.getName() : province.getName() + " " + city.getName());
            }

            @Override
            public void onCancel() {
            }
        });
        // Assigned after the picker listener is registered. The callback reads it only when a
        // place is chosen, and by then it is set.
        locality = (TextView) findViewById(R.id.locality);
        locality.setOnClickListener(mOnClickListener);
    }
}
