/*
 * Shows one list row per ClassSubject, each holding a single text view with the subject's s_title.
 * A row is inflated once and then recycled. Its holder is cached in the view tag, so later binds
 * skip the view lookup.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ClassSubject;

import java.util.List;

public class ClassSubjectAdapter extends BaseAdapter {
	private Context mContext;	
	/**
	 * Kept by reference, so changes the caller makes to this list show once notifyDataSetChanged
	 * is called.
	 */
	private List<ClassSubject> mClassSubject;	
	
	public ClassSubjectAdapter(Context context, List<ClassSubject> mClassSubject) {
		this.mContext = context;
		this.mClassSubject = mClassSubject;
	}
	
	@Override
	public int getCount() {
		return mClassSubject.size();
	}

	@Override
	public Object getItem(int position) {
		return mClassSubject.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the row id, so ids shift whenever entries are inserted or removed before
		// a row.
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available. Otherwise the holder stored in
		// its tag is reused.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_subject, parent, false);	
			holder.subjectTitle = (TextView) convertView.findViewById(R.id.class_subject_title);
			convertView.setTag(holder);	
		}else{
			holder = (ViewHolder)convertView.getTag();
		}	
		ClassSubject classSubject = mClassSubject.get(location);		
		holder.subjectTitle.setText(classSubject.getS_title());
		return convertView;
	}
	
	class ViewHolder{
		private TextView subjectTitle;
	}

}
