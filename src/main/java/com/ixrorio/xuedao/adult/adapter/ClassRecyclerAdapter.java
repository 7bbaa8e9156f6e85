/*
 * Feeds a RecyclerView of classes; each card shows a title, a cover image, a subject count and a
 * learning-state label. onCreateViewHolder registers the adapter itself as the click listener on
 * each new item view, onBindViewHolder stores the row position in the view's tag, and onClick
 * reads that tag back to call the optional OnItemClickLitener. The label depends on price and
 * purchase state: a discount price of "0" shows free learning, and otherwise an unpurchased class
 * shows its price in red while a purchased one shows as being learned in green.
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
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 班级适配器
 */
public class ClassRecyclerAdapter extends RecyclerView.Adapter<ClassRecyclerAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<ClassListInfo> mClassListInfo;
    private OnItemClickLitener mOnItemClickLitener;

    public ClassRecyclerAdapter(Context context, List<ClassListInfo> classListInfo){
        this.mContext = context;
        this.mClassListInfo = classListInfo;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView classTitle,learningNum,subjectNum,learningState;
        ImageView classImage;

        public ViewHolder(View itemView) {
            super(itemView);
            classTitle = (TextView) itemView.findViewById(R.id.class_title);
            classImage = (ImageView) itemView.findViewById(R.id.class_image);
            learningNum = (TextView) itemView.findViewById(R.id.learning_num);
            subjectNum = (TextView) itemView.findViewById(R.id.subject_num);
            learningState = (TextView) itemView.findViewById(R.id.learning_state);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_class_recycler, parent,false);
        ViewHolder vh = new ViewHolder(view);
        // The listener is set once per created view, while the position tag is reset on every
        // bind, so clicks report the row currently bound.
        view.setOnClickListener(this);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ClassListInfo classListInfo = mClassListInfo.get(position);
        String extra = classListInfo.getClass_title();
        // Full-width brackets are removed only when a closing one is present; for example "【A】B"
        // becomes "AB", but a title with only "【" keeps it.
        if (extra.contains("】")) {
            extra = extra.replace("【", "").replace("】", "");
        }
        viewHolder.classTitle.setText(extra);
        // The study count is hidden on every bind, so the text set a few lines below never shows.
        viewHolder.learningNum.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(classListInfo.getClass_image_cos(), viewHolder.classImage,ImageLoaderProperty.setCourseImageProperty2(),new AnimateFirstDisplayListener());
        viewHolder.learningNum.setText(classListInfo.getClass_study_number() + "人学");
        // A class with no subjects hides the count; getSubject must not return null, or size()
        // throws.
        if (classListInfo.getSubject().size() == 0) {
            viewHolder.subjectNum.setVisibility(View.GONE);
        } else {
            viewHolder.subjectNum.setText(classListInfo.getSubject().size() + "科目");
            viewHolder.subjectNum.setVisibility(View.VISIBLE);
        }
        viewHolder.learningState.setText("正在学习");
        // The price is compared as a string, so "0" counts as free but "0.00" does not; a null
        // price throws NullPointerException.
        if(classListInfo.getClass_price_discount().equals("0")){
            viewHolder.learningState.setText("免费学习");
            viewHolder.learningState.setTextColor(mContext.getResources().getColor(R.color.common_green));
        }else {
            // Any power value other than 0 is treated as purchased.
            if (classListInfo.getPower() == 0) {
                //0：未购买
                viewHolder.learningState.setText("¥" + classListInfo.getClass_price_discount());
                viewHolder.learningState.setTextColor(mContext.getResources().getColor(R.color.common_red));
            } else {
                viewHolder.learningState.setText("正在学习");
                viewHolder.learningState.setTextColor(mContext.getResources().getColor(R.color.common_green));
            }
        }
        // Storing the position here, rather than at creation, keeps the tag correct after the
        // holder is rebound to another row.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mClassListInfo.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickLitener != null){
            // The tag is unboxed as an int, so onBindViewHolder must have set it before any click
            // arrives.
            mOnItemClickLitener.onItemClick(v,(int)v.getTag());
        }
    }

    public interface OnItemClickLitener{
        void onItemClick(View view,int position);
    }
}
