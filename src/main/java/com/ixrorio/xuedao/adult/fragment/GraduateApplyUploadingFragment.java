/*
 * Collects up to three document photos for a graduate application, works out which are required
 * from the chosen graduation period and type, and uploads each one as soon as it is picked.
 * Clicking an image slot opens a camera-or-album chooser, which launches the picker with a request
 * code tied to that slot. onActivityResult maps the code back to the slot, adds a spinning
 * progress view and calls uploadPhoto. A successful upload stores the Base64 image, local path and
 * server URL in three maps, keyed by the slot's label text. The next-step handler checks those
 * maps against applyType, which the graduation-time and type dialogs rewrite along with slot
 * visibility and the second slot's label.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.AliFaceHelper;
import com.ixrorio.xuedao.adult.helper.GlideImageLoader;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Fragment for one upload step. initUploading reads student details from its arguments, so it must
 * be created with a "Student_details" argument.
 */
public class GraduateApplyUploadingFragment extends BaseFragment {

    /**
     * First entry of mStudentDetails' list, taken when the view is built.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private StudentDetails mStudentDetails;
    /**
     * Required-image rule for the next-step check. 1 needs all three slots, 2 needs the first two
     * (self-study after 2002), and 3 needs the first two with the second labelled as the
     * certification report (before 2002). It stays 1 until a selector dialog changes it.
     */
    private int applyType = 1;

    private TextView readBtn;
    private TextView lastStep;

    private TextView graduateType;

    public int mukeType;
    private TextView graduateTime;

    //毕业类型
    private List<String> graduateTypeList;

    //毕业时间
    private List<String> graduateTimeList;

    private LinearLayout graduateTypeLayout;

    /**
     * Label of the first slot; its text is that slot's key in the three URL maps.
     */
    private TextView iamgeDataTv;
    private TextView imageType;
    /**
     * Options for the source chooser: position 0 (拍照) opens the camera directly and position 1
     * (相册) opens the album.
     */
    private List<String> imageChoice;
    private ImageView imageExample;
    /**
     * List from the last picker return; an upload uses only its first item.
     */
    private ArrayList<ImageItem> images = null;
    /**
     * progressBar holds the image of the most recently added progress view. uploadPhoto copies it
     * so that a later slot's upload does not take over another upload's spinner.
     */
    private ImageView iamgeData1, iamgeData2, iamgeData3, progressBar;
    private LinearLayout iamgeData3Layout;
    private RelativeLayout iamgeViewLayout, iamgeView2Layout, iamgeView3Layout;
    /**
     * Their texts are map keys. The graduation-time dialog switches iamgeData2Tv's text, so slot
     * two can have one entry per label.
     */
    private TextView iamgeData2Tv, iamgeData3Tv;

    private TextView uploadingHelp;
    private View helpView;

    /**
     * Maps a label's text to the Base64 of the uploaded local file. An empty string means nothing
     * has been uploaded yet, and that is what the next-step check looks for.
     */
    public HashMap<String,String> iamgeUrl;
    /**
     * Maps a label's text to the "url" value the server returned for that slot's upload.
     */
    private HashMap<String,String> httpUrl;
    /**
     * Maps a label's text to the device path of the uploaded file, used to redraw slot two when
     * its label switches back.
     */
    private HashMap<String,String> localUrl;


    /**
     * Most recent source chooser. The click handlers read its content view right after showDialog
     * to set the heading.
     */
    private SelectDialog mSelectDialog;

