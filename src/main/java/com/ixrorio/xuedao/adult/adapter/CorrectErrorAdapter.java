/*
 * Shows question-type labels as selectable tags, styling each one as checked or normal according
 * to a set of selected positions. The set starts empty and is replaced from outside through
 * notifyData. getView looks each position up in that set, so the caller decides which tags are
 * selected.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

import java.util.HashSet;
import java.util.Set;

public class CorrectErrorAdapter extends BaseAdapter {
	private Context mContext;
	private String[] questionType;
	/**
	 * Holds the positions of the selected labels, as indexes into questionType.
	 */
	private Set<Integer> tagselectPosSet;
	
	public CorrectErrorAdapter(Context context, String[] questionType) {
		this.mContext = context;
		this.questionType = questionType;
		tagselectPosSet = new HashSet<>();
	}
	
	@Override
	public int getCount() {
		return questionType.length;
	}

	@Override
	public Object getItem(int position) {
		return questionType[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_correct_error2, parent, false);
			holder.questionType = (TextView) convertView.findViewById(R.id.question_type);
			holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.question_type_parent_layout);
			convertView.setTag(holder);	
		}else{
			holder = (ViewHolder)convertView.getTag();
		}		
		// Selected tags get the checked background and green text. Other tags get the normal
		// background and gray 0xff666666 text. Both branches set both properties because the row
		// may be recycled from a position styled the other way.
		holder.questionType.setText(questionType[location]);

		//已选中状态标签背景
		if(tagselectPosSet.contains(location)){
			holder.parentLayout.setBackgroundResource(R.drawable.chapter_practice_filtrate_btn_bg_checked2);
			holder.questionType.setTextColor(mContext.getResources().getColor(R.color.common_green));
		}else{
			holder.questionType.setTextColor(0xff666666);
			holder.parentLayout.setBackgroundResource(R.drawable.chapter_practice_filtrate_btn_bg_normal2);
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView questionType;
		private LinearLayout parentLayout;
	}

	public void notifyData(Set<Integer> set){
		this.notifyDataSetChanged();
		tagselectPosSet = set;
	}

}
