/*
 * Lists course files with a title, a description and an icon chosen from the file's document type
 * string. The type is matched by substring in a fixed order (ppt, then pdf, then doc), and
 * anything else gets a generic icon. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.TextbookList;

import java.util.List;

/**
 * 班级---课程---文件列表适配器
 */
public class ClassCourseTextbookAdapter extends BaseAdapter {
    private Context mContext;
    private List<TextbookList> mTextbookList;


    public ClassCourseTextbookAdapter(Context context, List<TextbookList> textbookList) {
        this.mContext = context;
        this.mTextbookList = textbookList;
    }

    @Override
    public int getCount() {
        return mTextbookList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTextbookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_textbook, parent,false);
            holder.textbookTitle = (TextView) convertView.findViewById(R.id.textbook_title);
            holder.textbookDescribe = (TextView) convertView.findViewById(R.id.textbook_describe);
            holder.textbookIcon = (ImageView) convertView.findViewById(R.id.docment_type_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TextbookList itemInfo = mTextbookList.get(position);
        holder.textbookTitle.setText(itemInfo.getD_title());
        holder.textbookDescribe.setText(itemInfo.getD_desc());
        // With substring matching, "pptx" picks the ppt icon and "docx" picks the Word icon. The
        // first match wins, so a type containing both "pdf" and "doc" shows the pdf icon. A null
        // type throws NullPointerException.
        if (itemInfo.getD_document_type().contains("ppt")){
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_ppt);
        }else if (itemInfo.getD_document_type().contains("pdf")){
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_pdf);
        }else if (itemInfo.getD_document_type().contains("doc")){
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_word);
        }else {
            // Every branch sets an icon, so a reused view never keeps the previous file's icon.
            holder.textbookIcon.setImageResource(R.drawable.icon_docment_other);
        }
        return convertView;
    }

    class ViewHolder{
        private TextView textbookTitle,textbookDescribe;
        private ImageView textbookIcon;
    }
}
