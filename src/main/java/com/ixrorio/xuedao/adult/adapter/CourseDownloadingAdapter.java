/*
 * Turns in-progress downloads (DownloadList) into rows showing the title, thumbnail, downloaded
 * and total megabytes, a percentage bar and a state icon. Sizes are read from the shared
 * DownloadMember.completeSizes and fileSizes maps, keyed by download path, so each rebind shows
 * the latest figures. Each row's delete button opens a confirm dialog. Confirming removes the item
 * from the list, starts DownloadService with a "delete" flag, deletes the database row and deletes
 * the ".zh" file. When the last item goes, the owning fragment is told to show its empty tip.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.domain.DownloadList;
import com.ixrorio.xuedao.adult.fragment.CourseDownloadingFragment;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.service.DownloadService;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.io.File;
import java.util.List;

public class CourseDownloadingAdapter extends BaseAdapter {
	private Context mContext;
	private CourseDownloadingFragment mFragment;
	/**
	 * Holds the caller's list object; removals here change the caller's list too.
	 */
	public List<DownloadList> mDownloadList;
	/**
	 * Supplied by the caller; used only to delete a row's record on confirm.
	 */
	private VideoDownloadingDao downloadingDao;
	private boolean isVisible=false;
	public CourseDownloadingAdapter(Context context,List<DownloadList> downloadList,VideoDownloadingDao dao,CourseDownloadingFragment fragment)
	{
		this.mContext=context;
		this.mDownloadList=downloadList;
		this.downloadingDao=dao;
		this.mFragment = fragment;
	}
	
	@Override
	public int getCount() {
		return mDownloadList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownloadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position,View convertView,ViewGroup parent ) {
		ViewHolder holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_course_downloading, parent, false);
			holder.courseTitle=(TextView)convertView.findViewById(R.id.downloading_course_title);
			holder.progressBar=(ProgressBar)convertView.findViewById(R.id.downloading_progress_bar);
			holder.courseImage=(ImageView)convertView.findViewById(R.id.downloading_course_image);
			holder.downloadingStateImage=(ImageView)convertView.findViewById(R.id.downloading_state);
			holder.completeSize=(TextView)convertView.findViewById(R.id.downloading_complete_size);
			holder.fileSize=(TextView)convertView.findViewById(R.id.downloading_file_size);
			holder.deleteBtn=(ImageButton)convertView.findViewById(R.id.downloading_delete);
			convertView.setTag(holder);
		}else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		// Each tag joins the row position and a suffix, so row 3's bar gets "3progressbar". Tags
		// are reset on every bind, so a recycled view always carries the key of the row it now
		// shows.
		holder.progressBar.setTag(position+"progressbar");//progressbar的唯一标示
		holder.completeSize.setTag(position+"completesize");
		holder.fileSize.setTag(position+"filesize");
		holder.downloadingStateImage.setTag(position+"stateimage");
		final DownloadList downloadList=mDownloadList.get(position);
		final	String fileName=downloadList.getFileName();
		holder.courseTitle.setText(fileName);
		
		final String md5FileName=downloadList.getMd5FileName();
		
		//设置不同item下载进度显示最新进度
		final String downloadPath=downloadList.getDownloadPath();
		// Unboxing needs an entry for this path in completeSizes, and later in fileSizes; a
		// missing key gives null and a NullPointerException.
		final int progress=DownloadMember.completeSizes.get(downloadPath);
		
		double progress_M_double=progress;
		// Bytes become megabytes with two decimals: 1572864 / 1024 / 1024 gives "1.50".
		String progress_M=String.format("%.2f", progress_M_double/1024/1024);
		holder.completeSize.setText(progress_M+"M/");
		
		//设置不同item下载进度总文件大小显示最新
		int fileSize=DownloadMember.fileSizes.get(downloadPath);
		
		double total_M_double=fileSize;
		String total_M=String.format("%.2f", total_M_double/1024/1024);
		holder.fileSize.setText(total_M+"M");
		
		holder.progressBar.setMax(100);
		// Float division keeps the fraction that int division would drop. For example, 1572864 /
		// 3145728 * 100 gives 50. When both sizes are 0 the result is NaN, which casts to 0.
		holder.progressBar.setProgress((int)((float)progress/fileSize*100.0F));
		
		final String imagePath=downloadList.getImagePath();
		
		ImageLoader imageLoader=ImageLoader.getInstance();
		// Type 3 shows a fixed drawable URI; other types load the item's image path.
		if (downloadList.getCourseType() == 3){
			imageLoader.displayImage("drawable://2131231039", holder.courseImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());

		}else {
			imageLoader.displayImage(imagePath, holder.courseImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
		}
		int stateCode=downloadList.getDownloadState();
		
		//下载状态
		if(stateCode==1){//正在下载
			holder.downloadingStateImage.setImageResource(R.drawable.downloading_img);
			
		}else if(stateCode==2){//暂停下载
			holder.downloadingStateImage.setImageResource(R.drawable.download_pause_img);
		}else if(stateCode==3){//等待下载
			holder.downloadingStateImage.setImageResource(R.drawable.download_waitting_img);
		}else if(stateCode==4){//下载失败
			holder.downloadingStateImage.setImageResource(R.drawable.download_fail_img);
		}
		
		
		//删除一个下载的视频资源，暂停该视频的下载
		holder.deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final NiftyDialogBuilder  niftyDialogBuilder= CustomAlertDialog.niftyDialogType1(mContext, "确定要删除所选课程？","删除", "确定", "取消",false,true);
				//确定按钮
				Button alert_dialog_ensure=(Button)niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
				alert_dialog_ensure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						niftyDialogBuilder.dismiss();
						
						// Removes by the position captured at bind time, then rebinds the visible
						// rows.
						mDownloadList.remove(position);
						notifyDataSetChanged();
						if(mDownloadList.size()==0)//不显示编辑按钮
						{
							isVisible=false;
							mFragment.noCourseTips();
						}
						//停止当前下载进程，并把取消的下载任务从数据库中删除，删除本地文件
						Intent intent=new Intent();
						intent.putExtra("download_Path", downloadPath);
						intent.putExtra("download_flag", "delete");
						intent.putExtra("file_name",fileName);
						intent.setClass(mContext, DownloadService.class);
						mContext.startService(intent);
						
						//从数据库移除该条数据
						downloadingDao.deleteLoading(fileName);
						//删除本地文件
						File file=new File(DownloadMember.savePath+md5FileName+".zh");
						file.delete();
					}
				});
				//取消按钮
				Button alert_dialog_cancle=(Button)niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
				alert_dialog_cancle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						niftyDialogBuilder.dismiss();
					}
				});
			}
		});
		return convertView;
	}
	/**
	 * Flips isVisible and rebinds every row.
	 */
	public void dealCheckBox(){
		isVisible=(isVisible==true)?false:true;
		notifyDataSetChanged();
		
	}
	class ViewHolder{
		private TextView courseTitle;
		private ProgressBar progressBar;
		private ImageView courseImage;
		private ImageView downloadingStateImage;
		private TextView completeSize;
		private TextView fileSize;
		private ImageButton deleteBtn;
	}

}
