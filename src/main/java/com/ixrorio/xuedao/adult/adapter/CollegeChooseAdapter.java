/*
 * Adapts a list of CollegeChooseInfo entries to rows that each show only one image, the entry's
 * project_image_cos. The image is loaded through the shared ImageLoader with the course-image
 * options. Rows are recycled through a holder kept in the view tag, so the image view is looked up
 * only when a row is first inflated.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.CollegeChoose;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

public class CollegeChooseAdapter extends BaseAdapter {
	private Context mContext;	
	private List<CollegeChoose.CollegeChooseInfo> mCollegeChooseInfo;	
	
	public CollegeChooseAdapter(Context context, List<CollegeChoose.CollegeChooseInfo> collegeChooseInfo) {
		this.mContext = context;
		this.mCollegeChooseInfo = collegeChooseInfo;
	}
	
	@Override
	public int getCount() {
		return mCollegeChooseInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mCollegeChooseInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view already carries its holder. Only a freshly inflated row needs the
		// findViewById lookup.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_college_choose, parent, false);	
			holder.collegeImage = (ImageView) convertView.findViewById(R.id.college_logo);
			convertView.setTag(holder);	
		}else{
			holder = (ViewHolder)convertView.getTag();
		}	
		CollegeChoose.CollegeChooseInfo collegeChooseInfo = mCollegeChooseInfo.get(location);		
		// Loading is asynchronous, so a recycled row's image view is retargeted to the new URL. A
		// new first-display listener is created on every bind.
		ImageLoader.getInstance().displayImage(collegeChooseInfo.getProject_image_cos(), holder.collegeImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
		return convertView;
	}
	
	class ViewHolder{
		private ImageView collegeImage;
	}

}
