/*
 * Edits a list of family members and social relations, one form block per StudentFamily, and
 * writes each edit straight back into the same list objects. Each row has five EditTexts whose
 * text watchers are attached only once per inflated view. The watchers find their target through
 * the holder's ref field, which getView resets on every bind, so a recycled view always writes
 * into the item it is showing now. The delete button removes its entry from the list and refreshes
 * the view; it appears only while more than one entry exists.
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
import com.ixrorio.xuedao.adult.domain.GraduateApply.StudentFamily;

import java.util.HashMap;
import java.util.List;

public class StudentFamilyAdapter extends BaseAdapter {
    private Context mContext;
    private List<StudentFamily> mStudentFamily;
    public HashMap<Integer, String> editHashMap;

    public StudentFamilyAdapter(Context context, List<StudentFamily> studentFamily) {
        mContext = context;
        mStudentFamily = studentFamily;

        editHashMap = new HashMap<>();
        // Keys 0, 1 and 2 start mapped to empty strings, whatever the size of the list.
        for (int i = 0; i < 3; i++) {
            editHashMap.put(i, "");
        }
    }

    @Override
    public int getCount() {
        return mStudentFamily.size();
    }

    @Override
    public Object getItem(int position) {
        return mStudentFamily.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_family, parent, false);
            holder.userName = convertView.findViewById(R.id.user_name);
            holder.userSex = convertView.findViewById(R.id.user_sex);
            holder.relation = convertView.findViewById(R.id.relation);
            holder.unit = convertView.findViewById(R.id.unit);
            holder.politicsStatus = convertView.findViewById(R.id.politics_status);
            holder.resume_number = convertView.findViewById(R.id.resume_number);
            holder.resumeDelete = convertView.findViewById(R.id.resume_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // ref is updated before any text is set. The setText calls below fire the already attached
        // watchers, which then write the same values back into the item being bound rather than
        // into the item the view showed before.
        holder.ref = position;
        StudentFamily studentFamily = mStudentFamily.get(holder.ref);
        // setTextKeepState keeps the name field's selection state while its text is replaced.
        holder.userName.setTextKeepState(studentFamily.getUserName());
        holder.userSex.setText(studentFamily.getUserSex());
        holder.relation.setText(studentFamily.getYbrgx());
        holder.unit.setText(studentFamily.getUnit());
        holder.politicsStatus.setText(studentFamily.getZzmm());
        // The heading counts from 1, so position 0 shows (1).
        holder.resume_number.setText("家庭主要成员和主要社会关系（" + (position + 1) + "）");
        // Hiding the delete button on a lone entry means this button alone can never empty the
        // list.
        if (mStudentFamily.size() > 1) {
            holder.resumeDelete.setVisibility(View.VISIBLE);
        } else {
            holder.resumeDelete.setVisibility(View.GONE);
        }
        // The watchers capture this holder and read its ref each time they fire, not the position
        // at which they were attached.
        ViewHolder usefulViewHolder = holder;
        // Each recycled view gets its watchers once; later binds only move ref.
        if (!holder.watchersAttached) {
        // The flag is set before the watchers are added, so a later bind of this view skips the
        // whole block and no duplicate watchers stack up.
        holder.watchersAttached = true;
        // Each watcher copies the field's full text into the matching setter after every change:
        // relation goes to setYbrgx and politicsStatus goes to setZzmm.
        holder.userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mStudentFamily.get(usefulViewHolder.ref).setUserName(editable.toString());
            }
        });
        holder.userSex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mStudentFamily.get(usefulViewHolder.ref).setUserSex(editable.toString());
            }
        });
        holder.relation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mStudentFamily.get(usefulViewHolder.ref).setYbrgx(editable.toString());
            }
        });
        holder.politicsStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mStudentFamily.get(usefulViewHolder.ref).setZzmm(editable.toString());
            }
        });
        holder.unit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mStudentFamily.get(usefulViewHolder.ref).setUnit(editable.toString());
            }
        });
        }

        // The click listener is replaced on every bind, so it holds this bind's position. Removing
        // an entry shifts later entries down by one, and notifyDataSetChanged rebinds the rows,
        // which renumbers the headings and resets ref. With three entries, deleting position 1
        // moves the former third entry to position 1, headed (2).
        holder.resumeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStudentFamily.remove(position);
                StudentFamilyAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * ref is the list index the row currently shows. watchersAttached records that this view's
     * watchers already exist.
     */
    class ViewHolder {
        private EditText userName;
        private EditText userSex;
        private EditText relation;
        private EditText unit;
        private EditText politicsStatus;
        private TextView resume_number;
        private TextView resumeDelete;
        int ref;
        boolean watchersAttached;
    }
}
