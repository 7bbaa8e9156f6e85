/*
 * Shows one student's graduation-application details for review and submits the application once
 * the user confirms. initAffirm reads the serialized StudentDetails and muke_type from the
 * fragment arguments and fills every text and image view from the first entry of its list. It also
 * prepares a reusable progress dialog and a two-item list of ID-card image URLs. Taps on either
 * ID-card image or the last-step view open StudentIDCardActivity on that list, while the read
 * button goes through submitConfirm, whose confirm button calls postGraduateApply. A reply of
 * exactly "1" opens GraduateApplyActivity with the same details and finishes the hosting activity.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.GraduateApplyActivity;
import com.ixrorio.xuedao.adult.activity.StudentIDCardActivity;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class GraduateApplyAffirmFragment extends BaseFragment {

    private StudentDetails mStudentDetails;
    private TextView lastStep;
    private TextView readBtn;
    private AnimationDrawable animationDrawable;
    private TextView remindWords;
    private Dialog mDialog;
    private AnimationDrawable animationDrawableSubmit;
    /**
     * Holds two URLs in a fixed order, so the current_page extra given to the viewer selects one
     * of them: 0 for the first, 1 for the second.
     */
    private List<String> mImageList;
    private NiftyDialogBuilder niftyDialogBuilder;
    /**
     * The first entry of mStudentDetails' list; every displayed value and the student_id sent on
     * submit are read from it.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private ImageView progressBarSubmit;
    private ImageView studentPhoto;
    private TextView studentName;
    private TextView idCard;
    private TextView graduatedUniversity;
    private TextView majorTitle;
    private TextView learningLevel;
    private TextView objectClass;
    private TextView teacher;
    private TextView phone;
    private ImageView idcardFace;
    private ImageView idcardBack;

    /**
     * Read from the muke_type argument, defaulting to 0. It is sent as user_muke_type and
     * forwarded to GraduateApplyActivity after a successful submit.
     */
    public int mukeType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graduate_apply_affirm, container, false);
        initAffirm(view);
        return view;
    }

    private void initAffirm(View view) {
        // The arguments must hold a StudentDetails under Student_details whose list is non-empty,
        // because get(0) below runs before any view is filled.
        Bundle bundle = getArguments();
        mStudentDetails = (StudentDetails) bundle.getSerializable("Student_details");
        mStudentDetailsInfo = mStudentDetails.getList().get(0);

        mukeType = bundle.getInt("muke_type", 0);

        studentPhoto = (ImageView) view.findViewById(R.id.student_image);
        ImageLoader.getInstance().displayImage(mStudentDetailsInfo.getStudent_image(), studentPhoto, new AnimateFirstDisplayListener());
        studentName = (TextView) view.findViewById(R.id.student_name);
        studentName.setText("姓名：        " + mStudentDetailsInfo.getStudent_name());
        idCard = (TextView) view.findViewById(R.id.student_id_card);
        idCard.setText("身份证：    " + mStudentDetailsInfo.getStudent_id_card());
        graduatedUniversity = (TextView) view.findViewById(R.id.graduated_university);
        graduatedUniversity.setText("毕业院校：" + mStudentDetailsInfo.getUnit());
        majorTitle = (TextView) view.findViewById(R.id.major_title);
        majorTitle.setText(mStudentDetailsInfo.getStudent_major());
        learningLevel = (TextView) view.findViewById(R.id.learn_type);


        learningLevel.setText(mStudentDetailsInfo.getCertificate());

        objectClass = (TextView) view.findViewById(R.id.object_class);
        objectClass.setText(mStudentDetailsInfo.getApply_school());
        teacher = (TextView) view.findViewById(R.id.teacher);
        teacher.setText(mStudentDetailsInfo.getTeach_name());
        phone = (TextView) view.findViewById(R.id.phone);
        phone.setText(mStudentDetailsInfo.getUser_phone());

        idcardFace = (ImageView) view.findViewById(R.id.idcard_face);
        idcardBack = (ImageView) view.findViewById(R.id.idcard_back);

        // These are the same two URLs that are added to mImageList at the end of this method, in
        // the same order.
        ImageLoader.getInstance().displayImage(mStudentDetailsInfo.getSfzzm_url(), idcardFace, new AnimateFirstDisplayListener());
        ImageLoader.getInstance().displayImage(mStudentDetailsInfo.getSfzfm_url(), idcardBack, new AnimateFirstDisplayListener());
        idcardFace.setOnClickListener(mOnClickListener);
        idcardBack.setOnClickListener(mOnClickListener);

        readBtn = (TextView) view.findViewById(R.id.read_btn);
        readBtn.setOnClickListener(mOnClickListener);
        lastStep = (TextView) view.findViewById(R.id.last_step);
        lastStep.setOnClickListener(mOnClickListener);

        // The progress dialog and its text and animation views are looked up once here and reused
        // by the submit callbacks, so initAffirm must run before postGraduateApply.
        mDialog = CustomProgressDialog.createDialogType4(getActivity());
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);

        progressBarSubmit = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast holds only if the progress image in that dialog layout has an AnimationDrawable
        // as its background.
        animationDrawableSubmit = (AnimationDrawable) progressBarSubmit.getBackground();

        mImageList = new ArrayList<>();
        mImageList.add(mStudentDetailsInfo.getSfzzm_url());
        mImageList.add(mStudentDetailsInfo.getSfzfm_url());
    }

    /**
     * The read button asks to confirm the submission. The other three targets open the same viewer
     * with the same list and differ only in the starting page: the back image starts at 1, the
     * others at 0.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {

                case R.id.read_btn:
                    submitConfirm();
                    break;
                case R.id.last_step:
                    intent.setClass(getActivity(), StudentIDCardActivity.class);

                    // mImageList is created as an ArrayList, which is why the cast to Serializable
                    // holds for the intent extra.
                    intent.putExtra("image_list", (Serializable) mImageList);
                    intent.putExtra("current_page", 0);
                    getActivity().startActivity(intent);
                    break;
                case R.id.idcard_face:
                    intent.setClass(getActivity(), StudentIDCardActivity.class);

                    intent.putExtra("image_list", (Serializable) mImageList);
                    intent.putExtra("current_page", 0);
                    getActivity().startActivity(intent);
                    break;
                case R.id.idcard_back:
                    intent.setClass(getActivity(), StudentIDCardActivity.class);

                    intent.putExtra("image_list", (Serializable) mImageList);
                    intent.putExtra("current_page", 1);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Builds a new confirm dialog on each call and wires its two buttons. Only the ensure button
     * starts the network request, and both buttons dismiss the dialog.
     */
    private void submitConfirm() {
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(getActivity(),
                "确认提交毕业申请？", "提交",
                "确定", "取消",
                false, true);
        Button confirm = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before this dialog is dismissed; the progress shown during
                // the request comes from mDialog, not from this dialog.
                postGraduateApply();
                niftyDialogBuilder.dismiss();
            }
        });
        Button cancle = (Button) niftyDialogBuilder.findViewById((R.id.alert_dialog_cancle));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    /**
     * Sends every value as a query parameter and passes an empty map as the POST body, so only the
     * response text decides the outcome.
     */
    private void postGraduateApply() {
        // opt_id is fixed at 6, and userId and collegeType come from the base fragment.
        // String.format writes the two null arguments for reason and desc as the text null.
        String url = String.format("https://www.study-portal.example/api/muke/study/apply_tzx.php?user_id=%s&project_type=%s&opt_id=%s&student_id=%s&reason=%s&desc=%s&user_muke_type=%s",
                userId, collegeType, 6, mStudentDetailsInfo.getStudent_id(), null, null, mukeType);

        Map<String, String> map = new HashMap<>();
        XUtil.Post(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // mDialog is shown only here; onSuccess and onError hide it again and stop the
                // animation.
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBarSubmit.setVisibility(View.VISIBLE);
                animationDrawableSubmit.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The dialog is closed before the result is checked, so each branch below,
                // including the silent returns, leaves it hidden.
                mDialog.dismiss();
                animationDrawableSubmit.stop();
                // A reply that contains either marker ends here without a toast.
                if (result.contains("user id is empty")) {
                    return;
                }

                if (result.contains("error:")) {
                    return;
                }

                // Only the exact strings "0" and "1" are handled; any other reply that passes the
                // marker checks ends with no message.
                if (result.equals("0")) {
                    Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
                    return;
                }

                if (result.equals("1")) {
                    Toast.makeText(getActivity(), "毕业登记已提交", Toast.LENGTH_LONG).show();
                    // On "1", the next screen gets show_progress true, the same muke_type and the
                    // same StudentDetails under student_details. The host activity is then
                    // finished, so back navigation does not return here.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GraduateApplyActivity.class);
                    intent.putExtra("show_progress", true);
                    intent.putExtra("muke_type", mukeType);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);

                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawableSubmit.stop();
                // If ex.getMessage returns null, string concatenation appends the text null to the
                // toast.
                Toast.makeText(getActivity(), "提交失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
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
}
