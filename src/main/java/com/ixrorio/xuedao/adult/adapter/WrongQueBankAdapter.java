/*
 * Fills a list with exam entries, one row per item showing the exam title and a question count.
 * The type passed to the constructor picks the count wording: type 4 labels it as a wrong-question
 * count, and any other value labels it as a total. Rows reuse convertView through a ViewHolder
 * stored in the view's tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.WrongQueBank.WrongQueBankList;

import java.util.List;

public class WrongQueBankAdapter extends BaseAdapter {
    private Context mContext;
    private List<WrongQueBankList> mWrongQueBankList;
    /**
     * Set once in the constructor and not changed here, so every row uses the same wording.
     */
    private int type;

    public WrongQueBankAdapter(Context context, List<WrongQueBankList> wrongQueBankList, int wrongQueType) {
        mContext = context;
        mWrongQueBankList = wrongQueBankList;
        type = wrongQueType;
    }

    @Override
    public int getCount() {
        return mWrongQueBankList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWrongQueBankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //通过LayoutInflater的静态方法，给convertView赋值item布局文件
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_wrong_que_bank, parent, false);
            //初始化当前convertView下的控件对象
            viewHolder.examtTitle = convertView.findViewById(R.id.exam_title);
            viewHolder.wrongQueNum = convertView.findViewById(R.id.wrong_que_num);
            // Lets the reuse branch below get both TextViews back without another lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //获取当前item数据
        WrongQueBankList wrongQueBankList = mWrongQueBankList.get(position);
        viewHolder.examtTitle.setText(wrongQueBankList.getExam_title());
        // Example: with getQuestion_num() 12, type 4 shows 错题：12 and type 1 shows 共12题; both
        // branches set the text, so a recycled row never keeps the old label.
        if (type == 4) {
            viewHolder.wrongQueNum.setText("错题：" + wrongQueBankList.getQuestion_num());
        } else {
            viewHolder.wrongQueNum.setText("共" + wrongQueBankList.getQuestion_num() + "题");
        }

        return convertView;
    }

    class ViewHolder {
        private TextView examtTitle;
        private TextView wrongQueNum;
    }
}
