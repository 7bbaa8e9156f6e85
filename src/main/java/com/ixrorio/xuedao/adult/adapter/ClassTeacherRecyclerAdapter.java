/*
 * Binds the lecturers of one ClassListInfo to RecyclerView rows that show a name and a photo, and
 * passes row taps to an optional callback. Each created row registers the adapter itself as its
 * click listener. Binding stores the row's position in the item view's tag, and onClick reads that
 * tag back to tell the callback which lecturer was tapped. Photos load asynchronously through the
 * shared ImageLoader with the user-image display options.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ClassListInfo;
import com.ixrorio.xuedao.adult.domain.SubjectTeacher;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

public class ClassTeacherRecyclerAdapter extends RecyclerView.Adapter<ClassTeacherRecyclerAdapter.ViewHolder> implements View.OnClickListener {
	private Context mContext;	
	private ClassListInfo mClassListInfo;	
	/**
	 * Null until setOnItemClickLitener is called, so taps before then are ignored.
	 */
	private OnItemClickLitener mOnItemClickLitener;	
	
	public ClassTeacherRecyclerAdapter(Context context, ClassListInfo classListInfo) {
		this.mContext = context;
		this.mClassListInfo = classListInfo;
	}
	
	@Override
	public ClassTeacherRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_class_teacher, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(inflate);

		//将创建的View注册点击事件
		inflate.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ClassTeacherRecyclerAdapter.ViewHolder holder, int location) {
		// Each lecturer entry is cast to SubjectTeacher. The position stays below
		// getLecturer().size(), which is the count getItemCount reports.
		SubjectTeacher subjectTeacher = (SubjectTeacher) mClassListInfo.getLecturer().get(location);
		holder.teacherName.setText(subjectTeacher.getLecturer_name());
		ImageLoader.getInstance().displayImage(subjectTeacher.getLecturer_photo_url(), holder.teacherImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());

		//将position保存在itemView的Tag中，以便点击时进行获取
		holder.itemView.setTag(location);
	}

	@Override
	public int getItemCount() {
		return mClassListInfo.getLecturer().size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView teacherName;
		ImageView teacherImage;

		public ViewHolder(View itemView) {
			super(itemView);
			teacherName = (TextView) itemView.findViewById(R.id.teacher_name);
			teacherImage = (ImageView) itemView.findViewById(R.id.teacher_image);
		}
	}

	/**
	 * RecyclerView.Adapter无OnItemClickListener，自定义OnItemClickListener的接口和方法
	 */
	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickLitener != null) {
			// The tag is the position boxed as an Integer by onBindViewHolder and unboxed here. It
			// reflects this row's last bind, so a row rebound to position 4 reports 4.
			mOnItemClickLitener.onItemClick(v,(int) v.getTag());
		}
	}
}
