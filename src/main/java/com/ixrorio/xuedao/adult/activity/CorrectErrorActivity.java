/*
 * Lets the user report a problem with one exam question by choosing error types and writing a
 * note, then sends the report to the server. The question and exam details come from the launching
 * Intent. The same six error types appear both in a tag flow layout and in a grid, and choices
 * from either one are collected in tagselectPosSet. The grid also keeps a flag for each position
 * in statusHashMap, so the tag listener can merge grid choices back in. Submitting checks the
 * input, asks for confirmation, then POSTs the fields with the chosen type names joined by commas,
 * showing a progress dialog while the request runs.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CorrectErrorAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 功  能：试题纠错（用于反馈试题错误）
 */
public class CorrectErrorActivity extends BaseActivity {
    //返回按钮
    private ImageButton backBtn;
    //纠错内容编辑框
    private EditText mEditText;
    //纠错类型适配器
    private CorrectErrorAdapter mCorrectErrorAdapter;
    //网格视图
    private GridViewForScrollView mGridViewForScrollView;
    //存储选中的标签位置
    private Set<Integer> tagselectPosSet;
    //存储选中的标签内容（可以上传至服务器）
    private StringBuilder tagSb;
    //当前选中位置
    private int currentPosition = -1;
    //是否选中
    private boolean isCheck;
    //标签布局
    private TagFlowLayout errorTypeTag;
    //提交按钮
    private TextView submitBtn;
    //错题类型
    private String[] errorType;
    //状态保存
    public HashMap<Integer, Boolean> statusHashMap;
    /**
     * Holds the confirmation dialog built in issueConfirm so both of its button listeners can
     * dismiss it; it is rebuilt on every submit that passes validation.
     */
    private NiftyDialogBuilder niftyDialogBuilder;
    //对话框
    private Dialog mDialog;
    /**
     * Background of the progress dialog's image, started when the request starts and stopped on
     * success or error.
     */
    private AnimationDrawable animationDrawable;
    private TextView remindWords;
    private ImageView progressBar;
    //试卷分类id
    public int subjectId;
    //试卷id
    public int examId;
    //试卷id2
    public int exam2Id;
    //试卷id3
    public int exam3Id;
    //模块id
    public int moduleId;
    //题目id
    public int questionId;
    //试卷标题
    private String examTitle;
    //模块标题
    private String moduleTitle;
    //题目标题
    private String questionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initCorrectError runs, because that method looks up every
        // view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_error);
        initCorrectError();
    }

    //初始化试题纠错
    private void initCorrectError(){
        mMyApplication = (MyApplication) getApplication();
        // The user info is read without a null check, so this screen expects to be opened only
        // while a user is logged in.
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();
        //获取试卷及题目信息
        Intent intent = getIntent();
        // Missing int extras default to 0 and missing string extras to null, and those values are
        // sent to the server unchanged.
        subjectId = intent.getIntExtra("subject_id", 0);
        examTitle = intent.getStringExtra("exam_title");
        moduleTitle = intent.getStringExtra("module_title");
        questionTitle = intent.getStringExtra("question_title");
        examId = intent.getIntExtra("exam_id",0);
        exam2Id = intent.getIntExtra("exam2_id",0);
        exam3Id = intent.getIntExtra("exam3_id",0);
        moduleId = intent.getIntExtra("module_id",0);
        questionId = intent.getIntExtra("question_id",0);
        //获取对话框
        mDialog = CustomProgressDialog.createDialogType4(this);
        // The progress dialog's text and image are looked up once here so the request callbacks
        // can update them. The cast below requires the image's background to be an
        // AnimationDrawable.
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        //可编辑的输入框
        mEditText = (EditText) findViewById(R.id.correct_error_edit);
        //提交按钮
        submitBtn = (TextView) findViewById(R.id.correct_error_submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);
        //标签布局
        errorTypeTag = (TagFlowLayout) findViewById(R.id.correct_error_tag);
        // Index order in this array is shared by the tags, the grid, statusHashMap and the
        // submitted type string; for example, a selected position 1 is sent as the name at index
        // 1.
        errorType = new String[]{"含有错别字", "答案不正确", "题目不完整", "图片不存在", "解析不正确", "其他错误"};
        //标签适配器
        errorTypeTag.setAdapter(new TagAdapter<String>(errorType) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflated against the parent with attach set to false, so the item gets the
                // parent's layout params but the tag layout adds it itself.
                View itemView = LayoutInflater.from(CorrectErrorActivity.this).inflate(R.layout.item_correct_error,parent,false);
                TextView errorTypeTv = (TextView) itemView.findViewById(R.id.error_type);
                errorTypeTv.setText(o);
                return itemView;
            }
        });
        //用于记录选中位置
        tagselectPosSet = new HashSet<>();
        // The listener is given the tag layout's whole current selection on each change, not a
        // single toggled position.
        errorTypeTag.setOnSelectListener(mOnSelectListener);
        mGridViewForScrollView = (GridViewForScrollView) findViewById(R.id.correct_error_gv);
        mGridViewForScrollView.setOnItemClickListener(mOnItemClickListener);
        // The grid reads the same array and is told the current selection through notifyData.
        mCorrectErrorAdapter = new CorrectErrorAdapter(this,errorType);
        mGridViewForScrollView.setAdapter(mCorrectErrorAdapter);
        //后退按钮
        backBtn = (ImageButton) findViewById(R.id.correct_error_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        statusHashMap = new HashMap<>();
        // Every index starts as false; onItemClick compares the stored value directly, so each
        // grid position must have a key here.
        for (int i = 0; i < errorType.length; i++) {
            statusHashMap.put(i,false);
        }
    }

    //点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //后退按钮
                case R.id.correct_error_back_btn:
                    finish();
                    break;
                //提交按钮
                case R.id.correct_error_submit_btn:
                    // Validation runs in order: at least one type first, then a non-empty note.
                    // Each failure shows a toast and returns before any dialog opens. A note of
                    // only spaces passes, because the length is checked without trimming.
                    if(tagselectPosSet.size() == 0){
                        Toast.makeText(CorrectErrorActivity.this,"请至少选择一个错误类型",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(mEditText.getText().toString().length() == 0){
                        Toast.makeText(CorrectErrorActivity.this,"请填写备注说明",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The request is only sent after the user confirms in this dialog.
                    issueConfirm();
                    break;
                default:
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each tap toggles one position. A first tap on position 2 adds it to the set and
            // flags it true, and a second tap flags it false and removes it again.
            if(statusHashMap.get(position) == false){
                tagselectPosSet.add(position);
                statusHashMap.put(position,true);
            }else{
                statusHashMap.put(position,false);
                // The int position is boxed to an Integer, so this removes that value from the
                // set.
                tagselectPosSet.remove(position);
            }
            // The adapter receives the whole set so it can redraw the highlight on every item.
            mCorrectErrorAdapter.notifyData(tagselectPosSet);
        }
    };

    //标签选中监听
    private TagFlowLayout.OnSelectListener mOnSelectListener = new TagFlowLayout.OnSelectListener() {
        @Override
        public void onSelected(Set<Integer> selectPosSet) {
            // The listener rebuilds the selection from what the tag layout reports plus the
            // positions still selected in the grid. removeAll on itself empties it.
            if (tagselectPosSet != null) {
                tagselectPosSet.removeAll(tagselectPosSet);
                tagselectPosSet.addAll(selectPosSet);
                // Example: the tags report {0} while the grid has position 3 flagged, so the set
                // becomes {0, 3}. A position chosen only through the tags disappears once the tags
                // stop reporting it.
                for (Map.Entry<Integer, Boolean> entry : statusHashMap.entrySet()) {
                    if (entry.getValue()) {
                        tagselectPosSet.add(entry.getKey());
                    }
                }
            }
        }
    };

    //POST请求 提交试题纠错
    private void postCorrectError(){
        // User id, project type and subject id travel in the query string; every other field goes
        // in the POST body.
        String uri = String.format("https://www.study-portal.example/api/college/exam_bank/set_question_error.php?user_id=%s&project_type=%s&subject_id=%s",
                userId, collegeType, subjectId);
        Map<String ,Object> maps = new HashMap<>();
        maps.put("exam_title", examTitle);//试卷标题
        maps.put("module_title",moduleTitle);//模块标题
        maps.put("question_title",questionTitle);
        maps.put("question_id",questionId);
        maps.put("project_type",collegeType);// 项目类型
        // Joins the chosen names with a comma after every name except the last, by counting
        // against the set size. For example, {1, 4} gives the name at 1, a comma, then the name at
        // 4. The order follows the set's iteration, not the order of tapping.
        Iterator<Integer> iterator = tagselectPosSet.iterator();
        int totalSize = tagselectPosSet.size();
        int currentIndex = 0;
        tagSb = new StringBuilder();
        while (iterator.hasNext()) {
            currentIndex++;
            Integer integer = iterator.next();
            tagSb.append(errorType[integer]);
            if(currentIndex < totalSize){
                tagSb.append(",");
            }
        }
        maps.put("type", tagSb.toString());//错误类型
        maps.put("content", mEditText.getText().toString());//备注说明
        XUtil.Post(uri, maps, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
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
                // A body containing "error:" is shown from its seventh character on, dropping six
                // characters. A body of exactly "0" or one containing "FAIL" counts as failure.
                // Only "SUCCESS" closes the screen. Any other body shows nothing and leaves the
                // screen open.
                if(result.contains("error:")){
                    Toast.makeText(CorrectErrorActivity.this,result.substring(6),Toast.LENGTH_SHORT).show();
                }else{
                    if(result.equals("0")){
                        Toast.makeText(CorrectErrorActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }else if(result.contains("FAIL")){
                        Toast.makeText(CorrectErrorActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }else if(result.contains("SUCCESS")){
                        Toast.makeText(CorrectErrorActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        CorrectErrorActivity.this.finish();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // The exception's message is appended to the failure text.
                Toast.makeText(CorrectErrorActivity.this, "提交失败"+ex.getMessage(), Toast.LENGTH_SHORT).show();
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
     * 弹出试题纠错确认对话框
     */
    private void issueConfirm() {
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, "确认提交题目纠错？",
                "提交", "确定", "取消", false, true);
        Button ensure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用试题纠错
                postCorrectError();
                // The confirmation dialog closes right after the request starts; the progress
                // dialog takes its place through onStarted.
                niftyDialogBuilder.dismiss();
            }
        });
        Button cancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; the choices and the note stay as they are.
                niftyDialogBuilder.dismiss();
            }
        });

    }
}
