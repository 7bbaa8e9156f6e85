/*
 * Loads a course's discussion into an ExpandableListView of top-level comments with their replies,
 * and posts new comments or replies. onCreateView reads course_id, wires the views and fetches up
 * to 1000 comments in one page; each successful load replaces the list and expands every group.
 * prepareInput stores whom the user is replying to and opens the input bar and keyboard. The send
 * button then captures the text, calls postComment and hides the keyboard. On a successful post
 * the new entry is inserted locally, at the head of the list for level 1 or under its group for
 * levels 2 and 3, without reloading. A layout listener treats large height changes of the root
 * layout as the keyboard opening or closing and swaps the input bar and floating button.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.LearnCourseCommentAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.LearnCourseComment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.AESUtils;
import com.ixrorio.xuedao.adult.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class LearnCourseCommentFragment extends BaseFragment {

    private int screenHeight = 0;//屏幕高度
    /**
     * Set in init to a third of the screen height. For example, a 1920-pixel screen gives 640, so
     * the layout bottom must move by more than 640 pixels to count.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private int courseId;

    /**
     * Set by prepareInput and read by postComment once the server answers. Level 1 adds a
     * top-level comment; 2 or 3 add a reply under the group at groupPosition.
     */
    public int replyLevel;


    private LearnCourseComment mLearnCourseComment;
    /**
     * List shared with the adapter. Loads clear and refill it, and postComment inserts into it in
     * place before notifying the adapter.
     */
    private List<LearnCourseComment.LearnCourseCommentList> mLearnCourseCommentList;
    private LearnCourseCommentAdapter mLearnCourseCommentAdapter;
    private ExpandableListView mListView;
    private FloatingActionButton floatingBtn;

    private InputMethodManager imm;
    private EditText commentEdit;
    private ImageButton commentSentBtn;
    private RelativeLayout inputBar;
    /**
     * Captured by the send click and shown in the locally added entry. The request body rereads
     * the edit box instead.
     */
    private String editContent;
    /**
     * topId, parentId, parentUserId and parentName come from prepareInput and are sent as top_id,
     * parent_id, parent_user_id and parent_user_name. groupPosition chooses the group that
     * receives a level 2 or 3 reply.
     */
    private int topId;
    private int parentId;
    private int parentUserId;
    private String parentName;
    private int groupPosition;
    private int childPosition;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.course_comment_add_btn:
                    // The text is captured before postComment so the local entry can show it, and
                    // the keyboard is hidden after the request is started.
                    editContent = commentEdit.getText().toString();
                    postComment();
                    hideMsgIputKeyboard();
                    break;
                case R.id.learn_course_comment_add_btn:
                    // The floating button starts a top-level comment: level 1, no parent and an
                    // empty name, so the hint names nobody.
                    prepareInput(0,0,0,1,"",0,0);
                    break;
                case R.id.reload:
                    requestCourseComment();
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_course_comment,container,false);
        initLearnCourseComment(view);
        requestCourseComment();
        return view;
    }

    private void initLearnCourseComment(View view){
        mMyApplication = (MyApplication) getActivity().getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();

        // Page 1 with a size of 1000 fetches up to 1000 comments in one request. With page 1,
        // onStarted leaves the load-more footer idle.
        currentPage = 1;
        perSize = 1000;
        Bundle mBundle = getArguments();
        courseId = mBundle.getInt("course_id");
        mListView = (ExpandableListView) view.findViewById(R.id.learn_course_comment_list);
        mListView.setOnChildClickListener(mOnChildClickListener);
        mListView.setOnGroupClickListener(mOnGroupClickListener);
        mLearnCourseCommentList = new ArrayList<>();
        footerView = View.inflate(getActivity(),R.layout.footer_common_list,null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();


        mParentLayout = (RelativeLayout) view.findViewById(R.id.learn_course_comment_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        floatingBtn = (FloatingActionButton) view.findViewById(R.id.learn_course_comment_add_btn);
        floatingBtn.setOnClickListener(mOnClickListener);

        inputBar = (RelativeLayout) view.findViewById(R.id.inputBar);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        commentEdit = (EditText) view.findViewById(R.id.course_comment_add_edit);
        commentEdit.addTextChangedListener(mTextWatcher);
        screenHeight = ScreenUtil.getScreenHeight(getActivity());
        keyHeight = screenHeight/3;
        // Size changes of the root layout are how mOnLayoutChangeListener detects the keyboard.
        mParentLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
        commentSentBtn = (ImageButton) view.findViewById(R.id.course_comment_add_btn);
        commentSentBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Each success rebuilds the list from the server reply instead of appending to it. A reply of
     * "0" leaves the current list and adapter as they are.
     */
    private void requestCourseComment(){
        String url = String.format("https://www.course-site.example/api/online_learning/video_play_comment_list.php?user_id=%s&course_id=%s&page=%s&page_size=%s",userId, courseId+"",
                currentPage+"",perSize+"");
        XUtil.Get(url, null, new MyCallBack(getActivity(),mParentLayout,true,true,true,mUnusualView,"讨论",mOnClickListener){
            @Override
            public void onStarted() {
                super.onStarted();
                // Only pages after the first show the loading footer text and start its animation.
                if (currentPage>1){
                    isLoadingMore = true;
                    loadState.setText("正在加载...");
                    loadImage.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("0")){

                }else {
                    mLearnCourseComment = new Gson().fromJson(result, LearnCourseComment.class);
                    mLearnCourseCommentList.clear();
                    mLearnCourseCommentList.addAll(mLearnCourseComment.getList());
                    // A new adapter is set on every load, and each group is expanded here because
                    // group clicks are consumed and cannot expand them.
                    mLearnCourseCommentAdapter = new LearnCourseCommentAdapter(getActivity(),mLearnCourseCommentList);
                    mListView.setAdapter(mLearnCourseCommentAdapter);
                    for(int i=0; i<mLearnCourseCommentList.size(); i++){
                        mListView.expandGroup(i);
                    }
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

    private void postComment(){
        // The user id goes through AESUtils.encrypt both in the query string and in the body; the
        // other fields are sent as plain values.
        String url = String.format("https://www.course-site.example/api/online_learning/video_play_comment_edit.php?user_id=%s", AESUtils.encrypt(userId + ""));
        Map<String, Object> map =  new HashMap<>();
        map.put("course_id",courseId);
        map.put("user_id",AESUtils.encrypt(userId + ""));
        map.put("parent_id",parentId);
        map.put("top_id",topId+"");
        map.put("parent_user_id",parentUserId+"");
        map.put("parent_user_name",parentName);
        map.put("content",commentEdit.getText().toString());
        map.put("is_encrypt",2);
        XUtil.Post(url, map, new MyCallBack(){
            @Override
            public void onStarted() {
                super.onStarted();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply that contains "error" or equals "0" goes to the else branch. That branch
                // shows the text after the first six characters, for example "error:abc" shows
                // "abc", or the whole reply when it is shorter than six characters.
                if (!result.contains("error") && !result.equals("0")) {
                    String status = "";
                    String msg = "";
                    // If the reply is not JSON, the exception is printed and status stays empty.
                    // The reply then takes the success path and is parsed as the new comment id,
                    // so "57" gives id 57.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        status = jsonObject.getString("status");
                         msg = jsonObject.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A JSON reply whose status is "fail" shows its msg with a failure note and
                    // leaves the list unchanged.
                    if (status.equals("fail")){
                        Toast.makeText(getActivity(),msg+",提交失败",Toast.LENGTH_LONG).show();
                    }else {
                        // The empty view is hidden because the list is about to hold at least this
                        // new entry.
                        mUnusualView.setVisibility(View.GONE);
                        // Level 1 puts the new comment at the head: the current items are copied
                        // aside, the list is emptied, the new one is added and the copy is
                        // appended. For example, A, B becomes N, A, B.
                        if (replyLevel == 1){
                            List<LearnCourseComment.LearnCourseCommentList> mList = new ArrayList<>();
                            // This local variable shadows the field of the same name, which is why
                            // the field is reached through LearnCourseCommentFragment.this below.
                            LearnCourseComment.LearnCourseCommentList mLearnCourseCommentList = new LearnCourseComment().new LearnCourseCommentList(mMyApplication.getUserInfo().getUser_true_name(),mMyApplication.getUserInfo().getUser_image(),editContent,true);
                            mLearnCourseCommentList.setComment_id(Integer.parseInt(result));
                            mList.addAll(LearnCourseCommentFragment.this.mLearnCourseCommentList);
                            LearnCourseCommentFragment.this.mLearnCourseCommentList.removeAll(LearnCourseCommentFragment.this.mLearnCourseCommentList);
                            LearnCourseCommentFragment.this.mLearnCourseCommentList.add(mLearnCourseCommentList);
                            LearnCourseCommentFragment.this.mLearnCourseCommentList.addAll(mList);
                        }
                        // Levels 2 and 3 append the reply to the end of the children of the group
                        // at groupPosition, with parentName as the person replied to.
                        if (replyLevel == 2 || replyLevel == 3){
                            LearnCourseComment.LearnCourseCommentList.LearnCourseCommentReply mLearnCourseCommentReply = new LearnCourseComment().new LearnCourseCommentList().new LearnCourseCommentReply(mMyApplication.getUserInfo().getUser_true_name(),editContent,parentName,true,replyLevel);
                            mLearnCourseCommentReply.setComment_id(Integer.parseInt(result));
                            mLearnCourseCommentList.get(groupPosition).getChild().add(mLearnCourseCommentReply);
                        }
                        // The adapter is created here if no load has succeeded yet, so a first
                        // comment on an empty discussion still appears. Otherwise the shared list
                        // is refreshed.
                        if (mLearnCourseCommentAdapter == null){
                            mLearnCourseCommentAdapter = new LearnCourseCommentAdapter(getActivity(),mLearnCourseCommentList);
                            mListView.setAdapter(mLearnCourseCommentAdapter);
                        }else {
                            mLearnCourseCommentAdapter.notifyDataSetChanged();
                        }


                    }
                }else {
                    Toast.makeText(getActivity(),result.length() >= 6 ? result.substring(6) : result,Toast.LENGTH_LONG).show();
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

    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // Returning true consumes group clicks, so the groups stay expanded as
            // requestCourseComment left them.
            return true;
        }
    };
    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // Returning false leaves child clicks to the list's default handling.
            return false;
        }
    };

    View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            //输入法打开后为true,反之为false
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)){
                // A zero bottom, as on a first layout, is skipped. The bottom shrinking by more
                // than keyHeight counts as the keyboard opening, e.g. 1800 to 1000 is 800, which
                // is above 640.
                mUnusualView.setVisibility(View.GONE);
            }else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)){
                // The bottom growing back by more than keyHeight counts as the keyboard closing.
                // The input bar gives way to the floating button, and the empty view returns if
                // there are no comments.
                inputBar.setVisibility(View.GONE);
                floatingBtn.setVisibility(View.VISIBLE);
                if (mLearnCourseCommentList.size() == 0){
                    mUnusualView.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Must run before a send, since postComment reads the stored target. It shows the input bar in
     * place of the floating button, focuses the edit box with a hint naming parentName and asks
     * for the soft keyboard.
     */
    public void prepareInput(int topId,int parentId,int parentUserId,int replyLevel,String parentName,int groupPosition,int childPosition) {
        this.topId = topId;
        this.parentId = parentId;
        this.parentUserId = parentUserId;
        this.replyLevel = replyLevel;
        this.parentName = parentName;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        inputBar.setVisibility(View.VISIBLE);
        floatingBtn.setVisibility(View.GONE);
        commentEdit.requestFocus();
        commentEdit.setHint("回复"+parentName+":");
        imm.showSoftInput(commentEdit, 2);
    }

    /**
     * Skips when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or nothing has focus.
     * Otherwise it hides the keyboard using the focused view's window token.
     */
    private void hideMsgIputKeyboard(){
        //隐藏键盘
        if ((getActivity().getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
            if (getActivity().getCurrentFocus()!=null)
                imm.hideSoftInputFromWindow(
                getActivity().getCurrentFocus()
                        .getWindowToken(), 0);
        }
    }

    /**
     * 设置消息输入框监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Switches the send button between its enabled and grey drawables depending on whether
            // the edit box is empty after each change.
            if (!commentEdit.getText().toString().equals("")){
                commentSentBtn.setBackgroundResource(R.drawable.btn_bg_send_msg_enable_selector);
                commentSentBtn.setImageResource(R.drawable.icon_send_msg_enable_selector);
            }else {
                commentSentBtn.setBackgroundResource(R.drawable.btn_bg_send_msg_unable);
                commentSentBtn.setImageResource(R.drawable.icon_send_msg_grey);
            }
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
