/*
 * Edits a list of resume entries in place: each row shows three editable fields and a delete
 * control for one entry of the shared list. Text watchers are attached once per row view and write
 * each edit back to the entry the row currently shows, found through the holder's ref. The caller
 * therefore reads the edited values straight from the list it passed in. Deleting removes the
 * entry from that same list and refreshes the rows, and the delete control is visible only while
 * more than one entry exists.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.GraduateApply;

import java.util.HashMap;
import java.util.List;

public class StudentResumeAdapter extends BaseAdapter {
    private Context mContext;
    List<GraduateApply.GraduateApplyResume> mGraduateApplyResume;
    /**
     * Both constructors fill this map with keys 0 to 2, each mapped to an empty string.
     */
    public HashMap<Integer,String> editHashMap;
    private boolean isAsterisk = true;

    public StudentResumeAdapter(Context context,List<GraduateApply.GraduateApplyResume> mGraduateApplyResume) {
        this.mContext = context;
        this.mGraduateApplyResume = mGraduateApplyResume;
        editHashMap = new HashMap<>();
        // Seeds the three keys so that lookups for 0, 1 and 2 return an empty string rather than
        // null.
        for (int i = 0; i < 3; i++) {
            editHashMap.put(i,"");
        }
    }

    /**
     * Same setup as the two-argument constructor, except that isAsterisk comes from the caller
     * instead of its default of true.
     */
    public StudentResumeAdapter(Context context,List<GraduateApply.GraduateApplyResume> mGraduateApplyResume,boolean isAsterisk) {
        this.mContext = context;
        this.mGraduateApplyResume = mGraduateApplyResume;
        editHashMap = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            editHashMap.put(i,"");
        }
        this.isAsterisk = isAsterisk;
    }

    @Override
    public int getCount() {
        return mGraduateApplyResume.size();
    }

    @Override
    public Object getItem(int position) {
        return mGraduateApplyResume.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_resume,parent,false);
            viewHolder.work_condition = (EditText) convertView.findViewById(R.id.work_condition);
            viewHolder.work_date = (EditText) convertView.findViewById(R.id.work_date);
            viewHolder.resume_number = (TextView) convertView.findViewById(R.id.resume_number);
            viewHolder.resumeDelete = (TextView) convertView.findViewById(R.id.resume_delete);
            viewHolder.certifier = (EditText) convertView.findViewById(R.id.certifier);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // ref must be updated before the fields are set below. Setting the text fires the watchers
        // already attached to a recycled row, and they write into the entry at ref. With ref
        // current, they only write this entry's own values back; with a stale ref, this item's
        // values would be copied into the entry the row showed before.
        viewHolder.ref = position;
        //赋值
        final GraduateApply.GraduateApplyResume graduateApplyResume = mGraduateApplyResume.get(viewHolder.ref);
        // setTextKeepState keeps the cursor and selection where it can, unlike the plain setText
        // used for the other two fields.
        viewHolder.work_condition.setTextKeepState(graduateApplyResume.getPlace());
        viewHolder.certifier.setText(graduateApplyResume.getZmr());
        viewHolder.work_date.setText(graduateApplyResume.getQzsj());
        // The heading number is one-based, so position 0 shows (1) and position 2 shows (3).
        viewHolder.resume_number.setText("本人学历及社会经验（" + (position + 1) + "）");
        // Hiding delete when only one entry exists means this control can never empty the list.
        if (mGraduateApplyResume.size() > 1) {
            viewHolder.resumeDelete.setVisibility(View.VISIBLE);
        }else {
            viewHolder.resumeDelete.setVisibility(View.GONE);
        }
        final ViewHolder usefulViewHolder = viewHolder;
        // Watchers are added only once per row view, because adding them on every bind would stack
        // duplicates on recycled rows, each firing on every keystroke. They read
        // usefulViewHolder.ref when the text changes, so they follow whichever entry the row has
        // been rebound to.
        if (!viewHolder.watchersAdded) {
        viewHolder.watchersAdded = true;
        viewHolder.work_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Keeps the entry's qzsj in step with the work_date field on every edit.
                mGraduateApplyResume.get(usefulViewHolder.ref).setQzsj(s.toString());
            }
        });

        viewHolder.work_condition.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

             }

             @Override
             public void afterTextChanged(Editable s) {
                 String content = s.toString();
                 // Keeps the entry's place in step with the work_condition field.
                 mGraduateApplyResume.get(usefulViewHolder.ref).setPlace(s.toString());
             }
         });

         viewHolder.certifier.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

             }

             @Override
             public void afterTextChanged(Editable s) {
                 String content = s.toString();
                 // Keeps the entry's zmr in step with the certifier field.
                 mGraduateApplyResume.get(usefulViewHolder.ref).setZmr(s.toString());
             }
         });
        }

        // Each bind replaces the previous listener with one that captures this bind's position.
        // For example, tapping delete on the third row removes index 2, and the refresh renumbers
        // the remaining rows.
        viewHolder.resumeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGraduateApplyResume.remove(position);
                    notifyDataSetChanged();
                }
        });

        return convertView;
    }


    class ViewHolder{
        private EditText work_date;
        private EditText work_condition;
        private EditText certifier;
        private TextView resume_number;
        private TextView resumeDelete;
        private TextView asterisk1;
        private TextView asterisk2;
        private TextView asterisk3;
        int ref;
        boolean watchersAdded;
    }
}
