/*
 * Drives the final graduation-registration form: it pre-fills editable fields from a
 * StudentRegister and a StudentDetails passed as arguments, checks them, and posts them to the
 * server. Three lookup tables (province, nationality, occupation) are fetched asynchronously. Each
 * is a JSON object of code keys to display names, used to show the stored codes and to turn a
 * user's choice back into a code. Pickers and dialogs only update shared fields such as
 * provinceId, nationalityId, politicsStatusId and educationBg. postGraduateRegister reads those
 * fields at submit time, so a choice made before a table arrives keeps the previous code.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.GraduateApplyActivity;
import com.ixrorio.xuedao.adult.activity.GraduateRegisterActivity;
import com.ixrorio.xuedao.adult.adapter.StudentResumeAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.StudentRegister;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TimeUtil;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Holds the form's state in fields: pickers write codes into them, and submission reads them back
 * together with the current EditText contents.
 */
public class GraduateRegisterSubmitFragment extends BaseFragment {

    private TextView readBtn, lastStep, addResume;
    private ImageView progressBar;

    private StudentDetails mStudentDetails;
    /**
     * First entry of mStudentDetails' list; its name, sex, major, level and codes feed both the
     * read-only labels and the request.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    /**
     * Previously saved registration used to pre-fill the editable fields; its bydjId is sent back
     * on submit.
     */
    private StudentRegister mStudentRegister;
    private StudentRegister.StudentRegisterInfo mStudentRegisterInfo;

    private TextView studentName, studentSex, studentMajor, studentProfession;
    private TextView birthDate, nativePlace, studentNationality;
    private TextView studentPoliticsStatus, studentEducationBg;
    private CityPickerView mCityPickerView;
    /**
     * cityprovince is the province display name, and provinceId is the key from the province table
     * that gets submitted.
     */
    private String cityprovince, provinceId;
    /**
     * politicsStatusIdList is read with the same index as politicsStatusList, so both must keep
     * the same order and the code list has four entries.
     */
    private String[] nationalityList, politicsStatusList, educationBgList, politicsStatusIdList;
    /**
     * educationBg stores the chosen display text itself, not a code, and is submitted as zgxl.
     */
    private String nationality, politicsStatusId, educationBg, politicsStatus, profession;
    private ImageView studentPhoto;
    /**
     * Raw province table JSON, kept so the picker's chosen name can be mapped back to a key; it
     * stays null until requestProvince succeeds.
     */
    private String provinceJson;
    /**
     * nationalityId starts as the student's stored code and changes only when a picked name is
     * found in nationalityJson.
     */
    private String nationalityJson, nationalityId;
    private ListViewForScrollView resumeList;
    /**
     * Resume entries edited in the list; after dealRegisterInfo it always holds at least one
     * entry, which the submit check and the string join rely on.
     */
    private List<StudentRegister.StudentRegisterResume> mStudentRegisterResume;
    private EditText healthState, homeAddress, phoneNumber;
    private EditText speciality, award, selfAppraisa;
    private EditText certificateNumber, originalMajor, graduateTime, originalCollege;

    private LinearLayout juniorInfo;
    private StudentResumeAdapter mStudentResumeAdapter;

    private NiftyDialogBuilder niftyDialogBuilder;

    /**
     * True when editing an existing registration: the back step is hidden and the submit button is
     * relabelled.
     */
    private boolean amendRegister;

