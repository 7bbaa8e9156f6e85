/*
 * Shows a class's course documents as a list and lets the user open, download or share each one.
 * onCreateView reads the user and class context from the application and the host
 * ClassDetailsActivity, then requests the document list as JSON and binds it through
 * ClassCourseDataAdapter. A row click (open) and dataDownlaod (download) both store the row in
 * choosePosition and the action in checkType, check login, then call PowerManager.requestPower.
 * When that returns true the action runs at once; otherwise powerLisenter later resumes it from
 * the stored position and action. Opening works only for documents recorded as finished downloads
 * whose file is still under DownloadMember.savePath.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.X5FileDisplayActivity;
import com.ixrorio.xuedao.adult.adapter.ClassCourseDataAdapter;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.domain.TextbookList;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PermissionRequest;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;
import com.ixrorio.xuedao.adult.service.DownloadService;
import com.ixrorio.xuedao.adult.utils.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 *  课程资料列表页面
 */

public class ClassCourseDataFragment extends BaseForScrollableFragment {

    private ListView mListView;
    /**
     * Rows from the last successful list response. It is null until the first response arrives,
     * and each success replaces it with a new list. choosePosition indexes into it.
     */
    private List<TextbookList> mTextbookList;
    private UserInfo mUserInfo;
    public ClassCourseDataAdapter mClassCourseDataAdapter;
    private String classId, subjectId;
    /**
     * onItemClick sets checkType to 1 (open) and dataDownlaod sets it to 2 (download).
     * powerLisenter reads both fields to resume the right action on the right row after an access
     * check.
     */
    private int choosePosition, checkType;
    private TextView downloadState, downloadBtn;
    private VideoDownloadingDao downloadingDao; //正在下载管理
    private VideoDownloadFinishedDao finishedDao; //下载完成管理
    private PermissionRequest mPermissionRequest;//权限管理
    /**
     * Assigned only inside requestUserInfo's success callback, from the parsed user record.
     */
    public String majorCode;
    /**
     * Copied from the host activity. 1 makes requestData query by class; any other value queries
     * by subject.
     */
    public int learnType;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_course_data, container, false);

        // initData must run first, because requestData builds its URL from userId, collegeType,
        // classId, subjectId and learnType, which initData sets.
        initData(view);
        requestData();

        // The adapter built in requestData's success callback is given these DAO fields, so they
        // are assigned here in onCreateView.
        downloadingDao = new VideoDownloadingDao(getActivity());
        finishedDao = new VideoDownloadFinishedDao(getActivity());

        return view;
    }

    /**
     * 初始化数据
     */
    private void initData(View view) {
        // Fills inherited fields used in the request URLs. If no user is logged in, userId keeps
        // its earlier value.
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        studentCollege = mMyApplication.getStudentCollege();
        if (mMyApplication.getUserInfo() != null) userId = mMyApplication.getUserInfo().getUser_id();

        mListView = (ListView) view.findViewById(R.id.class_course_data_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        // Casts the host activity to ClassDetailsActivity, so attaching this fragment to any other
        // activity throws ClassCastException here.
        classId = ((ClassDetailsActivity)getActivity()).classId;
        subjectId = ((ClassDetailsActivity)getActivity()).subjectId;
        learnType = ((ClassDetailsActivity)getActivity()).learnType;

        mParentLayout = (RelativeLayout) view.findViewById(R.id.textbook_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        checkPermissions();
    }


    /**
     *  获取用户信息，得到专业code
     */
    private void requestUserInfo() {
        // Fetches the user's detail record by userId; the response body is parsed into UserInfo.
        String url = String.format("https://www.learning-app.example/api/xuedao_user_detail.php?user_id=%s",userId);
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing "error:" or equal to "0" counts as no data and leaves
                // mUserInfo and majorCode unchanged.
                if (result.contains("error:")) return;
                if (result.equals("0")) return;

                Gson gson = new Gson();
                mUserInfo = gson.fromJson(result,UserInfo.class);
                majorCode = mUserInfo.getMajor_code();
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
     * 获取资料列表
     */
    private void requestData() {
        String url;
        // With learnType 1 the query fills class_id and leaves subject_id empty; otherwise it
        // leaves class_id empty and fills subject_id. Both leave search_class_level empty and send
        // type 1.
        if(learnType == 1){
            url = String.format("https://www.learning-app.example/api/online_learning/class_document_list2.php?user_id=%s&project_type=%s&class_id=%s&search_class_level=%s&type=%s&subject_id=%s",userId,collegeType,classId,"",1,"");
        }else{
            url = String.format("https://www.learning-app.example/api/online_learning/class_document_list2.php?user_id=%s&project_type=%s&class_id=%s&search_class_level=%s&type=%s&subject_id=%s",userId,collegeType,"","",1,subjectId);
        }

        Map<String,String> mapGet = new HashMap<>();
        mapGet.put("action", "all");
        // MyCallBack receives the parent layout, the empty-state view and mOnClickListener, whose
        // reload button runs this request again.
        XUtil.Get(url, mapGet, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // On "0" the method returns before any list or adapter is built, so what is shown
                // stays as it was. After updateData that is the cleared, empty list.
                if (result.equals("0")) return;

                Gson gson = new Gson();
                // Each success parses a fresh list and builds a fresh adapter, so the screen
                // always shows only the latest response.
                mTextbookList = gson.fromJson(result,new TypeToken<List<TextbookList>>(){}.getType());

                mClassCourseDataAdapter = new ClassCourseDataAdapter(getActivity(),mTextbookList,downloadingDao,finishedDao,1);
                mListView.setAdapter(mClassCourseDataAdapter);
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
     * ItemClick
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Position and action are stored before the checks, so powerLisenter can resume this
            // open on the same row if access is granted later.
            choosePosition = position;
            checkType = 1;

            //判断是否登陆
            if(mMyApplication.getUserInfo() == null){
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }else{
                PowerManager mPowerManager = new PowerManager(getActivity(),powerLisenter);
                // Access is checked against the document's d_id. A false result ends the click
                // here, and any later grant comes back through powerLisenter.
                if(!mPowerManager.requestPower(11,mTextbookList.get(position).getD_id()+"")){
                    return;
                }

                toLearn();
            }
        }
    };

    /**
     * 权限回调
     */
    private PowerLisenter powerLisenter = new PowerLisenter() {
        @Override
        public void onPowerSuccess(boolean comeback) {
            // Acts only when comeback is true. checkType 1 reopens the document; any other value,
            // which dataDownlaod sets to 2, restarts the download.
            if(comeback){
                if(checkType == 1){
                    toLearn();
                }else{
                    toDownload();
                }
            }
        }

        @Override
        public void onPowerFailure() {

        }
    };

    /**
     * 重新加载
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the view with id reload triggers a retry; clicks from other views are ignored.
            if (view.getId() == R.id.reload) {
                requestData();
            }
        }
    };

    /**
     * 去学习
     */
    private void toLearn(){
        Intent intent = new Intent();
        // Handles three cases. If the document is still downloading, a toast shows. If it is
        // recorded as finished, the local file opens when present. If it is in neither DAO,
        // nothing happens.
        TextbookList mChapterList = mTextbookList.get(choosePosition);

        if(downloadingDao.isHasdownloadingVideo(mChapterList.getD_title())){
            Toast.makeText(getActivity(), "此资料正在下载~", Toast.LENGTH_SHORT).show();
        }else if(finishedDao.isHasdownloadFinishedVideo(mChapterList.getD_title())){
            // The local name is the title followed by the document type, e.g. title "Unit1" and
            // type ".pdf" give "Unit1.pdf" in savePath.
            File mFile = new File(DownloadMember.savePath, mChapterList.getD_title()+ mChapterList.getD_document_type());
            //判断文件是否存在（本地有，被删除）
            if(!mFile.exists()){
                Toast.makeText(getActivity(), "文件损坏或被删除~", Toast.LENGTH_SHORT).show();
                return;
            }

            //跳转浏览界面
            intent.setClass(getActivity(), X5FileDisplayActivity.class);
            Bundle bundle = new Bundle();
            // This path is built by string concatenation, while the existence check above used
            // File(parent, child). The two name the same file only when savePath ends with a
            // separator.
            bundle.putString("path", DownloadMember.savePath + mChapterList.getD_title()+ mChapterList.getD_document_type());
            bundle.putSerializable("data", mChapterList);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 去下载
     */
    private void toDownload(){
        Intent intent = new Intent();
        TextbookList mChapterList = mTextbookList.get(choosePosition);

        // A row without a download URL is rejected before any row UI changes or any service is
        // started.
        if(mChapterList.getD_url_cos() == null){
            Toast.makeText(getActivity(), "下载地址错误~", Toast.LENGTH_SHORT).show();
            return;
        }

        //UI刷新
        downloadState.setBackgroundColor(16777215);
        downloadState.setText("正在下载");
        downloadState.setVisibility(View.VISIBLE);
        downloadBtn.setVisibility(View.GONE);

        //Service传值
        intent.setClass(getActivity(), DownloadService.class);

        String path = mChapterList.getD_url_cos();
        //添加下载文档标签
        intent.putExtra("download_Path",path);
        //添加下载名
        String title = mChapterList.getD_title() + mChapterList.getD_document_type();
        intent.putExtra("file_name", title);
        //添加下载MD5名
        String md5Title = MD5.getMD5Str(mChapterList.getD_title());
        intent.putExtra("md5_file_name", md5Title);
        //添加所属课程图片的路径
        intent.putExtra("image_path", ((ClassDetailsActivity) getActivity()).classImageStr);
        //添加视频id
        intent.putExtra("video_id", mChapterList.getD_title());
        //添加所属章id
        intent.putExtra("chapter_id", mChapterList.getD_title());
        //添加所属章名称
        intent.putExtra("chapter_title", mChapterList.getD_title());
        //添加小节id
        intent.putExtra("section_id", mChapterList.getD_title());
        //添加小节名称
        intent.putExtra("section_title", mChapterList.getD_title());
        //添加小节所属课程名
        intent.putExtra("father_title", ((ClassDetailsActivity) getActivity()).classTitleStr);
        //添加文件大小
        intent.putExtra("video_time_length", mChapterList.getD_size());
        //添加下载标签
        intent.putExtra("download_flag", "startDownload");
        //添加课程类型
        intent.putExtra("course_type", 1);
        //在后台启动服务开启下载
        intent.setClass(getActivity(), DownloadService.class);
        // download_flag "startDownload" and course_type 1 go to DownloadService together with the
        // file details put in the extras above.
        getActivity().startService(intent);
    }

    /**
     * 下载
     */
    public void dataDownlaod(int position, TextView downloadStateText,TextView downloadBtnText){
        Intent intent = new Intent();
        choosePosition = position;
        downloadState = downloadStateText;
        downloadBtn = downloadBtnText;
        checkType = 2;

        //判断是否登陆
        if(mMyApplication.getUserInfo() == null){
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        }else{
            PowerManager mPowerManager = new PowerManager(getActivity(),powerLisenter);
            // Same access check as a row click, on this row's d_id. A false result defers the
            // download to powerLisenter.
            if(!mPowerManager.requestPower(11,mTextbookList.get(position).getD_id()+"")){
                return;
            }

            toDownload();
        }
    }

    /**
     * 分享
     */
    public void dataShare(int position){
        TextbookList mChapterList = mTextbookList.get(position);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Shares the local copy at savePath plus title and type, the same name used when opening.
        // The file's presence is not checked here.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(DownloadMember.savePath, mChapterList.getD_title() + mChapterList.getD_document_type())));
        shareIntent.setType("application/*");
        startActivity(Intent.createChooser(shareIntent, "文件分享"));
    }

    /**
     * 数据刷新
     */
    public void updateData() {
        // The list is cleared in place and the adapter notified, so the screen empties before the
        // new request. userId is re-read in case the login state changed.
        if (mTextbookList != null) {
            mTextbookList.clear();
            if (mClassCourseDataAdapter != null) mClassCourseDataAdapter.notifyDataSetChanged();
        }
        if (mMyApplication.getUserInfo() != null) userId = mMyApplication.getUserInfo().getUser_id();
        requestData();
    }


    /*---------------------------权限获取------------------------*/

    /**
     * 权限检测
     */
    private void checkPermissions(){
        mPermissionRequest = new PermissionRequest(getActivity(), new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> permissionList) {

            }
            @Override
            public void onFailed(List<String> permissionList) {

            }

            @Override
            public void onComeback(List<String> permissionList) {

            }
        });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Lets the scrollable container ask whether the list can still scroll in the given
        // direction; it returns false before the view exists.
        return mListView != null && mListView.canScrollVertically(direction);
    }

}
