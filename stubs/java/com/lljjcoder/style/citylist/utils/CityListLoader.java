// Stand-in for the lljjcoder city picker's CityListLoader: holds the province list the picker
// offers (the provincial-level divisions of China).
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class CityListLoader {

    private static final String[] PROVINCES = {"北京市", "天津市", "河北省", "山西省", "内蒙古自治区",
            "辽宁省", "吉林省", "黑龙江省", "上海市", "江苏省", "浙江省", "安徽省", "福建省", "江西省",
            "山东省", "河南省", "湖北省", "湖南省", "广东省", "广西壮族自治区", "海南省", "重庆市",
            "四川省", "贵州省", "云南省", "西藏自治区", "陕西省", "甘肃省", "青海省", "宁夏回族自治区",
            "新疆维吾尔自治区", "台湾省", "香港特别行政区", "澳门特别行政区"};

    private static final CityListLoader sInstance = new CityListLoader();
    private final List<ProvinceBean> mProList = new ArrayList<>();

    public static CityListLoader getInstance() {
        return sInstance;
    }

    /** 加载省份数据 */
    public void loadProData(Context context) {
        // The context is ignored, and the list is filled once from the fixed array with no cities
        // or districts, unlike the library, which parses bundled region data.
        if (mProList.isEmpty()) {
            for (String name : PROVINCES) {
                mProList.add(new ProvinceBean(name));
            }
        }
    }

    public List<ProvinceBean> getProListData() {
        return mProList;
    }
}
