/*
 * Lists the classes of one category page in a two-column grid, under a row of level tabs built
 * from the Category in the fragment arguments. initClass reads the category and current_page from
 * the arguments and the project type and user id from the application. onCreateView then requests
 * the classes of the first level. Tapping a tab clears the shown classes, marks that tab, stores
 * its index in position and requests that level, and the reload button repeats the request for
 * position. Each response is a list in which only the entry at currentPage fills the grid, and
 * tapping a class opens ClassDetailsActivity.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ClassActivity;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.adapter.ClassClassifyAdapter;
import com.ixrorio.xuedao.adult.adapter.ClassRecyclerAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.Category;
import com.ixrorio.xuedao.adult.domain.ClassList;
import com.ixrorio.xuedao.adult.domain.ClassListInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.SyLinearLayoutManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class ClassFragment extends BaseFragment {
    //接口调用参数
    public int adminUser;
    private int educationType;
    /**
     * Holds the tab titles in the same order as mCategory.getList(), so a tab index is also an
     * index into the category list.
     */
    private String[] classify;
    private int[] classifyId;
    /**
     * Taken from the arguments, where Bundle.getInt yields 0 if it is absent. It selects which
     * entry of each response is shown, whichever tab is selected.
     */
    private int currentPage;

    /**
     * Index of the last tapped tab, reused by the reload listener. It starts at 0, which matches
     * the first request made in onCreateView.
     */
    private int position;

    //组件
    private RecyclerView mClassView;
    private GridViewForScrollView classClassify;
    private ClassRecyclerAdapter mClassRecyclerAdapter;
    private ClassClassifyAdapter mclassClassifyAdapter;
    private SyLinearLayoutManager mLayoutManager;
    private ScrollView mScrollView;

    //数据组
    private List<ClassList> mClassList;
    private List<ClassListInfo> mClassListInfo;
    private List<String> classifyList;
    private Category mCategory;

    private ImageButton backBtn;

    //点击监听
    /**
     * grid 点击监听
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid is emptied while the new level loads. The class adapter is notified only if
            // a class list has already been shown.
            mClassListInfo.clear();
            if (mClassRecyclerAdapter != null)
                mClassRecyclerAdapter.notifyDataSetChanged();
            // The tapped index is passed so the tab adapter can mark the selected tab. The tabs
            // only exist once a response has installed this adapter.
            mclassClassifyAdapter.notifyDataSetChanged(position);
            ClassFragment.this.position = position;
            // The level id comes from the category entry at the same index as the tapped tab.
            requestClassList(mCategory.getList().get(position).getClass_level_id(), position, true);
        }
    };

    /**
     * RecyclerView 点击监听
     */
    private ClassRecyclerAdapter.OnItemClickLitener mOnClassRecyclerItemClickListener =
            new ClassRecyclerAdapter.OnItemClickLitener(){
                @Override
                public void onItemClick(View view, int position) {
                    // The class is read from mClassListInfo, the same list that the recycler
                    // adapter was built with in onSuccess.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(getActivity(), ClassDetailsActivity.class);
                    intent.putExtra("class_id", mClassListInfo.get(position).getClass_id());
                    intent.putExtra("class_title", mClassListInfo.get(position).getClass_title());
                    intent.putExtra("class_image", mClassListInfo.get(position).getClass_image_cos());
                    intent.putExtra("class_price", mClassListInfo.get(position).getClass_price_discount());
                    intent.putExtra("learning_num", mClassListInfo.get(position).getClass_study_number());
                    intent.putExtra("learn_type", 1);
                    intent.putExtra("certificate_type", ClassFragment.this.educationType);
                    // The host must be ClassActivity. Its mClassList is cast to Serializable,
                    // which throws ClassCastException if the runtime list type is not
                    // serializable.
                    bundle.putSerializable("class_list", (Serializable) ((ClassActivity) getActivity()).mClassList);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            };

    /**
     * 点击重新加载
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reload){
                requestClassList(mCategory.getList().get(position).getClass_level_id(), position, true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        initClass(view);
        // The first request always uses level index 0, so an empty category list makes get(0)
        // throw IndexOutOfBoundsException.
        requestClassList(mCategory.getList().get(0).getClass_level_id(), 0, true);
        return  view;
    }

    private void initClass(View view){
        getActivity().getIntent();
        // The arguments must contain a serializable category; the class list and tab titles are
        // both built from it.
        Bundle bundle = getArguments();

        mCategory = (Category) bundle.getSerializable("category");
        currentPage = bundle.getInt("current_page");

        classifyList = new ArrayList<>();

        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        if (mMyApplication.getUserInfo() != null)
            userId = mMyApplication.getUserInfo().getUser_id();
        mParentLayout = view.findViewById(R.id.class_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);

        mClassListInfo = new ArrayList<>();
        classClassify = view.findViewById(R.id.class_classify_grid);
        classClassify.setOnItemClickListener(mOnItemClickListener);
        mClassView = view.findViewById(R.id.class_list_rv);

        // Two columns. Nested scrolling is turned off so this RecyclerView does not take part in
        // nested scrolling with its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mClassView.setLayoutManager(gridLayoutManager);
        mClassView.setNestedScrollingEnabled(false);

        // Example: a category with levels A, B and C gives classify {A, B, C}, and a later tap on
        // tab 2 requests the level id of C.
        for (int i = 0; i < mCategory.getList().size(); i++) {
            classifyList.add(mCategory.getList().get(i).getClass_level_title());
        }
        classify = classifyList.toArray(new String[classifyList.size()]);


    }

    public void requestClassList(int classifyId, final int position, boolean isRefresh){
        // The classifyId parameter, not the int[] field of the same name, fills
        // search_class_level. isRefresh is only forwarded to MyCallBack.
        String url = String.format("https://www.study-platform.example/api/business_school/class_list2.php?project_type=%s&search_class_level=%s&user_id=%s",
                collegeType, classifyId, userId);
        XUtil.Get(url, null,
                new MyCallBack(getActivity(), mParentLayout, isRefresh,
                        true, true, mUnusualView, "", mOnClickListener){

                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // A body of exactly "0" means there is no data, and neither the tabs nor
                        // the grid are updated.
                        if (result.equals("0"))
                            return;
                        mClassList = new Gson().
                                fromJson(result, new TypeToken<List<ClassList>>(){}.getType());

                        // The tab adapter is rebuilt on every response with the requested position
                        // as the selected tab, so the tab grid first appears after a successful
                        // load.
                        mclassClassifyAdapter = new  ClassClassifyAdapter(getActivity(), classify, position);
                        classClassify.setAdapter(mclassClassifyAdapter);
                        classClassify.setVisibility(View.VISIBLE);
                        // Example: with currentPage 2 and response entries [a, b, c], entry c is
                        // used. A class_num of 0 shows the empty view with its reload button
                        // hidden and makes the view not clickable.
                        if (mClassList.get(currentPage).getClass_num() == 0){
                            mUnusualView.setVisibility(View.VISIBLE);
                            mUnusualTv.setText("暂无内容");
                            mUnusualView.setClickable(false);
                            mUnusualIv.setImageResource(R.drawable.img_content_empty);
                            reload.setVisibility(View.GONE);
                            return;
                        }
                        // This replaces the list created in initClass, so later tab taps clear the
                        // list that came from the server.
                        mClassListInfo = mClassList.get(currentPage).getClass_list();
                        mClassRecyclerAdapter = new ClassRecyclerAdapter(getActivity(), mClassListInfo);
                        mClassView.setAdapter(mClassRecyclerAdapter);
                        mClassView.setVisibility(View.VISIBLE);
                        mClassRecyclerAdapter.setOnItemClickLitener(mOnClassRecyclerItemClickListener);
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
}
