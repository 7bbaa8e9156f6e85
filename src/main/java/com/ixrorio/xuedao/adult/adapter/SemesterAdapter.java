/*
 * Shows semester names in the single-text layout and colours one of them green. The highlighted
 * index is fixed when the adapter is built and is compared with each row's position. The text
 * colour is set on every bind, because recycled rows keep whatever colour they last had.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

import java.util.List;

/**
 * 学期选择列表，当前学期高亮
 */
public class SemesterAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mSemester;
    /**
     * A position, not a name; -1 or any index outside the list leaves every row in the normal
     * colour. Changing the selection means building a new adapter, since no setter exists.
     */
    private int mSelected;

    public SemesterAdapter(Context context, List<String> semester, int selected) {
        this.mContext = context;
        this.mSemester = semester;
        this.mSelected = selected;
    }

    @Override
    public int getCount() {
        return mSemester.size();
    }

    @Override
    public Object getItem(int position) {
        return mSemester.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, parent, false);
        }
        TextView semesterText = (TextView) convertView.findViewById(R.id.single_text);
        semesterText.setText(mSemester.get(position));
        // Without the else branch, a recycled row that once showed the selected semester would
        // stay green.
        if (position == mSelected) {
            semesterText.setTextColor(mContext.getResources().getColor(R.color.common_green));
        } else {
            // An opaque ARGB colour used for every row that is not selected.
            semesterText.setTextColor(0xff333333);
        }
        return convertView;
    }
}
