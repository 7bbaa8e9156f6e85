/*
 * Draws a vertical chain of numbered steps in a RecyclerView from a list of step titles. Each row
 * shows its 1-based number, its title and two connector lines, above and below. Rows at or before
 * currentStep are coloured green and the rest grey. update sets currentStep and redraws every row.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrorio.xuedao.adult.R;

import java.util.List;

public class GraduateApplyStepAdapter extends RecyclerView.Adapter<GraduateApplyStepAdapter.ViewHolder> {

    private List<String> stepsBeanList;
    private Context mContext;

    public GraduateApplyStepAdapter(Context mContext, List<String> stepsBeanList) {
        this.mContext = mContext;
        this.stepsBeanList = stepsBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates without attaching to the parent, so the RecyclerView adds the view itself while
        // the parent's layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.irem_graduate_apply_step, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The number is built as a string because TextView.setText(int) would treat the int as a
        // string resource id. Position 0 shows "1".
        viewHolder.stepNum.setText(""+(i+1));
        viewHolder.stepTitle.setText(stepsBeanList.get(i));

        // The upper line is hidden on the first row and the lower line on the last, so the chain
        // has no loose ends. With a single step, both are hidden. INVISIBLE keeps the space so the
        // circles stay aligned, and the else branches are needed because holders are reused.
        if (i==0) {
            viewHolder.stepLine1.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.stepLine1.setVisibility(View.VISIBLE);
        }
        if (i==stepsBeanList.size()-1) {
            viewHolder.stepLine2.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.stepLine2.setVisibility(View.VISIBLE);
        }

        // The check is inclusive and zero-based. With currentStep 2, the steps numbered 1 to 3 are
        // green. Before update is called, currentStep is 0, so only step 1 is green. A negative
        // value makes every step grey.
        if (i<=currentStep) {
            viewHolder.stepNum.setTextColor(mContext.getResources().getColor(R.color.common_green));
            viewHolder.stepNum.setBackgroundResource(R.drawable.step_circle_green);
            viewHolder.stepTitle.setTextColor(mContext.getResources().getColor(R.color.common_green));
        } else {
            viewHolder.stepNum.setTextColor(mContext.getResources().getColor(R.color.common_dim));
            viewHolder.stepNum.setBackgroundResource(R.drawable.step_circle_grey);
            viewHolder.stepTitle.setTextColor(mContext.getResources().getColor(R.color.common_dim));
        }
    }

    @Override
    public int getItemCount() {
        return stepsBeanList.size();
    }



    /**
     * Looks up the number, title and both lines once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView stepTitle;
        private TextView stepNum;
        private View stepLine1,stepLine2;
        public ViewHolder(View itemView) {
            super(itemView);
            stepNum = (TextView) itemView.findViewById(R.id.step_num);
            stepTitle = (TextView) itemView.findViewById(R.id.step_title);
            stepLine1 = itemView.findViewById(R.id.step_line1);
            stepLine2 = itemView.findViewById(R.id.step_line2);
        }
    }

    //当前完成流程
    private int currentStep;
    /**
     * Takes a zero-based position, not a step number. notifyDataSetChanged rebinds all rows, so
     * every colour is recomputed.
     */
    public void update(int step){
        currentStep=step;
        notifyDataSetChanged();
    }

}