    /**
     * Progress dialog shown while the POST runs; remindWords, progressBar and animationDrawable
     * are views looked up inside it.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private AnimationDrawable animationDrawable;

    /**
     * Views and fields are set up before the three lookups start, because their callbacks write
     * into nativePlace, studentNationality and studentProfession and read mStudentRegister.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_graduate_register_submit, container,
                false);

        initRegisterSubmit(rootView);
        requestProvince();
        requestNationality();
        requestOccupation();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Requires "Student_details" with a non-empty list and "student_register" in the arguments;
     * get(0) and the later dereferences fail otherwise.
     */
    private void initRegisterSubmit(View rootView) {
        mStudentDetails = (StudentDetails) getArguments().getSerializable("Student_details");
        mStudentDetailsInfo = mStudentDetails.getList().get(0);
        amendRegister = getArguments().getBoolean("amend");
        mStudentRegister = (StudentRegister) getArguments().getSerializable("student_register");
        readBtn = (TextView) rootView.findViewById(R.id.read_btn);
        readBtn.setOnClickListener(mOnClickListener);
        lastStep = (TextView) rootView.findViewById(R.id.last_step);
        // In amend mode the back-step view gets no listener at all and is removed from layout.
        if (!amendRegister) {
            lastStep.setOnClickListener(mOnClickListener);
        } else {
            lastStep.setVisibility(View.GONE);
            readBtn.setText("完成修改");
        }
        studentPhoto = (ImageView) rootView.findViewById(R.id.student_image);
        ImageLoader.getInstance().displayImage(mStudentDetailsInfo.getStudent_image(),
                studentPhoto, new AnimateFirstDisplayListener());
        studentName = (TextView) rootView.findViewById(R.id.student_name);
        studentName.setText("姓名：" + mStudentDetailsInfo.getStudent_name());
        studentSex = (TextView) rootView.findViewById(R.id.student_sex);

        // User_sex "0" shows male; any other value, including an empty one, shows female.
        if (mStudentDetailsInfo.getUser_sex().equals("0")) {
            studentSex.setText("性别：男");
        } else {
            studentSex.setText("性别：女");
        }

        studentMajor = (TextView) rootView.findViewById(R.id.student_major);
        studentMajor.setText("报考专业：" + mStudentDetailsInfo.getStudent_major());

        studentProfession = (TextView) rootView.findViewById(R.id.student_profession);
        birthDate = (TextView) rootView.findViewById(R.id.birth_date);
        birthDate.setText(mStudentDetailsInfo.getBirthday_date());
        nativePlace = (TextView) rootView.findViewById(R.id.native_place);
        nativePlace.setOnClickListener(mOnClickListener);
        mCityPickerView = new CityPickerView();
        mCityPickerView.init(getActivity());
        // A province-only wheel, so the listener's city and district arguments are not used.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择籍贯")
                .setCityWheelType(CityConfig.WheelType.PRO)
                .confirTextColor("FF00529B")
                .province("海南省")
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(mOnCityItemClickListener);

        nationalityList = getActivity().getResources().getStringArray(R.array.nationality_array);
        studentNationality = (TextView) rootView.findViewById(R.id.student_nationality);
        studentNationality.setOnClickListener(mOnClickListener);
        studentPoliticsStatus = (TextView) rootView.findViewById(R.id.political_status);
        studentPoliticsStatus.setOnClickListener(mOnClickListener);
        politicsStatusList = getActivity().getResources().getStringArray(
                R.array.politics_status_array);
        // Codes matched by index to politics_status_array; dealRegisterInfo maps the same codes
        // back to labels.
        politicsStatusIdList = new String[] {
                "01", "02", "13", "14"
        };
        studentEducationBg = (TextView) rootView.findViewById(R.id.education_background);
        studentEducationBg.setOnClickListener(mOnClickListener);
        educationBgList = getActivity().getResources().getStringArray(
                R.array.education_background_array);
        resumeList = (ListViewForScrollView) rootView.findViewById(R.id.resume_list);
        mStudentRegisterResume
                = new ArrayList<StudentRegister.StudentRegisterResume>();

        addResume = (TextView) rootView.findViewById(R.id.add_resume);
        addResume.setOnClickListener(mOnClickListener);
        healthState = (EditText) rootView.findViewById(R.id.health_state);
        homeAddress = (EditText) rootView.findViewById(R.id.home_address);
        phoneNumber = (EditText) rootView.findViewById(R.id.phone_number);
        speciality = (EditText) rootView.findViewById(R.id.speciality);
        award = (EditText) rootView.findViewById(R.id.award);
        selfAppraisa = (EditText) rootView.findViewById(R.id.self_appraisa);
        certificateNumber = (EditText) rootView.findViewById(R.id.certificate_number);
        originalMajor = (EditText) rootView.findViewById(R.id.original_major);
        graduateTime = (EditText) rootView.findViewById(R.id.graduate_time);
        originalCollege = (EditText) rootView.findViewById(R.id.original_college);
        juniorInfo = (LinearLayout) rootView.findViewById(R.id.junior_info);
        // The progress views are fetched once here and reused by every submit callback.
        mDialog = CustomProgressDialog.createDialogType4(getActivity());
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog
                .findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        // Concatenating with "" turns the stored province id into the string key form used by the
        // province table, e.g. 7 becomes "7".
        provinceId = mStudentRegister.getProvinceId() + "";
        cityprovince = mStudentRegister.getBydj_info().getProvince_name();
        // These seeds mean an untouched picker still submits the previously saved code.
        educationBg = mStudentRegister.getZgxl();
        politicsStatusId = mStudentRegister.getZzmm();
        nationalityId = mStudentDetailsInfo.getMingzu();

        // Must run after every findViewById above, since it writes into those views.
        dealRegisterInfo();
    }

