/*
 * Base for the app's screens. On create it registers itself with ActivityCollector and copies the
 * college type, student college and major id from MyApplication into protected fields that
 * subclasses read. It also copies the user id when a user is logged in. It keeps shared fields for
 * the empty/failed view and for paging, and removes itself from the collector on destroy.
 */
package com.ixrorio.xuedao.adult.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.utils.ActivityCollector;

/**
 * 功  能：所有界面的基类，保存用户信息、空页面和分页加载用到的公共变量
 */
public class BaseActivity extends AppCompatActivity {
    //全局Application
    protected MyApplication mMyApplication;
    //用户id
    protected int userId;
    //院校类型
    protected int collegeType;
    //学生学院
    protected int studentCollege;
    //专业编号
    protected String majorId;
    //父布局（加载框显示在这里）
    protected RelativeLayout mParentLayout;
    //空页面/加载失败页面
    protected View mUnusualView;
    protected TextView mUnusualTv;
    protected ImageView mUnusualIv;
    //重新加载
    protected View reload;
    //分页：当前页、每页条数、总页数
    protected int currentPage = 1;
    /**
     * Paging starts at page 1 with 10 items per page. maxPageNo stays 0 until a subclass sets it.
     */
    protected int perSize = 10;
    protected int maxPageNo;
    //列表底部加载栏
    protected View footerView;
    protected TextView loadState;
    protected ImageView loadImage;
    protected AnimationDrawable animationDrawable;
    //是否正在加载更多
    protected boolean isLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        studentCollege = mMyApplication.getStudentCollege();
        majorId = mMyApplication.getMajorId();
        // With no logged-in user, userId keeps its default of 0.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
    }

    //绑定空页面里的图片和重新加载按钮
    @Override
    public void onContentChanged() {
        // This runs after each setContentView, so any layout that includes content_empty gets its
        // image and reload views bound without subclass code. Layouts without it leave these
        // fields null. mUnusualView and mUnusualTv are not set here, so a subclass must bind them
        // itself.
        super.onContentChanged();
        View empty = findViewById(R.id.content_empty);
        if (empty != null) {
            mUnusualIv = (ImageView) empty.findViewById(R.id.content_empty_iv);
            reload = empty.findViewById(R.id.reload);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
