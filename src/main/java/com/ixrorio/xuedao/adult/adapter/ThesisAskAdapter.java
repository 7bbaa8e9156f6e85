/*
 * Shows a list of messages, each row with sender name, time, content and a teacher tag. Rows use
 * the inflate-once ViewHolder pattern, with the holder stored as the row's tag. The teacher tag is
 * shown for every message type except 1.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ThesisAsk;

import java.util.List;

public class ThesisAskAdapter extends BaseAdapter {

    private Context mContext;
    private List<ThesisAsk> mThesisAsk;

    public ThesisAskAdapter(Context context,List<ThesisAsk> mThesisAsk) {
        this.mContext = context;
        this.mThesisAsk = mThesisAsk;
    }

    @Override
    public int getCount() {
        return mThesisAsk.size();
    }

    @Override
    public Object getItem(int position) {
        return mThesisAsk.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only newly inflated rows run findViewById; recycled rows take their holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thesis_ask,parent,false);
            viewHolder.messagenName = convertView.findViewById(R.id.message_name);
            viewHolder.messagenTime = convertView.findViewById(R.id.message_time);
            viewHolder.messagenTime = convertView.findViewById(R.id.message_time);
            viewHolder.messageContent = convertView.findViewById(R.id.message_content);
            viewHolder.teacherTag = convertView.findViewById(R.id.teacher_tag);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //赋值
        ThesisAsk thesisAsk = mThesisAsk.get(position);
        // Name, time and content are copied straight from the item on every bind, so nothing from
        // a recycled row remains.
        viewHolder.messagenName.setText(thesisAsk.getName());
        viewHolder.messagenTime.setText(thesisAsk.getTime());
        viewHolder.messageContent.setText(thesisAsk.getContent());
        // Type 1 hides the tag and any other value shows it. Both branches set visibility so a
        // recycled row does not keep the previous message's state.
        if (thesisAsk.getType() == 1) {
            viewHolder.teacherTag.setVisibility(View.GONE);
        }else {
            viewHolder.teacherTag.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder{
        private TextView messagenName;
        private TextView messagenTime;
        private TextView messageContent;
        private TextView teacherTag;
    }
}
