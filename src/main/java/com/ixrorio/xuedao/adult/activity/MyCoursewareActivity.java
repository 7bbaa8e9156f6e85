/*
 * Shows the signed-in user's course handouts for one course object and opens a tapped one in a
 * document viewer. onCreate reads the application's college type and user id, plus the object id
 * and type from the launching intent, and then requests the document list. The request callback
 * fills mTextbookList, which both the adapter and the item click listener read by position. A
 * failed load shows a clickable placeholder; tapping it hides the placeholder and sends the
 * request again.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ClassCourseTextbookAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.DocumentList;
import com.ixrorio.xuedao.adult.domain.TextbookList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCoursewareActivity extends BaseActivity {
    private int orderId;
    /**
     * Both default to 0 when the launching intent lacks the extra, and both go into the object_id
     * and object_type query parameters of the request.
     */
    private int objectId;
    private int objectType;

    private ClassCourseTextbookAdapter mClassCourseTextbookAdapter;
    private DocumentList mDocumentList;
    /**
     * Created empty in initMyCourseware and only ever appended to. ListView positions index
     * straight into it, so it must stay in step with the adapter.
     */
    private List<TextbookList> mTextbookList;

    private ListView mListView;
    private ImageButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_courseware);

        initMyCourseware();
        requestCourseware();
    }

    /**
     * 初始化
     */
    private void initMyCourseware() {
        // userId and collegeType are inherited fields. They must be set here before
        // requestCourseware builds its query, so initMyCourseware has to run first in onCreate.
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        userId = mMyApplication.getUserInfo().getUser_id();

        Intent intent = getIntent();
        orderId = intent.getIntExtra("order_id", 0);
        objectId = intent.getIntExtra("object_id", 0);
        objectType = intent.getIntExtra("object_type", 0);

        mTextbookList = new ArrayList<>();

        mListView = (ListView) findViewById(R.id.courseware_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.courseware_list_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        // One listener serves both the placeholder and the back button and tells them apart by
        // view id.
        mUnusualView.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.courseware_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 请求讲义课件
     */
    private void requestCourseware() {
        // search_type is fixed at 2 here. page 1 with page_size 100 asks for a single page of up
        // to 100 entries, and no later page is ever requested.
        String url = String.format("https://www.study-platform.example/api/my_study/my_document.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&search_type=%s&page=%s&page_size=%s",
                userId, collegeType, objectType, objectId, 2, 1, 100);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        // Every override calls super first, so the shared MyCallBack handling for the parent
        // layout runs before this screen's own handling.
        XUtil.Get(url, params, new MyCallBack(MyCoursewareActivity.this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing "error:", "multi" or "nologin" leaves this screen unchanged.
                // Only other bodies are inspected further.
                if (!result.contains("error:")) {
                    if (result.contains("multi") || result.contains("nologin")) {

                    } else {
                        // A body of exactly "0" means there are no documents. The placeholder
                        // shows a message and is made non-clickable, so no retry is offered.
                        if (result.equals("0")) {
                            mUnusualView.setVisibility(View.VISIBLE);
                            mUnusualTv.setText("暂无资料");
                            mUnusualView.setClickable(false);
                        } else {
                            // Any other body is parsed as a DocumentList JSON object. Its entries
                            // are appended to the shared list, and a new adapter wraps that list.
                            mDocumentList = new Gson().fromJson(result, DocumentList.class);
                            mTextbookList.addAll(mDocumentList.getList());
                            mClassCourseTextbookAdapter = new ClassCourseTextbookAdapter(MyCoursewareActivity.this, mTextbookList);
                            mListView.setAdapter(mClassCourseTextbookAdapter);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error, boolean isCallbackError) {
                super.onError(error, isCallbackError);
                // On an error the placeholder becomes clickable, so a tap reaches mOnClickListener
                // and calls requestCourseware again.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    // 控件监听事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.courseware_back_btn) {
                finish();
            } else if (v.getId() == R.id.content_empty) {
                // The placeholder is hidden before the new request, so it does not stay up over a
                // reload that succeeds.
                mUnusualView.setVisibility(View.GONE);
                requestCourseware();
            }
        }
    };

    // 课件监听事件
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            Intent intent = new Intent();
            // An item whose d_url_cos is null only shows a toast. Otherwise the viewer receives
            // the item's id, title, URL and document type as extras.
            if (mTextbookList.get(i).getD_url_cos() == null) {
                Toast.makeText(MyCoursewareActivity.this, "文件地址错误~", Toast.LENGTH_SHORT).show();
                return;
            } else {
                intent.setClass(MyCoursewareActivity.this, DocViewActivity.class);
                intent.putExtra("doc_id", mTextbookList.get(i).getD_baidu_id());
                intent.putExtra("doc_title", mTextbookList.get(i).getD_title());
                intent.putExtra("doc_url", mTextbookList.get(i).getD_url_cos());
                intent.putExtra("doc_type", mTextbookList.get(i).getD_document_type());
                startActivity(intent);
            }

        }
    };

}