    /**
     * One listener serves every clickable view and dispatches on view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Appends a blank resume entry with empty qzsj, xxgz and zw, so it is joined into
                // grjl as ",," unless filled in.
                case R.id.add_resume:
                    StudentRegister StudentRegister = new StudentRegister();
                    StudentRegister.StudentRegisterResume mStudentRegisterResume = StudentRegister.new StudentRegisterResume();
                    mStudentRegisterResume.setQzsj("");
                    mStudentRegisterResume.setXxgz("");
                    mStudentRegisterResume.setZw("");
                    GraduateRegisterSubmitFragment.this.mStudentRegisterResume
                            .add(mStudentRegisterResume);
                    mStudentResumeAdapter.notifyDataSetChanged();
                    break;
                // Picking an education level stores the display text and shows it; no code is
                // derived.
                case R.id.education_background:
                    new MaterialDialog.Builder(getActivity())
                            .title("请选择学历")
                            .items(educationBgList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view,
                                        int which, CharSequence text) {
                                    educationBg = educationBgList[which];
                                    studentEducationBg.setText(educationBg);
                                }
                            })
                            .show();
                    break;
                // Returns to the earlier step by passing 1 to the host activity's stepUpdate; the
                // cast assumes the host is GraduateRegisterActivity.
                case R.id.last_step:
                    GraduateRegisterActivity mGraduateRegisterActivity
                            = (GraduateRegisterActivity) getActivity();
                    mGraduateRegisterActivity.stepUpdate(1);
                    break;
                case R.id.native_place:
                    mCityPickerView.showCityPicker();
                    break;
                // The chosen index selects both the label and its code, e.g. index 2 gives code
                // "13".
                case R.id.political_status:
                    new MaterialDialog.Builder(getActivity())
                            .title("请选择政治面貌")
                            .items(politicsStatusList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view,
                                        int which, CharSequence text) {
                                    politicsStatus = politicsStatusList[which];
                                    politicsStatusId = politicsStatusIdList[which];
                                    studentPoliticsStatus.setText(politicsStatus);
                                }
                            })
                            .show();
                    break;
                // Checks run in order and stop at the first empty or invalid field with a toast,
                // so only one problem is reported per tap.
                case R.id.read_btn:
                    if (nativePlace.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写籍贯", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (studentNationality.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写名族", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (studentPoliticsStatus.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写政治面貌", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (studentEducationBg.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写最后学历", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (healthState.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写健康状况", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (homeAddress.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写家庭住址", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (phoneNumber.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写联系电话", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only the first resume entry must be fully filled; later entries are
                    // submitted as they are, even if empty.
                    if (GraduateRegisterSubmitFragment.this.mStudentRegisterResume.get(0).getXxgz().length() == 0
                            || GraduateRegisterSubmitFragment.this.mStudentRegisterResume.get(0).getQzsj().length() == 0
                            || GraduateRegisterSubmitFragment.this.mStudentRegisterResume.get(0).getZw().length() == 0) {
                        Toast.makeText(getActivity(), "请填写简历信息", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (speciality.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写自己的特长或技术", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (award.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写受过何种奖励或处分", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (selfAppraisa.getText().length() == 0) {
                        Toast.makeText(getActivity(), "请填写自我鉴定", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Self-assessment must be 50 to 100 characters inclusive: 49 is rejected,
                    // while 50 and 100 pass.
                    if (selfAppraisa.getText().length() < 50) {
                        Toast.makeText(getActivity(), "自我鉴定字数少于50", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (selfAppraisa.getText().length() > 100) {
                        Toast.makeText(getActivity(), "自我鉴定字数大于100", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 普教信息仅在非 level 1 时显示并提交
                    if (!mStudentDetailsInfo.getLevel().equals("1")) {
                        if (certificateNumber.getText().length() == 0) {
                            Toast.makeText(getActivity(), "请填写普教毕业证书编号", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (originalMajor.getText().length() == 0) {
                            Toast.makeText(getActivity(), "请填写普教所读专业", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (graduateTime.getText().length() == 0) {
                            Toast.makeText(getActivity(), "请填写毕业时间", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (originalCollege.getText().length() == 0) {
                            Toast.makeText(getActivity(), "请填写原毕业学校", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Passing every check opens a confirmation dialog; the POST happens only after
                    // the user confirms there.
                    submitConfirm();
                    break;
                // The picked name is mapped back to its code through the nationality table; if
                // that table has not loaded, the old code is kept.
                case R.id.student_nationality:
                    new MaterialDialog.Builder(getActivity())
                            .title("请选择名族")
                            .items(nationalityList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view,
                                        int which, CharSequence text) {
                                    nationality = nationalityList[which];
                                    studentNationality.setText(nationality);
                                    nationalityId = findNationalityId(nationality);
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the province picker result and updates both the shown name and, when possible, the
     * submitted provinceId.
     */
    private OnCityItemClickListener mOnCityItemClickListener = new OnCityItemClickListener() {

        @Override
        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
            // Strips the 市 and 省 suffixes so the name matches table values, e.g. "海南省" becomes
            // "海南".
            cityprovince = province.getName().replace("市", "").replace("省", "");

            nativePlace.setText(cityprovince);
            // Before the province table arrives, only the label changes and provinceId keeps its
            // earlier value.
            if (provinceJson == null) {
                return;
            }
            try {
                JSONObject mJsonObject = new JSONObject(provinceJson);
                Iterator it = mJsonObject.keys();
                // Scans every key without breaking, so if several keys share the name the last one
                // seen wins; with no match provinceId is left unchanged.
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (mJsonObject.getString(key).equals(cityprovince)) {
                        provinceId = key;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Builds the form map from the shared fields and current inputs, then posts it to the URL
     * formatted with the student id.
     */
    private void postGraduateRegister() {
        String url = String.format(RequestUrl.GRADUATE_REGISTER2,
                mStudentDetailsInfo.getStudent_id());

        Map<String, Object> mMap = new HashMap<String, Object>();
        mMap.put("userName", mStudentDetailsInfo.getStudent_name());
        mMap.put("userSex", mStudentDetailsInfo.getUser_sex());
        mMap.put("applySubject", mStudentDetailsInfo.getStudent_major());
        mMap.put("address", homeAddress.getText().toString());
        // The stored birthday string is parsed and reformatted through TimeUtil before sending.
        mMap.put("birthday", TimeUtil.getTime15(TimeUtil.getStringToDate(
                mStudentDetailsInfo.getBirthday_date())));
        mMap.put("egjlhcf", award.getText().toString());
        mMap.put("jkStatus", healthState.getText().toString());
        // Codes here come from the pickers or from the initial seeds, not from the visible label
        // text.
        mMap.put("mingzu", nationalityId);
        mMap.put("provinceId", provinceId);
        mMap.put("tcfm", speciality.getText().toString());
        mMap.put("userPhone", phoneNumber.getText().toString());
        mMap.put("zgxl", educationBg);
        mMap.put("zwjd", selfAppraisa.getText().toString());
        mMap.put("zzmm", politicsStatusId);
        mMap.put("bydjId", mStudentRegister.getBydjId());
        // The four junior-education fields are sent only when level is not "1", matching the check
        // and the layout visibility.
        if (!mStudentDetailsInfo.getLevel().equals("1")) {
            mMap.put("ywbIds", certificateNumber.getText().toString()); //证书编号
            mMap.put("yjymc", originalMajor.getText().toString());   //以及专业
            mMap.put("ywbName", graduateTime.getText().toString()); //毕业时间
            mMap.put("byxx", originalCollege.getText().toString()); //毕业学校
        }
        /* 个人简历字符串：每条为 qzsj,xxgz,zw，各条以分号分隔 */
        StringBuffer mStringBuffer = new StringBuffer();
        // Each entry becomes "qzsj,xxgz,zw;". Two entries a,b,c and d,e,f give "a,b,c;d,e,f;".
        for (int i = 0; i < mStudentRegisterResume.size(); i++) {
            mStringBuffer.append(mStudentRegisterResume.get(i).getQzsj() + ","
                    + mStudentRegisterResume.get(i).getXxgz() + ","
                    + mStudentRegisterResume.get(i).getZw() + ";");
        }
        String resumeStr = mStringBuffer.toString();
        // Drops the trailing semicolon, giving "a,b,c;d,e,f"; the list always has at least one
        // entry, so the string is never empty here.
        resumeStr = resumeStr.substring(0, resumeStr.length() - 1);
        mMap.put("grjl", resumeStr);

        XUtil.Post(url, mMap, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();

                // The dialog and its animation start together and are stopped in onSuccess and
                // onError.
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                mDialog.dismiss();
                animationDrawable.stop();

                // A body containing "error:" closes the dialog without any toast.
                if (result.contains("error:")) {
                    return;
                }
                // A bare "0" body is treated as a failure.
                if (result.equals("0")) {
                    Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    int status = mJsonObject.getInt("status");
                    // Only status 1 counts as success; any other status, or a body that is not
                    // JSON, shows the failure toast.
                    if (status == 1) {
                        Toast.makeText(getActivity(), "毕业登记已提交", Toast.LENGTH_LONG).show();

                        // On success the apply screen opens with progress shown and the same
                        // mukeType and student details, and the host activity finishes so it
                        // cannot be reached with Back.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), GraduateApplyActivity.class);
                        intent.putExtra("show_progress", true);
                        intent.putExtra("muke_type",
                                ((GraduateRegisterActivity) (getActivity())).mukeType);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("student_details", mStudentDetails);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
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
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                // Appends the exception message to the failure toast.
                mDialog.dismiss();
                animationDrawable.stop();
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

    /**
     * Copies saved values into the views and the resume list; the picker-driven codes were already
     * seeded by the caller.
     */
    private void dealRegisterInfo() {
        mStudentRegisterResume.clear();
        // Clears the list before copying, so calling this again does not duplicate entries.
        mStudentRegisterResume.addAll(mStudentRegister.getGrjl());
        studentEducationBg.setText(mStudentRegister.getZgxl());
        healthState.setText(mStudentRegister.getJkStatus());
        homeAddress.setText(mStudentRegister.getAddress());
        phoneNumber.setText(mStudentRegister.getUserPhone());

        speciality.setText(mStudentRegister.getTcfm());
        award.setText(mStudentRegister.getEgjlhcf());
        selfAppraisa.setText(mStudentRegister.getZwjd());

        certificateNumber.setText(mStudentRegister.getYwbIds());
        originalMajor.setText(mStudentRegister.getYjymc());
        graduateTime.setText(mStudentRegister.getYwbName());
        originalCollege.setText(mStudentRegister.getByxx());

        // Label lookup for stored codes: "01" and "02" map as in politicsStatusIdList, "13" shows
        // the same label as "02", and anything else shows the fallback label.
        if (mStudentRegister.getZzmm().equals("01")) {
            studentPoliticsStatus.setText("党员");
        } else if (mStudentRegister.getZzmm().equals("02")) {
            studentPoliticsStatus.setText("团员");
        } else if (mStudentRegister.getZzmm().equals("13")) {
            studentPoliticsStatus.setText("团员");
        } else {
            studentPoliticsStatus.setText("其他");
        }

        // Level "1" hides the junior-education block; validation and submission use the same test.
        if (mStudentDetailsInfo.getLevel().equals("1")) {
            juniorInfo.setVisibility(View.GONE);
        } else {
            juniorInfo.setVisibility(View.VISIBLE);
        }
        // Ensures the list is never empty, so the submit check's get(0) and the join in
        // postGraduateRegister always have an entry.
        if (mStudentRegisterResume.size() == 0) {
            StudentRegister StudentRegister = new StudentRegister();
            StudentRegister.StudentRegisterResume mStudentRegisterResume = StudentRegister.new StudentRegisterResume();
            mStudentRegisterResume.setQzsj("");
            mStudentRegisterResume.setXxgz("");
            mStudentRegisterResume.setZw("");
            this.mStudentRegisterResume.add(mStudentRegisterResume);
        }
    }

    /**
     * Reverse lookup over the nationality table: returns the first key whose value equals the
     * name. It keeps the current nationalityId when the table is missing, unparseable or has no
     * match.
     */
    private String findNationalityId(String name) {
        if (nationalityJson == null) {
            return nationalityId;
        }
        try {
            JSONObject mJsonObject = new JSONObject(nationalityJson);
            Iterator it = mJsonObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (mJsonObject.getString(key).equals(name)) {
                    return key;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nationalityId;
    }

    // 获取职位
    private void requestOccupation() {
        // The student's zhiwu code is looked up in the returned object to get the display text.
        String url = String.format("https://www.learning.example/api/muke/study/basic.php?type=%s&user_muke_type=%s", 6,
                ((GraduateRegisterActivity) getActivity()).mukeType);
        XUtil.Get(url, null, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("error:")) {
                    return;
                }
                if (result.equals("0")) {
                    return;
                }
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // A missing key throws JSONException, which is caught, so the profession label
                    // stays blank.
                    profession = mJsonObject.getString(mStudentDetailsInfo.getZhiwu());
                    studentProfession.setText(profession);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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
     * Fetches the province table, keeps it for picker lookups and shows the name for the saved
     * province id.
     */
    private void requestProvince() {
        String url = String.format("https://www.learning.example/api/muke/study/basic.php?type=%s&user_muke_type=%s", 9,
                ((GraduateRegisterActivity) getActivity()).mukeType);
        XUtil.Get(url, null, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result.contains("error:")) {
                    return;
                }

                if (result.equals("0")) {
                    return;
                }

                // Cached before parsing, so the picker can use it even if the saved id is absent
                // from the table.
                provinceJson = result;

                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // Overwrites cityprovince only for display; provinceId was already seeded from
                    // the same saved id.
                    cityprovince = mJsonObject.getString(mStudentRegister.getProvinceId() + "");
                    nativePlace.setText(cityprovince);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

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
     * Fetches the nationality table for findNationalityId and shows the student's stored
     * nationality name.
     */
    private void requestNationality() {
        String url = String.format("https://www.learning.example/api/muke/study/basic.php?type=%s&user_muke_type=%s", 5,
                ((GraduateRegisterActivity) getActivity()).mukeType);
        XUtil.Get(url, null, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result.contains("error:")) {
                    return;
                }
                if (result.equals("0")) {
                    return;
                }

                // Caching here lets later picker choices resolve to codes; before this,
                // findNationalityId keeps the seeded code.
                nationalityJson = result;

                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // Like the province lookup, a missing code leaves the label empty, and the
                    // submit check then asks for it.
                    nationality = mJsonObject.getString(mStudentDetailsInfo.getMingzu());
                    studentNationality.setText(nationality);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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
     * Confirm starts the POST and closes the dialog; cancel only closes it, and the form keeps its
     * values.
     */
    private void submitConfirm() {
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(getActivity(),
                "确认提交毕业登记？", "提交", "确定", "取消", false, true);

        Button alertDialogEnsure = (Button) niftyDialogBuilder
                .findViewById(R.id.alert_dialog_ensure);
        alertDialogEnsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                postGraduateRegister();

                niftyDialogBuilder.dismiss();
            }
        });

        Button alertDialogCancle = (Button) niftyDialogBuilder
                .findViewById(R.id.alert_dialog_cancle);
        alertDialogCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
