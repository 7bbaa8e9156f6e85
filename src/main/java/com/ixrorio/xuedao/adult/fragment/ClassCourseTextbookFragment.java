/*
 * Shows the documents of a class in a list, fetched when the view is created and again whenever
 * updateData or the reload button calls requestTextbook. initTextbook reads the class id, subject
 * id and learn mode from the hosting ClassDetailsActivity and the user id from the application,
 * and these values fill the query string. Tapping a row stores its index in choosePosition and
 * sends guests to LoginActivity; for a logged-in user it asks PowerManager for access. toLearn
 * then opens DocViewActivity, either right away or later from the PowerLisenter callback, and it
 * reads the row only through choosePosition, so that field must be set before the request.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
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
import com.ixrorio.xuedao.adult.activity.DocViewActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.adapter.ClassCourseTextbookAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.TextbookList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ClassCourseTextbookFragment extends BaseForScrollableFragment {

    //接口调用参数
    private String classId;                 //班级ID
    private String subjectId;               //科目ID
    /**
     * Copied from ClassDetailsActivity. A value of 1 makes requestTextbook filter by class id, and
     * any other value makes it filter by subject id.
     */
    public int learnType;                   //学习模式

    //其他参数
    private int choosePosition;             //教材在列表中的位置

    //组件
    private ListView mListView;                     //列表控件
    private ClassCourseTextbookAdapter mClassCourseTextbookAdapter; //列表适配器

    //数据组
    private List<TextbookList> mTextbookList;       //列表数据

    //点击监听
    /**
     * 教材点击监听
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Saved before any early return, because toLearn reads the row from this field rather
            // than from the position argument.
            choosePosition = position;

            //如果未登录跳转登录页面
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                return;
            }

            //请求权限，无需等待回调时直接学习
            PowerManager mPowerManager = new PowerManager(getActivity(), powerLisenter);
            // The request gets code 11 and the row's d_id as a string. On false the handler stops
            // here, and toLearn runs only if onPowerSuccess later reports true.
            if(!mPowerManager.requestPower(11,mTextbookList.get(position).getD_id()+""))
            return;

            toLearn();

        }
    };
    private PowerLisenter powerLisenter = new PowerLisenter() {
        @Override
        public void onPowerSuccess(boolean status) {
            // Only a true status opens the document; a false status and onPowerFailure leave the
            // screen as it is.
            if (status){
                toLearn();
            }
        }

        @Override
        public void onPowerFailure() {

        }
    };

    /**
     * 点击重新加载
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener is handed to MyCallBack together with mUnusualView, and it reacts only
            // to a view whose id is reload.
            if (v.getId() == R.id.reload){
                requestTextbook();      //请求教材数据
            }
        }
    };

    //生命周期
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initTextbook must run first, because requestTextbook reads userId, collegeType, classId
        // and the layouts that it passes to MyCallBack.
        View view = inflater.inflate(R.layout.fragment_class_course_textbook, container, false);
        initTextbook(view);
        requestTextbook();
        return view;
    }

    //初始化方法
    /**
     * 初始化教材
     */
    private void initTextbook (View view){
        // These values go into fields not declared in this class. userId keeps its previous value
        // when no user is logged in.
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        studentCollege = mMyApplication.getStudentCollege();
        if (mMyApplication.getUserInfo() != null)
            userId = mMyApplication.getUserInfo().getUser_id();

        mListView = view.findViewById(R.id.textbook_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // The cast requires the host activity to be ClassDetailsActivity; any other host throws
        // ClassCastException.
        classId = ((ClassDetailsActivity)getActivity()).classId;
        subjectId = ((ClassDetailsActivity)getActivity()).subjectId;
        learnType = ((ClassDetailsActivity)getActivity()).learnType;
        mParentLayout = view.findViewById(R.id.textbook_list_parent_layout);

        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
    }

    //网络请求方法
    /**
     * 请求Textbook数据
     */
    private void requestTextbook (){
        String url;
        // With learnType 1, class_id is filled and subject_id is sent empty; otherwise class_id is
        // empty and subject_id carries subjectId. search_class_level is always empty and type is
        // always 2. Example: learnType 1 with classId "7" gives class_id=7 and subject_id= with no
        // value.
        if (learnType == 1){
            url = String.format("https://www.study-platform.example/api/online_learning/class_document_list2.php?user_id=%s&project_type=%s&class_id=%s&search_class_level=%s&type=%s&subject_id=%s",
                    userId, collegeType, classId, "", 2, "");
        }else {
            url = String.format("https://www.study-platform.example/api/online_learning/class_document_list2.php?user_id=%s&project_type=%s&class_id=%s&search_class_level=%s&type=%s&subject_id=%s",
                    userId, collegeType, "", "", 2, subjectId);
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", "all");

        XUtil.Get(url, map, new MyCallBack(getActivity(), mParentLayout, true, true,
                true, mUnusualView, "", mOnClickListener){

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" means the server has no data, so mTextbookList and the
                // current adapter are left untouched.
                if (result.equals("0"))     //服务器无数据
                    return;

                // Each successful load builds a new list and a new adapter rather than refilling
                // the old ones.
                mTextbookList = new Gson().fromJson(result,
                        new TypeToken<List<TextbookList>>(){}.getType());
                mClassCourseTextbookAdapter = new ClassCourseTextbookAdapter(getActivity(), mTextbookList);
                mListView.setAdapter(mClassCourseTextbookAdapter);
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

    //对外部暴露的数据更新方法
    /**
     * 更新数据方法
     */
    public void updateData(){
        //清空当前数据
        if (mTextbookList != null)
            mTextbookList.clear();
        // Both null checks cover a call made before the first successful load, when neither the
        // list nor the adapter exists yet. Refreshing userId afterwards lets a login made since
        // the view was created reach the next request.
        if (mClassCourseTextbookAdapter != null)
            mClassCourseTextbookAdapter.notifyDataSetChanged();
        //更新用户标识符
        if (mMyApplication.getUserInfo() != null)
            userId = mMyApplication.getUserInfo().getUser_id();
        //重新获取数据
        requestTextbook();
    }

    //辅助方法
    /**
     * 跳转到文档浏览页面
     */
    private void toLearn(){
        // A null d_url ends here with a toast, and DocViewActivity is not started.
        if (mTextbookList.get(choosePosition).getD_url() == null){
            Toast.makeText(getActivity(), "文件地址错误~", Toast.LENGTH_SHORT).show();
            return;
        }
        // doc_id takes getD_baidu_id, while getD_id is used only for the permission request in the
        // click listener.
        Intent intent = new Intent();
        intent.setClass(getActivity(), DocViewActivity.class);
        intent.putExtra("doc_id", mTextbookList.get(choosePosition).getD_baidu_id());
        intent.putExtra("doc_title", mTextbookList.get(choosePosition).getD_title());
        intent.putExtra("doc_url", mTextbookList.get(choosePosition).getD_url());
        intent.putExtra("doc_type", mTextbookList.get(choosePosition).getD_document_type());
        intent.putExtra("class_id", classId);
        getActivity().startActivity(intent);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until onCreateView has created the list. After that it defers to the
        // ListView for the given direction, where a negative value checks upward and a positive
        // value checks downward.
        return mListView != null && mListView.canScrollVertically(direction);
    }
}
