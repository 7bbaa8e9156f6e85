/*
 * Shows a read-only preview of a graduation application for one student, then submits the
 * application's document links to the server once the user confirms. onCreateView calls
 * initPreview, which reads the StudentDetails argument, fills the profile text and ID card images,
 * and builds the shared progress dialog. setUserVisibleHint rebuilds the document thumbnails and
 * dataImageList each time the page becomes visible, choosing which documents to show by applyType.
 * The submit button leads to submitConfirm, then postGraduateApply. On status 1 the code opens
 * GraduateRegisterActivity and closes the host activity. Tapping any image opens
 * StudentIDCardActivity with an image list and a start index.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.GraduateRegisterActivity;
import com.ixrorio.xuedao.adult.activity.StudentIDCardActivity;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class GraduateApplyPreviewFragment extends BaseFragment {

    /**
     * Bound to R.id.read_btn; a tap opens a confirmation dialog first instead of submitting at
     * once.
     */
    private TextView mCommitMukeApply;
    private TextView mLastStep;

    private ImageView mStudentPhoto;       //学生头像
    private TextView mStudentName;       //姓名
    private TextView mStudentIDCard;          //身份证
    private TextView mStatus;
    private TextView mLearningType;
    private TextView mPhone;
    private TextView mTeacher;
    private TextView mMajorTitle;
    private TextView mObjectClass;
    private ImageView mIDCardFace;
    private ImageView mIDCardBack;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private LinearLayout imgage3Layout;
    private TextView iamgeDataTv,iamgeData2Tv,iamgeData3Tv;

    /**
     * Maps a document title to its local image path for display; uses the same title keys as
     * iamgeUrl and httpUrl.
     */
    private HashMap<String, String> mLocalUrl;

    private NiftyDialogBuilder mNiftyDialogBuilder;

    private String image_url1, image_url2, image_url3;

    /**
     * dataImageList holds document paths in slot order (image1, image2, image3), so a slot's index
     * is the viewer's start page. mIDImageList holds the ID card front at index 0 and the back at
     * index 1.
     */
    private List<String> dataImageList,mIDImageList;

    private StudentDetails mStudentDetails;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;

    /**
     * Read from the "muke_type" argument with default 0 and passed unchanged to
     * GraduateRegisterActivity on success.
     */
    public int mukeType;

    /**
     * Selects the document set: 1 shows three documents, 2 shows the diploma and registration
     * form, and 3 shows the diploma and certification report. Any other value refreshes no
     * thumbnails and sends only the diploma fields.
     */
    private int applyType;

    /**
     * Both maps are keyed by document title. iamgeUrl values go out as the *Src parameters and
     * httpUrl values as the *Url parameters. The size of iamgeUrl also gates the thumbnail
     * refresh.
     */
    private HashMap<String,String> iamgeUrl,httpUrl;

    /**
     * The dialog and its children are created once in initPreview and reused for every submission;
     * onStarted shows the dialog and onSuccess and onError dismiss it.
     */
    private Dialog mDialog;
    private ImageView progressBarSubmit;
    private TextView remindWords;
    private AnimationDrawable animationDrawableSubmit;

    private MyHandler mMyHandler;
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View graduateApplyPreviewView = inflater.inflate(R.layout.fragment_graduate_apply_preview, container, false);
        initPreview(graduateApplyPreviewView);

        return graduateApplyPreviewView;
    }

    //界面初始化
    private void initPreview(View Preview){
        mMyHandler = new MyHandler(mHandlerMessage);
        // Requires the arguments to hold a StudentDetails under "Student_details" whose list has
        // at least one entry. The key is capitalised here but lowercase when the data is forwarded
        // on success.
        mStudentDetails = (StudentDetails) getArguments().getSerializable("Student_details");
        // Only the first list entry is shown and used for the submit URL.
        mStudentDetailsInfo = (StudentDetails.StudentDetailsInfo) mStudentDetails.getList().get(0);

        mukeType = getArguments().getInt("muke_type",0);

        mCommitMukeApply = ((TextView) Preview.findViewById(R.id.read_btn));
        mCommitMukeApply.setOnClickListener(mOnClickListener);
        mLastStep = (TextView)Preview.findViewById(R.id.last_step);
        mLastStep.setOnClickListener(mOnClickListener);

        mStudentPhoto = ((ImageView) Preview.findViewById(R.id.student_image));
        ImageLoader.getInstance().displayImage(mStudentDetailsInfo.getStudent_image(), mStudentPhoto, new AnimateFirstDisplayListener());

        mStudentName = ((TextView) Preview.findViewById(R.id.student_name));
        mStudentName.setText("姓名：        "+mStudentDetailsInfo.getStudent_name());
        mStudentIDCard = ((TextView) Preview.findViewById(R.id.student_id_card));
        mStudentIDCard.setText("身份证：    "+mStudentDetailsInfo.getStudent_id_card());
        mStatus = (TextView)Preview.findViewById(R.id.graduated_university);
        mStatus.setText("毕业院校："+mStudentDetailsInfo.getUnit());
        iamgeData2Tv= (TextView)Preview.findViewById(R.id.iamge_data2_tv);
        iamgeData3Tv= (TextView)Preview.findViewById(R.id.iamge_data3_tv);

        mMajorTitle = (TextView)Preview.findViewById(R.id.major_title);
        mMajorTitle.setText(mStudentDetailsInfo.getStudent_major());
        mLearningType = (TextView)Preview.findViewById(R.id.learn_type);
        mLearningType.setText(mStudentDetailsInfo.getCertificate());
        mLearningType = (TextView)Preview.findViewById(R.id.learn_type);
        mLearningType.setText(mStudentDetailsInfo.getCertificate());
        mObjectClass = (TextView)Preview.findViewById(R.id.object_class);
        mObjectClass.setText(mStudentDetailsInfo.getApply_school());
        mTeacher = (TextView)Preview.findViewById(R.id.teacher);
        mTeacher.setText(mStudentDetailsInfo.getTeach_name());
        mPhone = (TextView)Preview.findViewById(R.id.phone);
        mPhone.setText(mStudentDetailsInfo.getUser_phone());
        mIDCardFace = (ImageView)Preview.findViewById(R.id.idcard_face);
        mIDCardBack = (ImageView)Preview.findViewById(R.id.idcard_back);
        ImageLoader.getInstance().displayImage(mStudentDetailsInfo.getSfzzm_url(), mIDCardFace, new AnimateFirstDisplayListener());
        ImageLoader.getInstance().displayImage(mStudentDetailsInfo.getSfzfm_url(), mIDCardBack, new AnimateFirstDisplayListener());

        mImage1 = (ImageView) Preview.findViewById(R.id.image1);
        mImage2 = (ImageView) Preview.findViewById(R.id.image2);
        mImage3 = (ImageView) Preview.findViewById(R.id.image3);
        imgage3Layout = (LinearLayout)Preview.findViewById(R.id.image3_layout);
        mImage1.setOnClickListener(mOnClickListener);
        mImage2.setOnClickListener(mOnClickListener);
        mImage3.setOnClickListener(mOnClickListener);
        mIDCardFace.setOnClickListener(mOnClickListener);
        mIDCardBack.setOnClickListener(mOnClickListener);

        // The insertion order must match the current_page values used by the idcard_face (0) and
        // idcard_back (1) click cases.
        mIDImageList = new ArrayList<>();
        mIDImageList.add(mStudentDetailsInfo.getSfzzm_url());
        mIDImageList.add(mStudentDetailsInfo.getSfzfm_url());

        dataImageList = new ArrayList<String>();

        // The layout must contain both progress_dialog_type2 views, and the progress bar's
        // background must be an AnimationDrawable, or the cast below throws.
        mDialog = CustomProgressDialog.createDialogType4(getActivity());
        remindWords = (TextView)mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBarSubmit =(ImageView)mDialog.findViewById( R.id.progress_dialog_type2_progressbar);
        animationDrawableSubmit = (AnimationDrawable)progressBarSubmit.getBackground();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //相当于Fragment的onResume
        if (isVisibleToUser) {
            // Refreshes only when iamgeUrl has entries; otherwise the earlier thumbnails and
            // dataImageList are left as they were.
            if(iamgeUrl.size() != 0){
                // This runs on every visit, so the list is cleared before refilling; without the
                // clear, a second visit would append duplicate paths and shift the indexes.
                dataImageList.clear();
                // Example: with applyType 1, dataImageList becomes diploma, registration form,
                // online verification report, and the third slot is shown. Types 2 and 3 fill two
                // entries and hide that slot.
                if(applyType == 1){
                    ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), mLocalUrl.get("专科毕业证复印件"), mImage1, 0, 0);
                    ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), mLocalUrl.get("电子注册备案表"), mImage2, 0, 0);
                    ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), mLocalUrl.get("在线验证报告"), mImage3, 0, 0);
                    dataImageList.add(mLocalUrl.get("专科毕业证复印件"));
                    dataImageList.add(mLocalUrl.get("电子注册备案表"));
                    dataImageList.add(mLocalUrl.get("在线验证报告"));
                    imgage3Layout.setVisibility(View.VISIBLE);
                    iamgeData2Tv.setText("电子注册备案表");
                    iamgeData3Tv.setText("在线验证报告");
                }else if(applyType == 2){
                    ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), mLocalUrl.get("专科毕业证复印件"), mImage1, 0, 0);
                    ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), mLocalUrl.get("电子注册备案表"), mImage2, 0, 0);
                    dataImageList.add(mLocalUrl.get("专科毕业证复印件"));
                    dataImageList.add(mLocalUrl.get("电子注册备案表"));
                    imgage3Layout.setVisibility(View.GONE);
                    iamgeData2Tv.setText("电子注册备案表");
                }else if(applyType == 3){
                    ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), mLocalUrl.get("专科毕业证复印件"), mImage1, 0, 0);
                    ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), mLocalUrl.get("学历认证报告"), mImage2, 0, 0);
                    dataImageList.add(mLocalUrl.get("专科毕业证复印件"));
                    dataImageList.add(mLocalUrl.get("学历认证报告"));
                    imgage3Layout.setVisibility(View.GONE);
                    iamgeData2Tv.setText("学历认证报告");
                }
            }
        }
    }

    //提交毕业申请
    private void postGraduateApply(){
        // The literal suffix is appended to the student id before it is substituted into the
        // GRADUATE_APPLY_SUBMIT format string.
        String url = String.format(RequestUrl.GRADUATE_APPLY_SUBMIT,mStudentDetailsInfo.getStudent_id()+"000001");
        Map<String, String> params = new HashMap<>();

        // The diploma pair is sent for every applyType.
        params.put("byzUrl",httpUrl.get("专科毕业证复印件"));
        params.put("byzSrc",iamgeUrl.get("专科毕业证复印件"));

        // The xlrzbg parameter names carry the online verification report for type 1 and the
        // certification report for type 3. Example counts: type 1 sends 6 parameters, while types
        // 2 and 3 each send 4.
        if(applyType == 1){
            params.put("xlrzbgUrl",httpUrl.get("在线验证报告"));
            params.put("xlrzbgSrc",iamgeUrl.get("在线验证报告"));
        }

        if(applyType == 1 || applyType == 2){
            params.put("dzbaUrl",httpUrl.get("电子注册备案表"));
            params.put("dzbaSrc",iamgeUrl.get("电子注册备案表"));
        }

       if(applyType == 3){
            params.put("xlrzbgUrl",httpUrl.get("学历认证报告"));
            params.put("xlrzbgSrc",iamgeUrl.get("学历认证报告"));
        }

        XUtil.Post(url, params, new MyCallBack(){
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBarSubmit.setVisibility(View.VISIBLE);
                animationDrawableSubmit.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The dialog is dismissed before the result is inspected, so every success branch
                // below leaves it hidden.
                mDialog.dismiss();
                animationDrawableSubmit.stop();
                // A response containing "error:" returns quietly, with no toast.
                if(result.contains("error:")){
                    return;
                }
                // A bare "0" is reported as a failure before any JSON parsing is tried.
                if(result.equals("0")){
                    Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status 1 counts as success. A missing status key throws JSONException,
                    // which the catch below reports as a failure.
                    if(jsonObject.getInt("status") == 1){
                        Toast.makeText(getActivity(), "毕业申请已提交，请填写毕业登记", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), GraduateRegisterActivity.class);
                        Bundle bundle = new Bundle();
                        // The full StudentDetails object is forwarded, not just the first entry.
                        bundle.putSerializable("student_details", mStudentDetails);
                        intent.putExtra("muke_type", mukeType);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                        // Finishing the host activity means back navigation from the register
                        // screen does not return to this preview.
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                mDialog.dismiss();
                animationDrawableSubmit.stop();
                // The exception message is appended to the failure text shown to the user.
                Toast.makeText(getActivity(), "提交失败"+e.getMessage(), Toast.LENGTH_LONG).show();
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

    private void submitConfirm(){
        // The request is only sent from this dialog's ensure button; cancel just closes the
        // dialog.
        mNiftyDialogBuilder = CustomAlertDialog.niftyDialogType1(getActivity(),
                "确认提交毕业申请？", "提交", "确定", "取消", false, true);
        Button ensure = (Button) mNiftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postGraduateApply();
                mNiftyDialogBuilder.dismiss();
            }
        });
        Button cancle = (Button) mNiftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNiftyDialogBuilder.dismiss();
            }
        });
    }

    //监听器
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One Intent is built per click, but the read_btn case does not use it.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.read_btn:             //提交毕业申请
                    submitConfirm();
                    break;
                // The three document cases differ only in current_page, which indexes
                // dataImageList. The list is passed as it stands at click time, so it stays empty
                // if no refresh has filled it. file_type 1 is set only for document images.
                case R.id.image1:             //查看图片
                    intent.setClass(getActivity(), StudentIDCardActivity.class);
                    intent.putExtra("image_list", (Serializable) dataImageList);
                    intent.putExtra("current_page",0);
                    intent.putExtra("file_type",1);
                    getActivity().startActivity(intent);
                    break;
                case R.id.image2:             //查看图片
                    intent.setClass(getActivity(), StudentIDCardActivity.class);
                    intent.putExtra("image_list", (Serializable) dataImageList);
                    intent.putExtra("current_page",1);
                    intent.putExtra("file_type",1);
                    getActivity().startActivity(intent);
                    break;
                case R.id.image3:             //查看图片
                    intent.setClass(getActivity(), StudentIDCardActivity.class);
                    intent.putExtra("image_list", (Serializable) dataImageList);
                    intent.putExtra("current_page",2);
                    intent.putExtra("file_type",1);
                    getActivity().startActivity(intent);
                    break;
                // The ID card cases pass mIDImageList and no file_type, so the viewer gets
                // whatever default it applies.
                case R.id.idcard_face:
                    intent.setClass(getActivity(), StudentIDCardActivity.class);
                    intent.putExtra("image_list", (Serializable) mIDImageList);
                    intent.putExtra("current_page",0);

                    getActivity().startActivity(intent);
                    break;
                case R.id.idcard_back:
                    intent.setClass(getActivity(), StudentIDCardActivity.class);
                    intent.putExtra("image_list", (Serializable) mIDImageList);
                    intent.putExtra("current_page",1);

                    getActivity().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
