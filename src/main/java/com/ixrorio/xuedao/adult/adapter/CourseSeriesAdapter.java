/*
 * Turns course series entries into rows showing the title, the lecturer name after a label, the
 * course count, and a cover image. Universal Image Loader fetches the cover with the shared course
 * image options and a fresh AnimateFirstDisplayListener on each bind.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.CourseSeries;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

public class CourseSeriesAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference; its size and order decide the rows.
	 */
	private List<CourseSeries.CourseSeriesList>mCourseSeriesList;
	private Context mContext;
	public CourseSeriesAdapter(Context mContext,List<CourseSeries.CourseSeriesList> mCourseSeriesList)
	{
		this.mContext=mContext;
		this.mCourseSeriesList=mCourseSeriesList;
	}
	@Override
	public int getCount() {
		return mCourseSeriesList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCourseSeriesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the ViewHolder stored in its tag, so the findViewById calls run
		// only when the row is first inflated.
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_course_series, parent,false);
			holder.courseTitle=(TextView)convertView.findViewById(R.id.course_title);
			holder.courseImage=(ImageView)convertView.findViewById(R.id.course_image);
			holder.lecturerName=(TextView)convertView.findViewById(R.id.lecturer_name);
			holder.courseNum=(TextView)convertView.findViewById(R.id.course_num);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		CourseSeries.CourseSeriesList courseSeriesList=mCourseSeriesList.get(position);
		holder.courseTitle.setText(courseSeriesList.getCourse_type_title());
		holder.lecturerName.setText("老师:"+courseSeriesList.getCct_lecturer_name());
		ImageLoader imageLoader=ImageLoader.getInstance();
		// The URL comes from getCourse_type_image_cos; a new listener object is created for every
		// bind.
		imageLoader.displayImage(courseSeriesList.getCourse_type_image_cos(), holder.courseImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
		holder.courseNum.setText(courseSeriesList.getCourse_total());
		return convertView;
	}

class ViewHolder{
	private TextView courseTitle;
	private ImageView courseImage;
	private TextView lecturerName;
	private TextView courseNum;
}

}
