/*
 * Form for a unified-exam course transfer application. The user types an exam score and an
 * admission ticket number, and picks an application form image with ImageGridActivity; the image
 * is uploaded as soon as it is picked. Submit posts all three with the course and student ids, and
 * is refused until both fields are non-empty and a form has uploaded successfully. On success the
 * entered values, the submit time and the uploaded form URL go back to the caller with result code
 * 23.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.BlindWriteApply;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 统考课程转档申请：填写考试成绩、准考证号，上传申请表图片后提交，返回 23
 */
public class BlindWriteApplyEditActivity extends BaseActivity {

    private EditText scoreEdit, candidateEdit;
    private ImageView formImage;

    /**
     * The course title and code come from the intent and are shown and sent unchanged. mukeType is
     * read from the "student_type" extra and sent as user_muke_type.
     */
    private String courseTitle, courseCode;
    private int studentId, mukeType;
    //上传后的申请表地址
    private String applyFormUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_write_apply_edit);
        Intent intent = getIntent();
        courseTitle = intent.getStringExtra("course_title");
        courseCode = intent.getStringExtra("course_code");
        studentId = intent.getIntExtra("student_id", 0);
        mukeType = intent.getIntExtra("student_type", 0);
        BlindWriteApply.BlindWriteApplyList blindWrite = null;
        // An existing application passed as "blindwrite" fills in the score and ticket number, but
        // not the form. The form must therefore be uploaded again before submitting.
        if (intent.getExtras() != null) {
            blindWrite = (BlindWriteApply.BlindWriteApplyList) intent.getExtras().getSerializable("blindwrite");
        }

        mParentLayout = (RelativeLayout) findViewById(R.id.blind_write_edit_parent_layout);
        ((TextView) findViewById(R.id.blind_write_edit_course)).setText(courseTitle + "（" + courseCode + "）");
        scoreEdit = (EditText) findViewById(R.id.blind_write_edit_score);
        candidateEdit = (EditText) findViewById(R.id.blind_write_edit_candidate);
        formImage = (ImageView) findViewById(R.id.blind_write_edit_form);
        // 已有的信息带出来
        if (blindWrite != null) {
            scoreEdit.setText(blindWrite.getKscj());
            candidateEdit.setText(blindWrite.getZsZkz());
        }
        formImage.setOnClickListener(mOnClickListener);
        findViewById(R.id.blind_write_edit_submit).setOnClickListener(mOnClickListener);
        findViewById(R.id.blind_write_edit_back_btn).setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the picker started with request code 100 is handled, and only its
        // first image is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 100) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                uploadForm(images.get(0));
            }
        }
    }

    /**
     * 上传申请表图片
     */
    private void uploadForm(final ImageItem image) {
        // The file goes up as a multipart field together with its name and operType 1; the user id
        // travels in the URL.
        Map<String, Object> params = new HashMap<>();
        params.put("fileName", image.name);
        params.put("operType", 1);
        params.put("file", new File(image.path));
        XUtil.UpLoadFile(String.format(RequestUrl.UPLOAD_FILE2, userId), params, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On status 1, the first returned path becomes applyFormUrl and the local
                    // picture replaces the form placeholder. Any other reply keeps the previous
                    // applyFormUrl and shows an upload failure toast.
                    if (jsonObject.getInt("status") == 1) {
                        applyFormUrl = jsonObject.getJSONArray("filePath").getString(0);
                        ImagePicker.getInstance().getImageLoader().displayImage(BlindWriteApplyEditActivity.this, image.path, formImage, 0, 0);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(BlindWriteApplyEditActivity.this, "图片上传失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(BlindWriteApplyEditActivity.this, "图片上传失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 提交转档申请，成功后把填写的信息带回列表
     */
    private void submitApply() {
        final String score = scoreEdit.getText().toString().trim();
        final String candidateNo = candidateEdit.getText().toString().trim();
        if (score.length() == 0) {
            Toast.makeText(this, "请输入考试成绩", Toast.LENGTH_SHORT).show();
            return;
        }
        if (candidateNo.length() == 0) {
            Toast.makeText(this, "请输入准考证号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (applyFormUrl == null || applyFormUrl.length() == 0) {
            Toast.makeText(this, "请上传转档申请表", Toast.LENGTH_SHORT).show();
            return;
        }
        // Seconds since the epoch. The same string is sent as zcDate and returned as apply_time,
        // so the caller gets exactly the time that was submitted.
        final String applyTime = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("curCode", courseCode);
        params.put("curName", courseTitle);
        params.put("kscj", score);
        params.put("zsZkz", candidateNo);
        params.put("zddjsqUrl", applyFormUrl);
        params.put("zcDate", applyTime);
        params.put("user_muke_type", mukeType);
        XUtil.Post(String.format(RequestUrl.SUBMIT_BLIND_WRITE, userId), params, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The reply must be exactly "1". Anything else, even "1" with surrounding
                // whitespace, counts as failure and keeps the screen open for another try.
                if (!result.equals("1")) {
                    Toast.makeText(BlindWriteApplyEditActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(BlindWriteApplyEditActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.putExtra("exam_score", score);
                intent.putExtra("apply_time", applyTime);
                intent.putExtra("candidate_no", candidateNo);
                intent.putExtra("apply_form", applyFormUrl);
                setResult(23, intent);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(BlindWriteApplyEditActivity.this, "提交失败，请检查网络", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when onCreate attaches it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.blind_write_edit_back_btn:
                    finish();
                    break;
                case R.id.blind_write_edit_form:
                    // 图片选择器已由列表页设置（1张、可拍照、不裁剪）
                    startActivityForResult(new Intent(BlindWriteApplyEditActivity.this, ImageGridActivity.class), 100);
                    break;
                case R.id.blind_write_edit_submit:
                    submitApply();
                    break;
            }
        }
    };
}
