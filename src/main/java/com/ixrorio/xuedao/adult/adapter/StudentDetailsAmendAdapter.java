/*
 * Lists pending changes to a student's details in a RecyclerView, one row per StudentDetailsAmend,
 * with the change type in bold above its before and after values. A text change shows the old
 * value struck through and the new value under fixed prefixes. A photo change treats original_info
 * and amend_info as image sources, loads them through ImagePicker's image loader, and sizes both
 * image views according to photo_type. The divider under a row is hidden only for the last row.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.StudentDetailsAmend;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import java.util.List;

public class StudentDetailsAmendAdapter extends RecyclerView.Adapter<StudentDetailsAmendAdapter.ViewHolder> {
    private Context mContext;
    private List<StudentDetailsAmend> mStudentDetailsAmend;
    private Activity mActivity;

    public StudentDetailsAmendAdapter(Context context,
                                      List<StudentDetailsAmend> studentDetailsAmend,
                                      Activity activity) {
        mContext = context;
        mStudentDetailsAmend = studentDetailsAmend;
        mActivity = activity;
    }

    @Override
    public StudentDetailsAmendAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_student_details_amend, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentDetailsAmendAdapter.ViewHolder viewHolder, int i) {
        // Every branch sets the visibility of both photos and of the divider, so a recycled holder
        // carries no visibility left over from another row.
        StudentDetailsAmend studentDetailsAmend = mStudentDetailsAmend.get(i);
        viewHolder.amendType.setText(studentDetailsAmend.getAmend_type());
        // Bold is applied through the paint's fake-bold flag, so it does not depend on the label's
        // typeface.
        viewHolder.amendType.getPaint().setFakeBoldText(true);
        if (!studentDetailsAmend.getIs_photo()) {
            viewHolder.originalInfo.setText("修改前：" + studentDetailsAmend.getOriginal_info());
            // Strike-through is added to the existing paint flags rather than replacing them, and
            // both branches add it, so the "before" line is always struck.
            viewHolder.originalInfo.setPaintFlags(viewHolder.originalInfo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.amendInfo.setText("修改后：" + studentDetailsAmend.getAmend_info());
            viewHolder.originalPhoto.setVisibility(View.GONE);
            viewHolder.amendPhoto.setVisibility(View.GONE);
        } else {
            viewHolder.originalInfo.setText("修改前：");
            viewHolder.originalInfo.setPaintFlags(viewHolder.originalInfo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.amendInfo.setText("修改后：");
            viewHolder.originalPhoto.setVisibility(View.VISIBLE);
            viewHolder.amendPhoto.setVisibility(View.VISIBLE);
            // The context is cast to Activity for the image loader, so for photo rows the context
            // passed to the constructor must be an Activity or this throws ClassCastException.
            ImagePicker.getInstance().getImageLoader().displayImage(((Activity) mContext),
                    studentDetailsAmend.getOriginal_info(), viewHolder.originalPhoto, 0, 0);
            ImagePicker.getInstance().getImageLoader().displayImage(((Activity) mContext),
                    studentDetailsAmend.getAmend_info(), viewHolder.amendPhoto, 0, 0);
            // A photo_type of 1 gives both images an 80x111dp portrait box; any other value gives
            // them a 127x80dp landscape box. The boxes are replaced on each bind, so recycled rows
            // are resized correctly.
            if (studentDetailsAmend.getPhoto_type() == 1) {
                viewHolder.amendPhoto.setLayoutParams(
                        new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 80), DensityUtil.dip2px(mContext, 111)));
                viewHolder.originalPhoto.setLayoutParams(
                        new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 80), DensityUtil.dip2px(mContext, 111)));
            } else {
                viewHolder.amendPhoto.setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder.amendPhoto.setLayoutParams(
                        new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 127), DensityUtil.dip2px(mContext, 80)));
                viewHolder.originalPhoto.setLayoutParams(
                        new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 127), DensityUtil.dip2px(mContext, 80)));
            }
        }
        // For a list of three items, positions 0 and 1 show the divider and position 2 hides it.
        if (i == mStudentDetailsAmend.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mStudentDetailsAmend.size();
    }

    /**
     * Looks up the six child views once when the holder is created, and onBindViewHolder reuses
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView amendType;
        private TextView originalInfo;
        private TextView amendInfo;
        private View divider;
        private ImageView originalPhoto;
        private ImageView amendPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            amendType = itemView.findViewById(R.id.amend_type);
            originalInfo = itemView.findViewById(R.id.original_info);
            amendInfo = itemView.findViewById(R.id.amend_info);
            divider = itemView.findViewById(R.id.divider);
            originalPhoto = itemView.findViewById(R.id.original_photo);
            amendPhoto = itemView.findViewById(R.id.amend_photo);
        }
    }
}
