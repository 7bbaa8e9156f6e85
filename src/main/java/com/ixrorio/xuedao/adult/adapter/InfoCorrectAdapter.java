/*
 * Shows information-correction entries in a ListView, one title and one content text per
 * MyApplyState.CorrectDetail. A row is inflated once and its two views are cached in a ViewHolder
 * tag for reuse. Both texts are rewritten on every bind, so recycled rows never show stale
 * entries.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.MyApplyState;

import java.util.List;

public class InfoCorrectAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyApplyState.CorrectDetail> mCorrectDetail;

    /**
     * Keeps the caller's list as given. The count and row contents are read from it directly.
     */
    public InfoCorrectAdapter(Context context, List<MyApplyState.CorrectDetail> correctDetail) {
        this.mContext = context;
        this.mCorrectDetail = correctDetail;
    }

    @Override
    public int getCount() {
        return mCorrectDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return mCorrectDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // The first use inflates the row and caches both text views. Later calls take the holder
        // from the recycled row's tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info_correct, parent, false);
            vh.correctTitle = (TextView) convertView.findViewById(R.id.correct_title);
            vh.correctContent= (TextView) convertView.findViewById(R.id.correct_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The item at this position supplies both texts. A position outside the list throws from
        // List.get.
        MyApplyState.CorrectDetail correctDetail = mCorrectDetail.get(position);
        vh.correctTitle.setText(correctDetail.getCorrect_title());
       vh.correctContent.setText(correctDetail.getCorrect_content());
        return convertView;
    }


    /**
     * Holds the title and content views of one row.
     */
    class ViewHolder {
        private TextView correctTitle, correctContent;/*信息更正 标题,信息更正 内容*/

    }
}
