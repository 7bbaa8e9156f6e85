/*
 * Shows the thesis messages exchanged for one student and lets the user post a new one. onCreate
 * reads the launch extras and wires views and listeners in initThesisAsk, then requestThesisAsk
 * fetches the list by GET and hands the parsed items to a ThesisAskAdapter. The floating button
 * opens an input bar with the keyboard; the send button calls postThesisAsk, clears the field and
 * hides the keyboard, and a "1" reply puts the new message at the top of the list. Two listeners
 * watch the keyboard open and close to swap the input bar, the add button and the empty-data view,
 * and both read mThesisAsk.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ThesisAskAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.ThesisAsk;
import com.ixrorio.xuedao.adult.domain.ThesisFlow;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.ScreenUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThesisAskActivity extends BaseActivity {

    private ListView mListView;

    private StudentDetails mStudentDetails;
    private ImageButton backBtn;
    private ThesisFlow mThesisFlow;

    private ThesisAskAdapter mThesisAskAdapter;

    private List<ThesisAsk> mThesisAsk;

    private FloatingActionButton editAsk;

    // 留言框布局
    private RelativeLayout inputBar;


    // 留言框文本内容
    private String editContent;
    private EditText commentEdit;
    /**
     * Only restyles the send button (enabled or grey) by whether the field has text; the button's
     * click listener stays attached either way.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // 文本变化
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!commentEdit.getText().toString().equals("")) {
                commentSentBtn.setBackgroundResource(R.drawable.btn_bg_send_msg_enable_selector);
                commentSentBtn.setImageResource(R.drawable.icon_send_msg_enable_selector);
            } else {
                commentSentBtn.setBackgroundResource(R.drawable.btn_bg_send_msg_unable);
                commentSentBtn.setImageResource(R.drawable.icon_send_msg_grey);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private View decorView;
    private int screenHeight = 0;//屏幕高度
    /**
     * Set to one third of the screen height in initThesisAsk, e.g. a 1920-pixel screen gives 640,
     * so only a bottom-edge change larger than 640 pixels counts as the keyboard moving.
     */
    private int keyHeight = 0; //判断软键盘弹起的高度阈值
    private InputMethodManager imm;
    private ImageButton commentSentBtn;

    private int mukeType;


    /**
     * Compares the parent layout's old and new bottom edge; the zero checks skip the first layout,
     * when there is no earlier size. Example with keyHeight 640: oldBottom 1800 to bottom 1000
     * shrinks by 800, so the keyboard is treated as shown; 1000 back to 1800 grows by 800, so it
     * is treated as hidden.
     */
    View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {

            // 开始弹出软键盘
            if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {

                // 隐藏空数据 view
                mUnusualView.setVisibility(View.GONE);

            }

            // 隐藏软键盘
            else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {

                inputBar.setVisibility(View.GONE); // 隐藏文本输入框
                editAsk.setVisibility(View.VISIBLE); // 显示添加按钮

                // 当 mThesisAsk 为空，显示空数据view
                if (mThesisAsk.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Derives the keyboard height as the root view height minus the bottom of the visible frame.
     * Example: root height 2000 gives a threshold of 500; a visible bottom of 1200 gives 800, so
     * the keyboard counts as open. The visibility checks keep repeated layout passes from toggling
     * the views again.
     */
    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //比较Activity根布局与当前布局的大小
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);

            int softKeyboardHeight = decorView.getRootView().getHeight() - r.bottom;
            if (softKeyboardHeight > decorView.getRootView().getHeight() / 4) {
                mUnusualView.setVisibility(View.GONE);
                // Runs on every layout pass while the keyboard is open, so focus returns to the
                // input field.
                commentEdit.requestFocus(); // 键盘打开时让文本输入框获得焦点
                if(inputBar.getVisibility() == View.GONE){
                    inputBar.setVisibility(View.VISIBLE); // 显示文本输入框
                    editAsk.setVisibility(View.GONE); // 隐藏添加按钮
                }
            } else {
                if (inputBar.getVisibility() == View.VISIBLE) {
                    inputBar.setVisibility(View.GONE); // 隐藏文本输入框
                    editAsk.setVisibility(View.VISIBLE); // 显示添加按钮
                    // 当 mThesisAsk 为空，显示空数据view
                    if (mThesisAsk.size() == 0) {
                        mUnusualView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thesis_ask);

        // Order matters: requestThesisAsk reads userId, collegeType, mStudentDetails and mukeType,
        // which initThesisAsk sets.
        initThesisAsk();
        requestThesisAsk();

    }

    private void initThesisAsk() {
        Intent intent = getIntent();
        // The launching Intent must carry "student_details", "thesis" and an int "muke_type";
        // getExtras() and the unboxing cast are used without null checks.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mThesisFlow = (ThesisFlow) intent.getExtras().get("thesis");
        mukeType = (int) intent.getExtras().get("muke_type");


        mMyApplication = (MyApplication) getApplication();

        collegeType = mMyApplication.getCollegeType();
        // With no user info, userId keeps whatever value it had before.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }

        // Created before the listeners are registered below, so their size() checks find a list
        // even before any request returns.
        mThesisAsk = new ArrayList<>();

        mListView = (ListView) findViewById(R.id.thesis_ask_list);

        mParentLayout = (RelativeLayout) findViewById(R.id.thesis_ask_title_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);

        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        editAsk = (FloatingActionButton) findViewById(R.id.edit_ask);
        editAsk.setOnClickListener(mOnClickListener);

        inputBar = (RelativeLayout) findViewById(R.id.inputBar);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        commentEdit = (EditText) findViewById(R.id.course_comment_add_edit);
        commentEdit.addTextChangedListener(mTextWatcher);

        screenHeight = ScreenUtil.getScreenHeight(this);
        // Threshold used by mOnLayoutChangeListener; the global layout listener uses its own
        // quarter-of-root-height rule.
        keyHeight = screenHeight / 3;
        mParentLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);

        commentSentBtn = (ImageButton) findViewById(R.id.course_comment_add_btn);
        commentSentBtn.setOnClickListener(mOnClickListener);

        decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        backBtn = (ImageButton) findViewById(R.id.thesis_ask_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestThesisAsk() {
        // Fills the query with the user id, project type, the first student's id and the muke
        // type; mStudentDetails.getList() must hold at least one entry.
        String url = String.format("https://www.study-portal.example/api/muke/study/lw_message_list.php?user_id=%s&project_type=%s&student_id=%s&user_muke_type=%s",
                userId, collegeType, mStudentDetails.getList().get(0).getStudent_id(), mukeType);

        Map<String, Object> params = new HashMap<>();

        XUtil.Get(url, params, new MyCallBack(this, mParentLayout, true) {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // Any reply containing "error:" is dropped without feedback and the list stays as
                // it was.
                if (result.contains("error:")) {
                    return;
                }

                // A reply of exactly "0" means no messages: the empty view shows its text and is
                // made non-clickable.
                if (result.equals("0")) { // 无留言数据
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无留言");

                    mUnusualView.setClickable(false);
                    return;
                }

                // Replaces the list field, so the keyboard listeners see the new size; the adapter
                // holds this same list object, which postThesisAsk later changes in place.
                mThesisAsk = new Gson().fromJson(result, new TypeToken<List<ThesisAsk>>() {
                }.getType());

                mThesisAskAdapter = new ThesisAskAdapter(ThesisAskActivity.this, mThesisAsk);
                mListView.setAdapter(mThesisAskAdapter);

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
     * Reads the field synchronously, before the click handler clears it right after this call
     * returns.
     */
    private void postThesisAsk() {
        String url = String.format("https://www.study-portal.example/api/muke/study/add_lw_message.php?user_id=%s&project_type=%s",
                userId, collegeType);

        Map<String, Object> params = new HashMap<>();
        final String content = commentEdit.getText().toString();
        params.put("content", content); // 评论内容
        params.put("student_id", mStudentDetails.getList().get(0).getStudent_id());
        params.put("zdls_name", mThesisFlow.getTeach_name());
        params.put("zdls_id", mThesisFlow.getTeach_id());
        params.put("user_muke_type", mukeType);

        XUtil.Post(url, params, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("user id is empty")) {
                    return;
                }

                if (result.contains("error")) {
                    // Drops the first six characters of the reply, e.g. "error:too long" is shown
                    // as "too long".
                    Toast.makeText(ThesisAskActivity.this, result.substring(6), Toast.LENGTH_LONG).show();
                    return;
                }
                if (result.equals("0")) {
                    Toast.makeText(ThesisAskActivity.this, "留言提交失败", Toast.LENGTH_LONG).show();
                    return;
                }

                // On "1" the current items are copied aside, the list is cleared, the new message
                // is added and the old items are appended, e.g. [A, B] becomes [new, A, B]. The
                // list object itself is kept so the existing adapter sees the change; replies
                // other than those checked above change nothing.
                if (result.equals("1")) {

                    mUnusualView.setVisibility(View.GONE);

                    List<ThesisAsk> list = new ArrayList<>();


                    list.addAll(mThesisAsk);

                    mThesisAsk.clear();

                    // 新留言放在列表最前面
                    ThesisAsk ask = new ThesisAsk(1, content, mStudentDetails.getList().get(0).getStudent_name(), TimeUtil.getTime(System.currentTimeMillis()));
                    mThesisAsk.add(ask);
                    mThesisAsk.addAll(list);

                    // The adapter is still null when the GET reply was "0" or was never parsed, so
                    // one is created here.
                    if (mThesisAskAdapter == null) {
                        mThesisAskAdapter = new ThesisAskAdapter(ThesisAskActivity.this, mThesisAsk);
                        mListView.setAdapter(mThesisAskAdapter);
                    } else {
                        mThesisAskAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure gets the same toast as a "0" reply, and the already cleared
                // text is not restored.
                Toast.makeText(ThesisAskActivity.this, "留言提交失败", Toast.LENGTH_LONG).show();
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
     * Shared by the back button, the floating add button and the send button, dispatched by view
     * id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.thesis_ask_back_btn:
                    finish();
                    break;

                case R.id.edit_ask:
                    prepareInput();
                    break;

                case R.id.course_comment_add_btn:
                    // This copy is not read by the posting code, which takes its text from the
                    // field directly.
                    editContent = commentEdit.getText().toString();
                    /**
                     * 评论 逻辑处理
                     */
                    postThesisAsk();
                    commentEdit.setText("");

                    // Closing the keyboard lets the global layout listener hide the input bar and
                    // show the add button again.
                    hideMsgIputKeyboard();

                    break;

                default:
                    break;

            }
        }
    };


    /**
     * Shows the input bar in place of the add button, focuses the field and forces the keyboard
     * open; the keyboard listeners then keep the views in step.
     */
    public void prepareInput() {

        // 显示文本框并弹出键盘

        inputBar.setVisibility(View.VISIBLE);
        editAsk.setVisibility(View.GONE);

        commentEdit.requestFocus();
        commentEdit.setHint("请输入");
        imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);

    }

    /**
     * 隐藏软键盘
     */
    private void hideMsgIputKeyboard() {

        // Hides the keyboard only when the window's soft input mode is not
        // SOFT_INPUT_STATE_HIDDEN, using the focused view's window token; with no focused view
        // nothing happens.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if ((getCurrentFocus() != null)) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeOnGlobalLayoutListener is available from API level 16, so below that the listener
        // stays registered.
        if (Build.VERSION.SDK_INT >= 16) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

}