    /**
     * Frame animation behind progressBar; addProgressView replaces both together.
     */
    private AnimationDrawable animationDrawable;
    private View uploadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain every view id looked up in initUploading, or findViewById
        // returns null and the setOnClickListener calls fail.
        View view = inflater.inflate(R.layout.fragment_graduate_apply_uploading,container,false);
        initUploading(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item and back result codes are handled; any other result leaves the
        // slots and maps unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The assignment keeps the picked list in images. The select limit is one, so item 0
            // is the chosen photo.
            if (data != null && (images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS))!=null ) {
                //添加上传进度控件并上传图片
                if (requestCode == 100) {
                    addProgressView(iamgeViewLayout);
                    uploadPhoto(images.get(0).path,iamgeData1,iamgeDataTv);
                } else if (requestCode == 110) {
                    addProgressView(iamgeView2Layout);
                    uploadPhoto(images.get(0).path,iamgeData2,iamgeData2Tv);
                } else if (requestCode == 120) {
                    addProgressView(iamgeView3Layout);
                    uploadPhoto(images.get(0).path,iamgeData3,iamgeData3Tv);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            }
        }
    }

    /**
     * Reads the arguments and application state, binds the clickable views to the shared listener,
     * and seeds the selector lists and the per-slot maps.
     */
    private void initUploading(View view) {
        // Precondition: the arguments carry a StudentDetails under "Student_details" whose list
        // has at least one element; otherwise these two lines throw.
        mStudentDetails = (StudentDetails) getArguments().getSerializable("Student_details");
        mStudentDetailsInfo = (StudentDetails.StudentDetailsInfo) mStudentDetails.getList().get(0);
        mMyApplication = (MyApplication) getActivity().getApplication();
        // With no user info, userId is left unchanged, and whatever it holds then goes into the
        // upload URL.
        if (mMyApplication.getUserInfo()!=null){
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        collegeType = mMyApplication.getCollegeType();

        //下一步
        readBtn = (TextView) view.findViewById(R.id.read_btn);
        readBtn.setOnClickListener(mOnClickListener);
        //上一步
        lastStep = (TextView) view.findViewById(R.id.last_step);
        lastStep.setOnClickListener(mOnClickListener);

        //毕业时间
        graduateTime = (TextView) view.findViewById(R.id.graduate_time);
        graduateTime.setOnClickListener(mOnClickListener);

        // Order matters: the graduation-time callback treats index 0 as after 2002 and any other
        // index as before 2002.
        graduateTimeList = new ArrayList<>();
        graduateTimeList.add("2002年之后");
        graduateTimeList.add("2002年之前");

        //毕业类型
        graduateType = (TextView) view.findViewById(R.id.graduate_type);
        graduateType.setOnClickListener(mOnClickListener);

        //自考毕业形式选择
        graduateTypeLayout = (LinearLayout) view.findViewById(R.id.graduate_type_layout);

        // The graduation-time callback compares index 1 (自考) by text to decide whether slot three
        // is needed.
        graduateTypeList = new ArrayList<>();
        graduateTypeList.add("非自考");
        graduateTypeList.add("自考");

        // 在线验证布局
        iamgeData3Layout = (LinearLayout) view.findViewById(R.id.iamge_data3_layout);

        //毕业证复印件文字
        iamgeDataTv = (TextView) view.findViewById(R.id.iamge_data1_tv);
        //毕业证复印件图片
        iamgeData1 = (ImageView) view.findViewById(R.id.iamge_data1);
        iamgeData1.setOnClickListener(mOnClickListener);
        //毕业证复印件图片布局
        iamgeViewLayout = (RelativeLayout) view.findViewById(R.id.iamge_view_layout);


        //电子注册/学历认证图片文字
        iamgeData2Tv = (TextView) view.findViewById(R.id.iamge_data2_tv);

        //电子注册/学历认证图片
        iamgeData2 = (ImageView) view.findViewById(R.id.iamge_data2);
        iamgeData2.setOnClickListener(mOnClickListener);

        //电子注册/学历认证图片布局
        iamgeView2Layout = (RelativeLayout) view.findViewById(R.id.iamge_view2_layout);

        //在线验证图片
        iamgeData3 = (ImageView) view.findViewById(R.id.iamge_data3);
        iamgeData3.setOnClickListener(mOnClickListener);
        //在线验证布局
        iamgeView3Layout = (RelativeLayout) view.findViewById(R.id.iamge_view3_layout);
        //在线验证文字
        iamgeData3Tv = (TextView) view.findViewById(R.id.iamge_data3_tv);

        //拍照 相册选择
        imageChoice = new ArrayList<>();
        imageChoice.add("拍照");
        imageChoice.add("相册");

        iamgeUrl = new HashMap<>();
        httpUrl = new HashMap<>();
        localUrl = new HashMap<>();

        // Seeds an empty entry for each slot under the label texts the layout starts with, so the
        // length checks find a string rather than null for these labels. A label set later by the
        // graduation-time dialog has no entry until an upload stores one. That is why the
        // applyType 3 check and the label-switch code also test for null.
        iamgeUrl.put(iamgeDataTv.getText().toString(),"");
        iamgeUrl.put(iamgeData2Tv.getText().toString(),"");
        iamgeUrl.put(iamgeData3Tv.getText().toString(),"");

        httpUrl.put(iamgeDataTv.getText().toString(),"");
        httpUrl.put(iamgeData2Tv.getText().toString(),"");
        httpUrl.put(iamgeData3Tv.getText().toString(),"");

        localUrl.put(iamgeDataTv.getText().toString(),"");
        localUrl.put(iamgeData2Tv.getText().toString(),"");
        localUrl.put(iamgeData3Tv.getText().toString(),"");

        // ImagePicker is a shared singleton, so these settings apply to the picker screens this
        // fragment launches. The select limit of one is also set again before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素

        //上传图片帮助
        uploadingHelp = (TextView) view.findViewById(R.id.uploading_help);
        uploadingHelp.setOnClickListener(mOnClickListener);
        // The help content view is inflated once here and handed to every help dialog.
        helpView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_webview,null);
    }

    /**
     * Inflates the uploading indicator, centres it over the given slot layout, and stores its
     * image and AnimationDrawable in progressBar and animationDrawable. The image's background in
     * view_uploading must be a frame animation, or the cast fails. Each call adds a new view to
     * the slot.
     */
    private void addProgressView(RelativeLayout relayoutLayout){
        uploadingView = View.inflate(getActivity(),R.layout.view_uploading,null);
        progressBar = (ImageView) uploadingView.findViewById(R.id.uploading_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        uploadingView.setLayoutParams(layoutParams);
        relayoutLayout.addView(uploadingView);
    }

    /**
     * One listener for all clickable views, dispatched by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.read_btn:
                    // Each failed check shows a toast naming the missing document and returns at
                    // the first gap, so slots are reported in the order one, two, three.
                    if (applyType == 1) {
                        if (iamgeUrl.get(iamgeDataTv.getText().toString()).length()==0){
                            Toast.makeText(getActivity(), "请上传专科毕业证复印件", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (iamgeUrl.get(iamgeData2Tv.getText().toString()).length()==0){
                            Toast.makeText(getActivity(), "请上传电子注册备案表", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (iamgeUrl.get(iamgeData3Tv.getText().toString()).length()==0){
                            Toast.makeText(getActivity(), "请上传在线验证报告", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Self-study after 2002 does not need the online verification report in slot
                    // three.
                    if (applyType == 2) {
                        if (iamgeUrl.get(iamgeDataTv.getText().toString()).length()==0){
                            Toast.makeText(getActivity(), "请上传专科毕业证复印件", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (iamgeUrl.get(iamgeData2Tv.getText().toString()).length()==0){
                            Toast.makeText(getActivity(), "请上传电子注册备案表", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Before 2002 the second label reads 学历认证报告. That key may have no entry yet,
                    // hence the null test before length.
                    if (applyType ==3){
                        if (iamgeUrl.get(iamgeDataTv.getText().toString()).length()==0){
                            Toast.makeText(getActivity(), "请上传专科毕业证复印件", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (iamgeUrl.get(iamgeData2Tv.getText().toString())==null||iamgeUrl.get(iamgeData2Tv.getText().toString()).length()==0){
                            Toast.makeText(getActivity(), "请上传学历认证报告", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    break;
                case R.id.uploading_help:
                    WebView webView = (WebView) helpView.findViewById(R.id.webview);
                    new MaterialDialog.Builder(getActivity())
                            .customView(helpView, false)
                            .positiveText("确定")
                            .show();
                    break;
                case R.id.graduate_time:
                    new MaterialDialog.Builder(getActivity())
                            .title("请选择毕业时间")
                            .items(graduateTimeList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    graduateTime.setText(graduateTimeList.get(which));
                                    // Index 0 is "2002年之后". Choosing it re-shows the type
                                    // selector and sets applyType and the third slot from the
                                    // graduate-type text still shown.
                                    if (which == 0) {
                                        boolean selfStudy = graduateTypeList.get(1).equals(graduateType.getText().toString());
                                        graduateTypeLayout.setVisibility(View.VISIBLE);
                                        iamgeData3Layout.setVisibility(selfStudy ? View.GONE : View.VISIBLE);
                                        iamgeData2Tv.setText("电子注册备案表");
                                        // Example: choosing time index 0 while the type text reads
                                        // 自考 makes selfStudy true, hides slot three and sets
                                        // applyType 2; any other type text gives 1.
                                        applyType = selfStudy ? 2 : 1;
                                        uploadingHelp.setText("电子注册备案表上传帮助");
                                    } else {
                                        graduateTypeLayout.setVisibility(View.GONE);
                                        iamgeData3Layout.setVisibility(View.GONE);
                                        iamgeData2Tv.setText("学历认证报告");
                                        applyType = 3;
                                        uploadingHelp.setText("学历认证报告上传帮助");
                                    }

                                    // Redraws slot two for its new label: the placeholder if
                                    // nothing was uploaded under that label, otherwise the local
                                    // file recorded in localUrl. Example: upload the registration
                                    // form after 2002, then switch to before 2002 and the
                                    // placeholder appears. Switch back and the form shows again,
                                    // because its map entries were kept.
                                    if (iamgeUrl.get(iamgeData2Tv.getText().toString())==null||iamgeUrl.get(iamgeData2Tv.getText().toString()).length()==0){
                                        iamgeData2.setImageResource(R.drawable.temp_add);
                                    }else {
                                        ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), localUrl.get(iamgeData2Tv.getText().toString()), iamgeData2, 0, 0);
                                    }
                                }
                            })
                            .show();
                    break;
                case R.id.graduate_type:
                    new MaterialDialog.Builder(getActivity())
                            .title("请选择专科类型")
                            .items(graduateTypeList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    graduateType.setText(graduateTypeList.get(which));
                                    // Index 0 (非自考) shows slot three and sets applyType 1; index 1
                                    // (自考) hides it and sets 2. The graduation time is not
                                    // consulted here.
                                    if (which == 0) {
                                        iamgeData3Layout.setVisibility(View.VISIBLE);
                                        applyType = 1;
                                    } else {
                                        iamgeData3Layout.setVisibility(View.GONE);
                                        applyType = 2;
                                    }
                                }
                            })
                            .show();
                    break;
                case R.id.iamge_data1:
                    // Opens the camera-or-album chooser for slot one. Both paths use request code
                    // 100, so onActivityResult uploads into slot one.
                    showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    // The limit is set again before each launch because the
                                    // singleton's settings are shared.
                                    ImagePicker.getInstance().setSelectLimit(1);
                                    Intent intentCamera = new Intent(getActivity(), ImageGridActivity.class);
                                    intentCamera.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                    startActivityForResult(intentCamera, 100);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(1);
                                    Intent intentPhoto = new Intent(getActivity(), ImageGridActivity.class);
                                    startActivityForResult(intentPhoto, 100);
                                    break;
                            }
                        }
                    }, imageChoice);
                    // Relies on showDialog having just replaced mSelectDialog. It sets the
                    // chooser's heading to the document being requested.
                    imageType = (TextView) mSelectDialog.getContentView().findViewById(R.id.image_type);
                    imageType.setText("专科毕业证书复印件");
                    imageExample = (ImageView) mSelectDialog.getContentView().findViewById(R.id.image_example);
                    break;
                case R.id.iamge_data2:
                    // Same chooser for slot two, with request code 110.
                    showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    ImagePicker.getInstance().setSelectLimit(1);
                                    Intent intentCamera = new Intent(getActivity(), ImageGridActivity.class);
                                    intentCamera.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                    startActivityForResult(intentCamera, 110);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(1);
                                    Intent intentPhoto = new Intent(getActivity(), ImageGridActivity.class);
                                    startActivityForResult(intentPhoto, 110);
                                    break;
                            }
                        }
                    }, imageChoice);
                    imageType = (TextView) mSelectDialog.getContentView().findViewById(R.id.image_type);
                    // Uses the current label, so the heading follows the graduation-time choice.
                    imageType.setText(iamgeData2Tv.getText().toString());
                    imageExample = (ImageView) mSelectDialog.getContentView().findViewById(R.id.image_example);
                    break;
                case R.id.iamge_data3:
                    // Same chooser for slot three, with request code 120.
                    showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    ImagePicker.getInstance().setSelectLimit(1);
                                    Intent intentCamera = new Intent(getActivity(), ImageGridActivity.class);
                                    intentCamera.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                    startActivityForResult(intentCamera, 120);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(1);
                                    Intent intentPhoto = new Intent(getActivity(), ImageGridActivity.class);
                                    startActivityForResult(intentPhoto, 120);
                                    break;
                            }
                        }
                    }, imageChoice);
                    imageType = (TextView) mSelectDialog.getContentView().findViewById(R.id.image_type);
                    // Heading taken from slot three's label text.
                    imageType.setText(iamgeData3Tv.getText().toString());
                    imageExample = (ImageView) mSelectDialog.getContentView().findViewById(R.id.image_example);
                    break;
            }
        }
    };

    //显示选择框
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // A new chooser is built on every click and replaces the previous reference.
        mSelectDialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle,
                listener, names);
        // Showing a dialog for a finishing activity can throw a window token error, so it is
        // skipped then. The dialog is still stored and returned, and callers read its content view
        // either way.
        if (!getActivity().isFinishing()) {
            //弹出Dialog
            mSelectDialog.show();
        }

        return mSelectDialog;

    }

    //上传图片
    private void uploadPhoto(final String url,final ImageView imageView,final TextView iamgeTv) {
        // Captures the progress view created by the addProgressView call just before. A later call
        // that replaces the fields then cannot change which spinner this request drives.
        final ImageView uploadProgressBar = progressBar;
        final AnimationDrawable uploadAnimation = animationDrawable;
        // The user id goes in the query string, and the picked file is sent as the "file" part.
        String uploadingUrl = String.format("https://www.school-upload.example/ajax/upload_2018.php?user_id=%s",userId);
        Map<String, Object> params = new HashMap<>();
        params.put("file", new File(url));
        // The maps change only inside these callbacks, so a slot counts as filled only after a
        // success response parses.
        XUtil.UpLoadFile(uploadingUrl, params, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing "error" is a failure. A body of exactly "0" is ignored, with
                // no toast and no map change. Anything else must be JSON with a "url" string.
                if (result.contains("error")){
                    Toast.makeText(getActivity(),"图片上传失败",Toast.LENGTH_LONG).show();
                }else if (result.equals("0")){

                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String img = jsonObject.getString("url");
                        // Uses the url parameter, the file actually uploaded for this slot.
                        ImagePicker.getInstance().getImageLoader().displayImage(getActivity(), url, imageView, 0, 0);
                        // Keys are read from the label when the response arrives, not when the
                        // upload started. If the graduation time switches slot two's label
                        // mid-upload, the image is stored under the new label. The next-step check
                        // reads the Base64 stored here; httpUrl keeps the server's url.
                        iamgeUrl.put(iamgeTv.getText().toString(), AliFaceHelper.imageToBase64(url));
                        localUrl.put(iamgeTv.getText().toString(),url);
                        httpUrl.put(iamgeTv.getText().toString(),img);
                    } catch (JSONException e) {
                        // A body that is not JSON or lacks "url" ends here, and the slot's maps
                        // and image stay as they were.
                        e.printStackTrace();
                        Toast.makeText(getActivity(),"图片上传失败",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network or server errors show a toast, and the slot's map entries keep their
                // previous values. An earlier successful upload to the same slot therefore still
                // counts.
                Toast.makeText(getActivity(),"图片上传失败",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStarted() {
                super.onStarted();
                // Uses the progress view added for this upload.
                uploadProgressBar.setVisibility(View.VISIBLE);
                // Starts the frame animation of this upload's own progress view.
                uploadAnimation.start();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Hides the view without removing it, so it stays in the slot layout.
                uploadProgressBar.setVisibility(View.GONE);
                uploadAnimation.stop();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
    }
}
