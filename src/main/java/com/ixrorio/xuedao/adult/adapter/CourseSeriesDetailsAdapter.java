/*
 * Turns course details into rows. The title goes through TextUtil.setDrawableInTxt unless the cost
 * type is 2. courseType 1 shows the play time in minutes and, if showProgress is set, a donut with
 * the learning percentage. Any other type shows the raw time string and hides the donut.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.CourseSeriesDetails;
import com.ixrorio.xuedao.adult.utils.TextUtil;

import java.util.List;

public class CourseSeriesDetailsAdapter  extends BaseAdapter {
	List<CourseSeriesDetails.CourseDetails> mCourseDetails;
	private Context mContext;
	/**
	 * The default of 1 is always overwritten by the constructor argument.
	 */
	private int courseType=1;
	private boolean showProgress=false;
	public CourseSeriesDetailsAdapter(Context mContext,List<CourseSeriesDetails.CourseDetails> mCourseDetails,int courseType,boolean showProgress)
	{
		this.mContext=mContext;
		this.mCourseDetails=mCourseDetails;
		this.courseType=courseType;
		this.showProgress=showProgress;
	}
	@Override
	public int getCount() {
		return mCourseDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return mCourseDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_course_series_details, parent, false);
			holder.courseTitle=(TextView)convertView.findViewById(R.id.course_title);
			holder.courseTimeLength=(TextView)convertView.findViewById(R.id.course_time_length);
			holder.mDonutProgress=(DonutProgress)convertView.findViewById(R.id.learning_progress);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		CourseSeriesDetails.CourseDetails courseSeriesDetails=mCourseDetails.get(position);
		
		// Cost type 2 gets plain text; every other cost type has a space put before the title and
		// goes through setDrawableInTxt.
		if(courseSeriesDetails.getCost_type()!=2)
		{
			TextUtil.setDrawableInTxt(mContext, " "+courseSeriesDetails.getCourse_title(), holder.courseTitle);
		}else{
			holder.courseTitle.setText(courseSeriesDetails.getCourse_title());
		}
		if(courseType==1)
		{
		holder.courseTimeLength.setText("时长:"+courseSeriesDetails.getPlay_time()+"分钟");
		}
		else
		{
			holder.courseTimeLength.setText(courseSeriesDetails.getTime());
		}
		// The donut stays hidden for types other than 1. For type 1 with showProgress false,
		// visibility is not set here, so it keeps the layout's or recycled view's state.
		if(courseType==1)
		{
			if(showProgress)
			{
				// The progress string must be numeric and non-null. A value with a dot is parsed
				// as float and shown with two decimals: "45.5" gives 45.5 and "45.50%". An exact
				// "100" shows "100%". Any other value is an integer shown with ".0" added: "45"
				// gives "45.0%".
				if(courseSeriesDetails.getProgress().contains("."))
				{
					holder.mDonutProgress.setProgress(Float.parseFloat(courseSeriesDetails.getProgress()));
					holder.mDonutProgress.setText(String.format("%.2f",Float.parseFloat(courseSeriesDetails.getProgress())) +"%");
				}
				else if(courseSeriesDetails.getProgress().equals("100"))
				{
					holder.mDonutProgress.setProgress(Integer.parseInt(courseSeriesDetails.getProgress()));
					holder.mDonutProgress.setText("100%");
				}
				else
				{
					holder.mDonutProgress.setProgress(Integer.parseInt(courseSeriesDetails.getProgress()));
					holder.mDonutProgress.setText(Integer.parseInt(courseSeriesDetails.getProgress())+".0%");
				}
				
				holder.mDonutProgress.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			holder.mDonutProgress.setVisibility(View.GONE);
		}
			
		return convertView;
	}

class ViewHolder{
	private TextView courseTitle;
	private TextView courseTimeLength;
	private TextView courseProgress;
	private DonutProgress mDonutProgress;
}
}
