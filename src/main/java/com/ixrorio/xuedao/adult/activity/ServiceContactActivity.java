/*
 * Shows the service contact for the student's school. It first gets the student's exam details,
 * either from the launching intent under "student_details" or through StudentInfoHelper, then puts
 * that detail's school id into the contact request. The request callback either shows the empty
 * view with a no-contacts message or reveals the contact layout and fills its text views.
 * mServiceContactInfo is set only by a successful response and is read later by the phone and chat
 * click cases. One click listener handles back, reload, dialing and opening a chat.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.ServiceContact;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.StudentInfoHelper;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.StudentLisenter;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class ServiceContactActivity extends BaseActivity {
    //服务联系人
    private ImageButton backBtn;
    private TextView contacter1;
    private TextView mobilePhone;
    private TextView contacterQq;
    private TextView email;
    private TextView complaintHotline;
    private TextView complaintEmail;
    private ServiceContact mServiceContact;
    /**
     * Holds the parsed contact body; it is assigned only after a response with status 1.
     */
    private ServiceContact.ServiceContactInfo mServiceContactInfo;
    private StudentDetails mStudentDetails;
    /**
     * The exam part of the student details; its school id is the value placed into the contact
     * URL.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private StudentInfoHelper mStudentInfoHelper;
    private StudentLisenter mStudentLisenter;
    private RelativeLayout serviceContactLayout;
    private SharedPreferences mShared;
    private String studentIdcard;
    private String majorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initServiceContact, because that method looks up every
        // view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_contact);
        initServiceContact();
    }

    //加载数据
    private void initServiceContact() {
        // mParentLayout, mUnusualView and mUnusualTv are inherited fields. They must be set before
        // any request starts, because StudentInfoHelper and MyCallBack receive them to show
        // loading and error states.
        mParentLayout = (RelativeLayout) findViewById(R.id.service_contact_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // majorId comes from the application object and is later sent as the search_class_id_bj
        // parameter of the contact request.
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        majorId = mMyApplication.getMajorId();
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        mShared = getSharedPreferences("permission", 0);
        studentIdcard = mShared.getString("student_id_card", "");
        majorCode = mShared.getString("user_major_code", "");
        // getExtras() must not be null here, so the launching intent has to carry a bundle. The
        // details inside it may still be absent, and that chooses the fetching branch.
        mStudentDetails = (StudentDetails) getIntent().getExtras().get("student_details");
        // When details arrive with the intent, the request starts at once. Otherwise
        // StudentInfoHelper fetches them, and the listener starts the same request once it
        // succeeds.
        if (mStudentDetails != null) {
            mStudentDetailsInfo = mStudentDetails.getExamDO();
            requestServiceContact();
        } else {
            mStudentLisenter = new StudentLisenter() {
                @Override
                public void onStudentSuccess(StudentDetails mStudentDetails) {
                    mStudentDetailsInfo = mStudentDetails.getExamDO();
                    requestServiceContact();
                }

                @Override
                public void onStudentFailure() {
                }
            };
            mStudentInfoHelper = new StudentInfoHelper(this, mParentLayout, mStudentLisenter);
            mStudentInfoHelper.requestDetailsInfo(mUnusualView, mOnClickListener);
        }
        // The contact views are bound after the request is issued. The response callback reads
        // these fields, so they must be assigned by the time it delivers.
        contacter1 = (TextView) findViewById(R.id.contacter_name);
        mobilePhone = (TextView) findViewById(R.id.phone_num);
        contacterQq = (TextView) findViewById(R.id.qq_num);
        email = (TextView) findViewById(R.id.email);
        // Phone and chat taps are handled by the shared listener below.
        mobilePhone.setOnClickListener(mOnClickListener);
        contacterQq.setOnClickListener(mOnClickListener);
        email.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.service_contact_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        serviceContactLayout = (RelativeLayout) findViewById(R.id.service_contact_layout);
    }

    /**
     * 请求服务联系人
     */
    private void requestServiceContact() {
        // SERVICE_CONTACT is a format string whose placeholder receives the school id.
        // mStudentDetailsInfo must already be set, and both callers assign it before calling.
        String url = String.format(RequestUrl.SERVICE_CONTACT, mStudentDetailsInfo.getSchoolId());
        Map<String, String> servicecontactParams = new HashMap<>();
        servicecontactParams.put("login_type", "zs");
        servicecontactParams.put("search_class_id_bj", majorId);
        // MyCallBack is given the parent layout, the empty view and the click listener, so its
        // base handlers can show loading and failure. Each override calls super first so that
        // handling is kept.
        XUtil.Get(url, servicecontactParams, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" stops processing before parsing, and the views are left as
                // they were.
                if (result.equals("0")) {
                    return;
                }
                mServiceContact = new Gson().fromJson(result, ServiceContact.class);
                // Any status other than 1 shows the empty view with a no-contacts message and an
                // empty-content image. It also hides the inherited reload control.
                if (mServiceContact.getStatus() != 1) {
                    ServiceContactActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                    ServiceContactActivity.this.mUnusualTv.setText("暂无服务联系人");
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                    return;
                }
                mServiceContactInfo = mServiceContact.getSchoolDO();
                // The contact layout is made visible only on this path, and each value is shown
                // after its label prefix.
                serviceContactLayout.setVisibility(View.VISIBLE);
                contacter1.setText(mServiceContactInfo.getXmfzrName());
                mobilePhone.setText("电话：" + mServiceContactInfo.getXmfzrPhone());
                contacterQq.setText("Q  Q：" + mServiceContactInfo.getXmfzrQq());
                email.setText("邮箱：" + mServiceContactInfo.getXmfzrEmail());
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
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.service_contact_back_btn:
                    finish();
                    break;
                // Reload repeats the step that may have failed. It re-fetches the details when
                // none came with the intent, and otherwise repeats the contact request.
                case R.id.reload:
                    if (mStudentDetails == null) {
                        mStudentInfoHelper.requestDetailsInfo(mUnusualView, mOnClickListener);
                    } else {
                        requestServiceContact();
                    }
                    break;

                case R.id.phone_num:
                    // A null phone number shows a not-available toast instead of dialing.
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    if (mServiceContactInfo.getXmfzrPhone() == null) {
                        Toast.makeText(ServiceContactActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mServiceContactInfo.getXmfzrPhone()));
                    startActivity(intent);
                    break;

                case R.id.qq_num:
                    if (mServiceContactInfo.getXmfzrQq() == null) {
                        Toast.makeText(ServiceContactActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The chat URI is opened only when checkApkExist finds the app's package.
                    // Otherwise a toast says the app is not installed.
                    if (checkApkExist(ServiceContactActivity.this, "com.tencent.mobileqq")) {
                        Intent qqServer = new Intent();
                        qqServer.setAction(Intent.ACTION_VIEW);
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + mServiceContactInfo.getXmfzrQq() + "&version=1";
                        qqServer.setData(Uri.parse(url));
                        startActivity(qqServer);
                    } else {
                        Toast.makeText(ServiceContactActivity.this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    //检测应用是否安装
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false before any lookup. Otherwise the result is true when
        // the package manager returns ApplicationInfo, and false when the lookup throws
        // NameNotFoundException for an unknown package.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
