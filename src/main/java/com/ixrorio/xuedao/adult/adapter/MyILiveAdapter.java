/*
 * Adds one rule to the parent's live-list row: the living_tips label reads 可回看 and is visible only
 * when the entry's is_review equals 1, and is hidden for any other value.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ILiveList;

import java.util.List;

/**
 * 我的互动直播（面试记录）列表，is_review 为 1 时显示"可回看"
 */
public class MyILiveAdapter extends ILiveListAdapter {

    public MyILiveAdapter(Context context, List<ILiveList.ILiveListInfo> iLiveListInfo) {
        super(context, iLiveListInfo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView livingTips = (TextView) view.findViewById(R.id.living_tips);
        // The parent builds or recycles the row first, and a recycled row may still show the tip
        // from another entry, so both branches must set the visibility explicitly.
        if (((ILiveList.ILiveListInfo) getItem(position)).getIs_review() == 1) {
            livingTips.setText("可回看");
            livingTips.setVisibility(View.VISIBLE);
        } else {
            livingTips.setVisibility(View.GONE);
        }
        return view;
    }
}
