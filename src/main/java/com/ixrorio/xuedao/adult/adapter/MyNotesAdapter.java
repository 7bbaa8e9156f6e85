/*
 * Lists the user's notes for one subject and lets each note be deleted after a confirmation
 * dialog. Each row's delete button calls submitConfirm. Its confirm button calls deleteNote, which
 * posts the note id to the server, with the user, college type and subject ids in the query
 * string. One progress dialog, built in the constructor, is shown while the request runs and is
 * dismissed on success or error. A successful reply removes the note from the list passed in,
 * which is edited in place, and refreshes the rows.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.MyNotes;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MyNotesAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyNotes.MyNotesList> mMyNotesList;

    /**
     * Replaced each time a confirmation opens; the click handlers dismiss whichever dialog is
     * current.
     */
    private NiftyDialogBuilder niftyDialogBuilder;
    /**
     * Built once and reused by every delete request. The text view and the animated image inside
     * it are looked up in the constructor so that the request callbacks can update them.
     */
    private Dialog mDialog;
    private ImageView progressBar;
    private TextView remindWords;
    private AnimationDrawable animationDrawable;

    /**
     * Together with subjectId and collegeType, this fills the query string of the delete request.
     */
    public int userId;
    private int subjectId;
    private int collegeType;

    public MyNotesAdapter(Context context, List<MyNotes.MyNotesList> notesList, int mUserId, int mSubjectId, int mCollegeType) {
        this.mContext = context;
        this.mMyNotesList = notesList;
        this.userId = mUserId;
        this.subjectId = mSubjectId;
        this.collegeType = mCollegeType;

        // The progress image's background must be an AnimationDrawable, or the cast throws as soon
        // as the adapter is created.
        mDialog = CustomProgressDialog.createDialogType4(context);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    @Override
    public int getCount() {
        return mMyNotesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyNotesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_notes, parent, false);
            holder.noteContent = (TextView) convertView.findViewById(R.id.note_content);
            holder.noteTime = (TextView) convertView.findViewById(R.id.note_time);
            holder.noteSource = (TextView) convertView.findViewById(R.id.note_source);
            holder.noteDelete = (ImageButton) convertView.findViewById(R.id.note_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyNotes.MyNotesList myNotesList = mMyNotesList.get(position);

        holder.noteContent.setText(myNotesList.getNote_content());
        // The add time is stored in epoch seconds and multiplied by 1000 to get milliseconds for
        // TimeUtil.getTime.
        holder.noteTime.setText(TimeUtil.getTime(Long.parseLong(myNotesList.getNote_addtime()) * 1000));
        holder.noteSource.setText("来源：" + myNotesList.getExam_title());

        // The note id and position are captured on each bind, so the listener deletes the note
        // this row currently shows.
        final int noteId = myNotesList.getNote_id();
        holder.noteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitConfirm(position, noteId, mMyNotesList);
            }
        });

        return convertView;
    }

    private void deleteNote(final int position, int noteId, final List<MyNotes.MyNotesList> mMyNotesList) {
        // The three ints are printed into the query string through %s, while the note id goes in
        // the POST body.
        String myNotesUrl = String.format("https://www.learning-app.example/api/college/exam_bank/exam_note_delete.php?user_id=%s&project_type=%s&subject_id=%s", userId, collegeType, subjectId);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("note_id", noteId);
        XUtil.Post(myNotesUrl, requestParams, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog appears and its animation starts when the request begins. Both are
                // undone in onSuccess and in onError.
                mDialog.show();
                remindWords.setText("正在删除，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                // Replies are plain text, checked in order. A user-id-empty message ends silently.
                // A reply containing "error:" shows its text from index 6 on, so "error:no note"
                // toasts "no note". A reply of "0" means the delete failed.
                if (result.contains("user id is empty")) {
                    return;
                }
                if (result.contains("error:")) {
                    Toast.makeText(mContext, result.substring(6), Toast.LENGTH_LONG).show();
                    return;
                }
                // Any reply other than "0" counts as success. The note at the captured position
                // leaves the list, and notifyDataSetChanged redraws the rows.
                if (result.equals("0")) {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
                } else {
                    mMyNotesList.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // The exception message is appended directly to the failure text.
                Toast.makeText(mContext, "删除失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 删除确认
     */
    private void submitConfirm(final int position, final int noteId, final List<MyNotes.MyNotesList> mMyNotesList) {
        // Creates the confirmation dialog through CustomAlertDialog. Its confirm and cancel
        // buttons are then found by id so the handlers below can be attached.
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(mContext, "确认删除笔记？", "笔记删除", "确定", "取消", false, true);
        Button ensure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the confirmation closes, and its own progress dialog
                // then takes over.
                deleteNote(position, noteId, mMyNotesList);
                niftyDialogBuilder.dismiss();
            }
        });
        Button cancel = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    /**
     * Holds a row's child views and is stored as that row's convertView tag.
     */
    class ViewHolder {
        private TextView noteContent;   //笔记内容
        private TextView noteTime;      //笔记添加时间
        private TextView noteSource;    //笔记来源
        private ImageButton noteDelete;
    }
}
