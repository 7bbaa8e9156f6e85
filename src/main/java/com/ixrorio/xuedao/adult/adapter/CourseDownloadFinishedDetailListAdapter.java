/*
 * Turns finished downloads (DownloadInfo) into list rows, choosing the thumbnail, detail text and
 * tag by course type. dealCheckBox switches an edit mode that shows a checkbox on every row.
 * Checking a box opens a confirm dialog. Confirming removes the item from the shared list, deletes
 * its database record and its ".zh" file under DownloadMember.savePath, and broadcasts an update.
 * When the list becomes empty, the adapter resets the edit state of the hosting
 * CourseDownloadFinishedDetailListActivity, so the Context passed in must be that activity.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.CourseDownloadFinishedDetailListActivity;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.domain.DownloadInfo;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.io.File;
import java.util.List;

public class CourseDownloadFinishedDetailListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Holds the caller's list object, so removals made here also change the list the caller holds.
	 */
	public List<DownloadInfo> mDownloadInfo;
	/**
	 * Edit-mode flag read on every bind: true shows each row's checkbox, false hides it and clears
	 * its check.
	 */
	private boolean isVisible=false;
	private DisplayImageOptions mDisplayImageOptions;
	private ImageLoadingListener animateFirstListener;
	private VideoDownloadFinishedDao finishedDao;
	  
	public CourseDownloadFinishedDetailListAdapter(Context mContext,List<DownloadInfo> downloadInfo)
	{
		this.mContext=mContext;
		this.mDownloadInfo=downloadInfo;
		// Built from the same Context, and used only to delete a finished course's record on
		// confirm.
		finishedDao=new VideoDownloadFinishedDao(mContext);
	}

	@Override
	public int getCount() {
		
		return mDownloadInfo.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mDownloadInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		// A recycled row already carries its ViewHolder as a tag, so the view lookups run only
		// when a row is first inflated.
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_course_download_finishe_detail_list, parent, false);
			holder.videoTitle=(TextView)convertView.findViewById(R.id.download_finished_course_detail_list_video_title);
			holder.courseImage=(ImageView)convertView.findViewById(R.id.download_finished_course_detail_list_image);
			holder.courseTimeLength=(TextView)convertView.findViewById(R.id.download_finished_course_detail_list_time_length);
			holder.courseCheck=(CheckBox)convertView.findViewById(R.id.download_finished_course_detail_list_checkbox);
			holder.docTag = (TextView) convertView.findViewById(R.id.doc_tag);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		DownloadInfo downloadInfo=mDownloadInfo.get(position);
		holder.videoTitle.setText(downloadInfo.getFileName());
		String imagePath= downloadInfo.getImagePath();
		
		ImageLoader imageLoader=ImageLoader.getInstance();
		// Type 3 rows show a fixed drawable URI; every other type loads the item's own image path.
		if (downloadInfo.getCourseType() == 3){
			imageLoader.displayImage("drawable://2131231039",holder.courseImage, mDisplayImageOptions, animateFirstListener);
		}else {
			imageLoader.displayImage(imagePath,holder.courseImage, mDisplayImageOptions, animateFirstListener);
		}

		// getVideoTimeLenght means something different for each type: minutes for type 0, a byte
		// count for types 1 and 2, and a teacher name for type 3. Bytes are shown as whole
		// kilobytes by integer division, so "5120" gives 5kb and "1500" gives 1kb. A type outside
		// 0–3 keeps the text and tag left by the row this view last showed. Type 0 also does not
		// set the tag's visibility.
		if (downloadInfo.getCourseType() == 0) {
			holder.courseTimeLength.setText(downloadInfo.getVideoTimeLenght() + "分钟");
			holder.docTag.setText("直播回放");
			holder.docTag.setBackgroundResource(R.drawable.living_bg_tips);
		} else if (downloadInfo.getCourseType() == 1){
			holder.courseTimeLength.setText(Integer.parseInt(downloadInfo.getVideoTimeLenght()) / 1024  + "kb");//保存的是byte
			holder.docTag.setVisibility(View.VISIBLE);
			holder.docTag.setText("下载文档");
			holder.docTag.setBackgroundResource(R.drawable.class_document_tag);
		} else if (downloadInfo.getCourseType() == 2){
			holder.courseTimeLength.setText(Integer.parseInt(downloadInfo.getVideoTimeLenght()) / 1024  + "kb");//保存的是byte
			holder.docTag.setVisibility(View.VISIBLE);
			holder.docTag.setText("直播资料");
			holder.docTag.setBackgroundResource(R.drawable.live_data_tag);
		} else if (downloadInfo.getCourseType() == 3){
			holder.courseTimeLength.setText("老师：" + downloadInfo.getVideoTimeLenght());
			holder.docTag.setVisibility(View.VISIBLE);
			holder.docTag.setText("课件");
			holder.docTag.setBackgroundResource(R.drawable.live_data_tag);
		}
		// Copied into final locals so the dialog handlers delete the files of the row bound here.
		final String finleName =downloadInfo.getFileName();
		final String md5FinleName=downloadInfo.getMd5FileName();
		if(isVisible)
		{
			holder.courseCheck.setVisibility(View.VISIBLE);
		}
		else
		{
			// Runs while the listener from the view's previous binding is still attached, but a
			// false value is ignored there, so this reset opens no dialog.
			holder.courseCheck.setVisibility(View.GONE);//隐藏复选框
			holder.courseCheck.setChecked(false);
		}
		final ViewHolder finalHolder=holder;
		// Replaced on every bind, so a recycled checkbox acts on the current position and file
		// names rather than those of an earlier row.
		holder.courseCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a check opens the dialog; the setChecked(false) calls in both dialog
				// handlers come back here with false and do nothing.
				if(isChecked)
				{
					final NiftyDialogBuilder niftyDialogBuilder= CustomAlertDialog.niftyDialogType1(mContext,"确定要删除所选课程？" , "删除", "确定", "取消",false,true);
					Button alert_dialog_ensure=(Button)niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
					alert_dialog_ensure.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							niftyDialogBuilder.dismiss();
							// Clears the box so the row can be checked again after the item is
							// gone or kept.
							finalHolder.courseCheck.setChecked(false);
							// Removes by the position captured when the row was bound;
							// notifyDataSetChanged then rebinds every visible row against the
							// shortened list.
							mDownloadInfo.remove(position);
							notifyDataSetChanged();
							// With nothing left, the adapter's flag and the activity's flag,
							// button text and empty tip are all reset; this cast fails unless
							// mContext is that activity.
							if(mDownloadInfo.size()==0)//如果下载视频个数为0，编辑按钮不可见
							{
								isVisible=false;
								((CourseDownloadFinishedDetailListActivity)mContext).isVisible=false;
								((CourseDownloadFinishedDetailListActivity)mContext).prepareDeleteBtn.setText("编辑");
								((CourseDownloadFinishedDetailListActivity)mContext).noCourseTips();
							}
							//删除本地文件
							finishedDao.deleteFinishedCourse(finleName);
							// Path is savePath + MD5 name + ".zh", for example savePath + "ab12" +
							// ".zh". File.delete returns false without throwing if the file is
							// missing.
							File file=new File(DownloadMember.savePath+md5FinleName+".zh");
							file.delete();
							
							// setPackage confines the broadcast to this app, so only its receivers
							// for "download_finished_course_update" get it.
							Intent updateNumberIntent=new Intent();
							updateNumberIntent.setPackage("com.ixrorio.xuedao.adult");
							updateNumberIntent.setAction("download_finished_course_update");
							mContext.sendBroadcast(updateNumberIntent);
						}
					});
					Button alert_dialog_cancle=(Button)niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
					alert_dialog_cancle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							niftyDialogBuilder.dismiss();
							finalHolder.courseCheck.setChecked(false);
						}
					});
				}
			}
		});
		return convertView;
	}
	/**
	 * Flips the edit mode and rebinds all rows, which shows or hides and clears every checkbox.
	 */
	public void dealCheckBox(){
		isVisible=(isVisible==true)?false:true;
		notifyDataSetChanged();
		
	}
/**
 * Caches the row's child views and is stored as the row's tag for reuse.
 */
class ViewHolder{
	private TextView videoTitle;
	private ImageView courseImage;
	private TextView courseTimeLength;
	private TextView docTag;
	private CheckBox courseCheck;
	
}
	
}
