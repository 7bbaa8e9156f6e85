/*
 * Feeds a RecyclerView from two parallel lists, titles and image resource ids, both read at the
 * same position. The item count follows the title list, so the image list must be at least as
 * long. A single adapter instance acts as the click listener for every row view. Each bind stores
 * the position in the row's tag, and a click hands that position to the registered item-click
 * callback.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrorio.xuedao.adult.R;

import java.util.List;

public class LearnRecyclerAdapter extends RecyclerView.Adapter<LearnRecyclerAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<String> eventTitle;
    private List<Integer> eventBg;
    private int type;

    /**
     * Stays null until setOnItemClickLitener is called; clicks before that are ignored.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public LearnRecyclerAdapter(Context mContext, List<String> eventTitle, List<Integer> eventBg, int type) {
        this.mContext = mContext;
        this.eventTitle = eventTitle;
        this.eventBg = eventBg;
        this.type = type;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView eventTitle;
        private ImageView eventImage;
        LinearLayout contentLayout;
        private View divider;

        /**
         * Looks up the row's child views once, when the row view is created.
         */
        public ViewHolder(View view) {
            super(view);
            eventTitle = view.findViewById(R.id.event_title);
            eventImage = view.findViewById(R.id.event_image);
            divider = view.findViewById(R.id.divider);
            contentLayout = view.findViewById(R.id.aa);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_learn_recycler, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per created view, not per bind; the position it reports
        // comes from the tag instead.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.eventTitle.setText(eventTitle.get(position));
        // The value is a drawable resource id, set as the image source.
        holder.eventImage.setImageResource(eventBg.get(position));
        if (type == 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // Rewritten on every bind so a recycled view reports its new position, not the one it was
        // created for.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return eventTitle.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickLitener != null) {
            // The tag is always the Integer stored in onBindViewHolder, so the cast holds for rows
            // made by this adapter.
            mOnItemClickLitener.onItemClick(view, (Integer) view.getTag());
        }
    }
}
