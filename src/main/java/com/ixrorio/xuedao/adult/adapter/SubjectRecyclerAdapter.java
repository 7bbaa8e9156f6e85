/*
 * Binds class records to RecyclerView items that show a title and cover image, with the learner
 * count and learning state views hidden. Clicks are routed through the adapter itself in three
 * steps. Each item view gets the adapter as its click listener when it is created, and the bound
 * position is stored in the view's tag at bind time. onClick then reads that tag back and calls
 * the registered OnItemClickLitener.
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

public class SubjectRecyclerAdapter extends RecyclerView.Adapter<SubjectRecyclerAdapter.ViewHolder> implements View.OnClickListener{
    public List<ClassListInfo> mClassRecommend;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public SubjectRecyclerAdapter(Context mContext,List<ClassListInfo> mClassRecommend) {
        this.mContext = mContext;
        this.mClassRecommend = mClassRecommend;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_subject_recycle,parent,false);
        ViewHolder myViewHolder= new ViewHolder(view);
        // One listener, the adapter itself, serves every item view; the clicked item is told apart
        // by the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassListInfo classRecommendInfo = mClassRecommend.get(position);
        holder.subjectTitle.setText(classRecommendInfo.getClass_title());
        ImageLoader.getInstance().displayImage(classRecommendInfo.getClass_image_cos(), holder.subjectImage,ImageLoaderProperty.setCourseImageProperty(),new AnimateFirstDisplayListener());
        // Both views are hidden on every bind, so they stay gone for all items in this adapter.
        holder.learningNum.setVisibility(View.GONE);
        holder.learningState.setVisibility(View.GONE);
        // the position is read back in onClick
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mClassRecommend.size();
    }

    /**
     * The callback receives the clicked item view and the position recorded at that view's last
     * bind.
     */
    public interface OnItemClickLitener{
        void onItemClick(View view,int position);
    }

    /**
     * Can be called at any time; clicks are ignored while no listener is set or after null is
     * passed.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener){
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickLitener != null) {
            // The tag holds a boxed Integer, so the cast unboxes it. For example, an item last
            // bound at position 4 reports 4.
            mOnItemClickLitener.onItemClick(view, (int) view.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView subjectTitle;
        private ImageView subjectImage;
        private TextView learningNum;
        private TextView learningState;
        private TextView subjectType;
        /**
         * Children are looked up once here, when the holder is created, and reused across binds.
         */
        public ViewHolder(View view) {
            super(view);
            subjectTitle = view.findViewById(R.id.subject_title);
            subjectImage = view.findViewById(R.id.subject_image);
            learningNum = view.findViewById(R.id.learning_num);
            learningState = view.findViewById(R.id.learning_state);
            subjectType = view.findViewById(R.id.subject_type_title);
        }
    }
}
