/*
 * Shows one student's exam application screen and submits the chosen subjects to the server.
 * onCreate reads the student details and exam type from the Intent, binds the views and then
 * queries the application plan. On success the plan's time-slot groups are shown fully expanded in
 * an ExpandableListView. Tapping a subject may first ask the server about a timetable clash, and
 * then hands the choice to ExamApplyExpandAdapter through the shared applySubject list. Exam types
 * 0 and 9 also need an exam site, taken from the plan or picked from a server-loaded dialog.
 * Submitting asks for confirmation, then posts the subjects joined with ';'; on success it
 * broadcasts "apply_succeed", opens MyExamRegisterActivity and finishes.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ExamApplyAdapter;
import com.ixrorio.xuedao.adult.adapter.ExamApplyExpandAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.ExamApply;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Fields such as mMyApplication, collegeType, userId, mParentLayout, mUnusualView and mUnusualTv
 * are not declared here; this activity assigns them in initExamApply and uses them in its request
 * callbacks.
 */
public class ExamApplyActivity extends BaseActivity{

    /**
     * Parsed plan from requestExamApply, null until a successful query; child clicks and
     * requestWhetherApply read its groups and period, so they rely on that query having succeeded
     * first.
     */
    private ExamApply mExamApply;
    private StudentDetails mStudentDetails;
    /**
     * First entry of the student details list; its student id, school id and id card feed every
     * request URL and form built here.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private ListView mListView;
    private ExpandableListView mExpandableListView;
    private TextView examPeriod,examAddress,submitBtn;
    private ImageButton backBtn;
    private ExamApplyAdapter mExamApplyAdapter;
    private ExamApplyExpandAdapter mExpandAdapter;
    private Dialog mDialog;
    private ImageView progressBar;
    private TextView remindWords;
    private List<ExamApply.ExamApplyList> mExamApplyLList;
    /**
     * Chosen subjects, shared with the expand adapter and with chooseRefresh; postExamApply joins
     * its entries with ';' to build the "kc" field.
     */
    private List<String> applySubject;
    /**
     * Parallel lists filled together by requestAddress: position i in listName is the site name
     * whose id sits at position i in listId.
     */
    private List<String> listName;
    private List<Integer> listId;
    private MaterialDialog mMaterialDialog;
    private TextView applyTitle;
    private String examTitle;
    /**
     * From the "exam_type" extra, 0 when absent; types 0 and 9 need an exam site, and 20 selects
     * the TK endpoints and skips the clash check.
     */
    private int examType;
    private int examLevel;
    /**
     * From the "student_type" extra; the value 1 selects the per-exam-type query URLs and adds
     * "kjType" on submit.
     */
    private int mukeType;
    private String phoneNum="";
    /**
     * Preset from the plan's kdId and kdName, and replaced when a site is picked in the dialog;
     * both are posted together as "id,name".
     */
    private String addressId,addressContent;
    private AnimationDrawable animationDrawable;
    /**
     * Set by requestWhetherApply: "0" when the slot is free, "1" when the server reports a clash,
     * "-1" when the request failed.
     */
    private String resultCode ="";
    private NiftyDialogBuilder niftyDialogBuilder;
    private List<Integer> validIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initExamApply must run first, because requestExamApply builds its URL from
        // mStudentDetailsInfo, userId and collegeType set there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_apply);
        initExamApply();
        requestExamApply();
    }

    private void initExamApply() {
        Intent intent = getIntent();
        // Expects the extras to hold a StudentDetails whose list has at least one entry; get(0)
        // throws IndexOutOfBoundsException on an empty list.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mStudentDetailsInfo = mStudentDetails.getList().get(0);
        // A missing "exam_type" gives 0, which counts as a site-required type and shows the
        // address row.
        examType = intent.getIntExtra("exam_type",0);
        examLevel = intent.getIntExtra("exam_level",0);
        examTitle = intent.getStringExtra("exam_title");
        mukeType = intent.getIntExtra("student_type",0);

        mMyApplication = (MyApplication) this.getApplication();
        collegeType = mMyApplication.getCollegeType();
        // Without user info, userId is not assigned here and keeps whatever value it already had.
        if (mMyApplication.getUserInfo() !=null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }

        mExamApplyLList = new ArrayList<ExamApply.ExamApplyList>();
        applySubject = new ArrayList<>();
        listName = new ArrayList<>();
        listId=  new ArrayList<>();

        mListView = (ListView) findViewById(R.id.exam_apply_list);
        mExpandableListView = (ExpandableListView) findViewById(R.id.exam_apply_list_lv);
        // The group listener consumes group taps, and the child listener runs the selection rules.
        mExpandableListView.setOnGroupClickListener(mGroupClickListener);
        mExpandableListView.setOnChildClickListener(mOnChildClickListener);

        mParentLayout = (RelativeLayout) findViewById(R.id.exam_apply_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        examPeriod = (TextView) findViewById(R.id.exam_period);
        examAddress = (TextView) findViewById(R.id.exam_address);
        examAddress.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.exam_apply_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);
        applyTitle = (TextView) findViewById(R.id.exam_apply_title);

        applyTitle.setText(examTitle);
        // One progress dialog is reused by submit and by the clash check; its text view, image and
        // AnimationDrawable are fetched once here, and each request changes only the text.
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        validIndex = new ArrayList<>();
        // The address row is made visible only for types 0 and 9, the same types the submit guard
        // checks for a chosen site.
        if (examType==0||examType ==9) {
            examAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the query URL from student type and exam type. Any mukeType other than 1 uses XJ2 with
     * student id and school id. mukeType 1 with examType 20 uses TK2 without an exam type. Any
     * other mukeType 1 case uses EXAM_APPLY_QUERY with the exam type. For example, mukeType 1 and
     * examType 9 format EXAM_APPLY_QUERY with 9 as its last argument.
     */
    private void requestExamApply() {
        String url;
        if (mukeType !=1) {
            // Integer.valueOf throws NumberFormatException if the student id is not a decimal
            // integer string.
            url = String.format(RequestUrl.EXAM_APPLY_QUERY_XJ2,userId,collegeType,Integer.valueOf(mStudentDetailsInfo.getStudent_id()),mStudentDetailsInfo.getSch_id());
        }else if (examType == 20) {
            url = String.format(RequestUrl.EXAM_APPLY_QUERY_TK2, userId, collegeType, Integer.valueOf(mStudentDetailsInfo.getStudent_id()));
        }else {
            url = String.format(RequestUrl.EXAM_APPLY_QUERY,userId,collegeType,Integer.valueOf(mStudentDetailsInfo.getStudent_id()),examType);
        }

        Map<String,String> map = new HashMap<String, String>();
        XUtil.Get(url, map, new MyCallBack(this,mParentLayout,true) {
                @Override
                public void onStarted() {
                    super.onStarted();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // A body of "0", "{}" or "" means no plan: the empty view shows a message and
                    // is made unclickable, so this case offers no retry.
                    if (result.equals("0")||result.equals("{}")||result.equals("")) {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无报考信息");
                        mUnusualView.setClickable(false);

                    }else {
                        Gson gson = new Gson();
                        mExamApply = gson.fromJson(result, ExamApply.class);
                        int status = mExamApply.getStatus();
                        // Only status 1 loads the plan; every other status shows the text from
                        // getErrorInfo in the empty view.
                        if (status==1) {
                            // The site already on record is preset, so a type 0 or 9 student who
                            // has one can submit without opening the site dialog.
                            addressId = mExamApply.getKdId();
                            addressContent =  mExamApply.getKdName();
                            submitBtn.setVisibility(View.VISIBLE);
                            // The adapter gets the same applySubject list that postExamApply later
                            // reads, so choices made through the adapter are what get posted.
                            mExpandAdapter = new ExamApplyExpandAdapter(ExamApplyActivity.this,mExamApply,applySubject);
                            mExpandableListView.setAdapter(mExpandAdapter);
                            if (mExamApply.getBkNdm()!=null) {
                                // With a period code, the title becomes examTitle, "-", the code
                                // and "期"; otherwise the title from the Intent stays.
                                applyTitle.setText(examTitle + "-" + mExamApply.getBkNdm() + "期");
                            }

                            if (mExamApply.getKdName()!=null&&mExamApply.getKdName().length()!=0) {
                                examAddress.setText("考试地点："+mExamApply.getKdName());
                            }else {
                                examAddress.setText("请选择考试地点");
                            }


                            // Every group is expanded, and because mGroupClickListener consumes
                            // group taps, the groups stay expanded.
                            for (int i=0;i<mExamApply.getList().size();i++)
                                mExpandableListView.expandGroup(i);
                        }else {
                            mUnusualView.setVisibility(View.VISIBLE);
                            mUnusualTv.setText(getErrorInfo(status));
                            mUnusualView.setClickable(false);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("加载失败，点击重试");
                    // The retry listener is set again on each failure; a tap hides the empty view
                    // and repeats the whole query.
                    mUnusualView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUnusualView.setVisibility(View.GONE);
                            requestExamApply();
                        }
                    });
                    mUnusualView.setClickable(true);
                    Log.e("ffff",ex.getMessage()+ex.toString());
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
     * Builds the submit form from the current choices. Type 20 posts to EXAM_APPLY_TK, every other
     * type to EXAM_APPLY_XJ2. The raw Map lets int and String values share one map.
     */
    private void postExamApply() {
        String url;
        if (examType == 20) {
             url = String.format(RequestUrl.EXAM_APPLY_TK);
        }else {
             url = String.format(RequestUrl.EXAM_APPLY_XJ2);
        }
        Map map = new HashMap<>();
        // The student id is sent under the "examId" key.
        map.put("examId",mStudentDetailsInfo.getStudent_id());
        StringBuilder builder = new StringBuilder();
        for (int i=0;i<applySubject.size();i++) {
            builder.append(applySubject.get(i));
            builder.append(";");
        }
        // An empty list needs its own branch: the substring below would be substring(0, -1), which
        // throws StringIndexOutOfBoundsException.
        if (applySubject.size()==0) {
            map.put("kc","");
        }else {
            // Drops the trailing ';' the loop appended; for applySubject ["A", "B"] the builder
            // holds "A;B;" and "kc" becomes "A;B".
            map.put("kc",builder.toString().substring(0,builder.toString().length()-1));
        }
        // "kjType" is sent only when mukeType is 1 and the type is not 20; for example, mukeType 1
        // with examType 9 sends kjType 9.
        if (mukeType==1) {
            if (examType != 20) {
                map.put("kjType", examType);
            }
        }
        if (examType==0||examType ==9) {
            // The exam site is sent as "id,name", for every student type, and only for types 0
            // and 9, the same types that show the address row and need it before submit.
            map.put("address",addressId+","+addressContent);
        }
        XUtil.Post(url, map, new MyCallBack() {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                        // Shows the shared progress dialog with the submit text and starts its
                        // animation; the success and error handlers both stop it.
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
                        // Shows the text after the first six characters, the length of "error:"; a
                        // body of "error:closed" shows "closed".
                        if (result.contains("error:")) {
                            Toast.makeText(ExamApplyActivity.this,result.substring(6),Toast.LENGTH_LONG).show();
                        }else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A body that is not JSON, or has no int "status", throws
                                // JSONException and ends in the failure toast below; status 0 is a
                                // failure and any other value is treated as success.
                                int status = jsonObject.getInt("status");

                                if (status == 0) {
                                    Toast.makeText(ExamApplyActivity.this,"报考提交失败",Toast.LENGTH_LONG).show();
                                }else {
                                    Intent intent1 = new Intent();
                                    // setPackage limits the "apply_succeed" broadcast to receivers
                                    // in this app's package.
                                    intent1.setAction("apply_succeed");
                                    intent1.setPackage("com.ixrorio.xuedao.adult");
                                    sendBroadcast(intent1);

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // The same StudentDetails goes on to MyExamRegisterActivity,
                                    // and finish() removes this screen so Back does not return to
                                    // a submitted form.
                                    bundle.putSerializable("student_details", mStudentDetails);
                                    intent.setClass(ExamApplyActivity.this, MyExamRegisterActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();

                                    Toast.makeText(ExamApplyActivity.this,"报考提交成功",Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ExamApplyActivity.this,"报考提交失败",Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(java.lang.Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        mDialog.dismiss();
                        animationDrawable.stop();
                        Toast.makeText(ExamApplyActivity.this,"报考提交失败"+ex.getMessage(),Toast.LENGTH_LONG).show();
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
     * Asks the server whether the student already has an exam in the tapped group's slot. It sends
     * the period code, the group's date and time, the id card and the course code. Only a body of
     * exactly "0" lets the adapter toggle the subject through chooseRefresh. The group and child
     * positions, the name and the CheckBox are forwarded unchanged to that call.
     */
    private void requestWhetherApply(final int groupPosition, final int childPosition,ExamApply.ExamApplyList examApply, String curCode, final String curName, final CheckBox registerCb) {
        final String url = String.format(RequestUrl.JUDGE_EXAM_APPLY);
        Map<String,String> map = new HashMap<String, String>();
        map.put("bkNdm",mExamApply.getBkNdm());
        map.put("ksDates",examApply.getKsDate());
        map.put("ksTimes",examApply.getKsTime());
        map.put("identityCard",mStudentDetailsInfo.getStudent_id_card());
        map.put("curCode",curCode);
        XUtil.Get(url, map, new MyCallBack() {
                @Override
                public void onStarted() {
                    super.onStarted();
                    mDialog.show();
                    remindWords.setText("正在查询，请稍后...");
                    progressBar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // Only the exact body "0" counts as a free slot; any other body is reported as
                    // a clash and the box is left as it was.
                    if (result.equals("0")) {
                        resultCode = "0";
                        mExpandAdapter.chooseRefresh(groupPosition,childPosition,curName,registerCb,applySubject);
                    }else {
                        Toast.makeText(ExamApplyActivity.this, "当前时间段已报考其他科目，不能报考该科目", Toast.LENGTH_LONG).show();
                        resultCode = "1";
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // On failure nothing is toggled, so the subject stays unselected until it is
                    // tapped again.
                    Toast.makeText(ExamApplyActivity.this, "报考选择失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    resultCode = "-1";
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    super.onCancelled(cex);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Dismissed in onFinished, which runs after both success and error, so the
                    // dialog never stays open.
                    mDialog.dismiss();
                    animationDrawable.stop();
                }
            });
    }

    /**
     * Maps the exam type to the site query's state code: type 0 sends 3, type 9 sends 4, and any
     * other type sends 0. It then loads the site list and opens the picker dialog.
     */
    private void requestAddress() {
        int state = 0;
        if (examType==0) {
            state = 3;
        }
        if (examType==9) {
            state = 4;
        }

       final String url = String.format(RequestUrl.EXAM_APPLY_ADDRESS,collegeType,state);

        Map<String,String> map = new HashMap<String, String>();
        XUtil.Get(url, map, new MyCallBack(ExamApplyActivity.this,mParentLayout,true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" returns before the lists are cleared, so no dialog appears and any
                // earlier site list is kept.
                if (result.equals("0")) {
                    return;
                }
                // drop entries from an earlier request so the list is not duplicated
                listName.clear();
                listId.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response holds a "list" array of inner arrays; in each, element 0 (an
                    // int) goes to listId and element 1 to listName. For [[12,"A"],[15,"B"]],
                    // listId becomes [12, 15] and listName becomes ["A", "B"].
                    String list = jsonObject.getString("list");
                    JSONArray array = new JSONArray(list);
                    for (int i=0;i<array.length();i++) {
                        JSONArray array1 = array.getJSONArray(i);
                        for (int j=0;j<array1.length();j++) {
                            if (j==1)
                                listName.add(array1.getString(1));
                            if (j==0)
                                listId.add(array1.getInt(0));
                        }
                    }

                } catch (JSONException e) {
                    // A parse error does not stop the dialog: showAddess still runs with whatever
                    // entries were added before the exception.
                    e.printStackTrace();
                }
                showAddess();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A load failure reuses the empty view, and tapping it hides the view and runs
                // requestAddress again.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUnusualView.setVisibility(View.GONE);
                        requestAddress();
                    }
                });
                mUnusualView.setClickable(true);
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
     * Lists the loaded site names in a MaterialDialog. The tapped index is looked up in both
     * parallel lists, and the result updates the submitted site and the address label. The title's
     * size (16sp) and fake bold are set on its title view after show().
     */
    private void showAddess() {
        mMaterialDialog = new MaterialDialog.Builder(this)
                .title("请选择考试地点")
                .items(listName)
                .contentColor(0xff333333)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        addressContent = listName.get(position);
                        // The int id becomes a string by concatenation, for example 12 becomes
                        // "12", which matches the String type of the preset kdId.
                        addressId = listId.get(position)+"";
                        examAddress.setText("考试地点："+listName.get(position));
                    }
                })
                .show();
        mMaterialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        mMaterialDialog.getTitleView().getPaint().setFakeBoldText(true);
    }


    /**
     * Shared by the back button, the submit button and the address row, each handled by its view
     * id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.exam_apply_back_btn:
                    finish();
                    break;
                case R.id.submit_btn:
                    // Types 0 and 9 cannot reach the confirm dialog until a non-empty site name is
                    // set, from the plan or from the picker; all other types go straight to
                    // confirmation.
                    if ((addressContent==null||addressContent.length()==0)&&(examType ==0||examType ==9)) {
                        Toast.makeText(ExamApplyActivity.this,"请选择考试地点",Toast.LENGTH_SHORT).show();

                    }else {
                        submitConfirm();
                    }
                    break;
                case R.id.exam_address:
                    // The site list is fetched again on every tap, and each successful load opens
                    // a new picker dialog.
                    requestAddress();
                    break;
            }
        }
    };

    private void requestExamApply2() {
        String url = "";
        if (examType == 1 || examType == 2) {
            url = String.format(RequestUrl.EXAM_APPLY_QUERY_XJ, userId, collegeType, examLevel, mStudentDetailsInfo.getLevel(), Integer.valueOf(mStudentDetailsInfo.getSubject_id()), Integer.valueOf(mStudentDetailsInfo.getStudent_id()), mStudentDetailsInfo.getStudent_id_card(), mStudentDetailsInfo.getStudent_major_code(), mStudentDetailsInfo.getSch_id());
        } else if (examType == 3) {
            url = String.format(RequestUrl.EXAM_APPLY_QUERY_SJ,userId,collegeType,0,mStudentDetailsInfo.getLevel(),Integer.valueOf(mStudentDetailsInfo.getSubject_id()),Integer.valueOf(mStudentDetailsInfo.getStudent_id()),mStudentDetailsInfo.getStudent_id_card(),mStudentDetailsInfo.getStudent_major_code(),mStudentDetailsInfo.getSch_id());
        } else {
            url = String.format(RequestUrl.EXAM_APPLY_QUERY_TK, userId, collegeType, examLevel, Integer.valueOf(mStudentDetailsInfo.getSubject_id()), Integer.valueOf(mStudentDetailsInfo.getStudent_id()));
        }

        Map<String,String> map = new HashMap<String, String>();
        XUtil.Get(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                ExamApply.ExamApplyList mExamApplyList = new ExamApply().new ExamApplyList();
                mExamApplyList.setCurNameB("英语(二)");
                mExamApplyList.setBeginTime("20:30-20:50");
                mExamApplyList.setKsDate("1256988556");
                mExamApplyLList.add(mExamApplyList);
                submitBtn.setVisibility(View.VISIBLE);
                mExamApplyAdapter = new ExamApplyAdapter(ExamApplyActivity.this,mExamApplyLList,mExamApply,mStudentDetailsInfo);
                mListView.setAdapter(mExamApplyAdapter);

                examPeriod.setText(Html.fromHtml("<font color='#999999'>当前考期：</font>"+"<font color='#333333'>"+"2011"+"期，"+"</font>"+"<font color='#999999'>请选择报考科目</font>"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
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

    private void postExamApply2() {
        String url = String.format(RequestUrl.EXAM_APPLY_XJ);

        Map map = new HashMap<>();
        map.put("sfzh",mStudentDetailsInfo.getStudent_id_card());
        map.put("subjectId",mStudentDetailsInfo.getSubject_id());
        map.put("kjType",examType);
        map.put("userPhone",phoneNum);
        for (int i=0;i<validIndex.size();i++){
            ExamApply.ExamApplyList examApplyList = mExamApplyLList.get(validIndex.get(i));
            if (validIndex.get(i)==0) {
                map.put("km"+(i+1),examApplyList.getCurCodeA()+","+examApplyList.getCurNameA()+","
                        +(TimeUtil.getTime1(Long.parseLong(examApplyList.getKsDate())))+","
                        +examApplyList.getKsTime()+","+examApplyList.getTypes());
            }
            if (validIndex.get(i)==1) {
                map.put("km"+(i+1),examApplyList.getCurCodeB()+","+examApplyList.getCurNameB()+","
                        +(TimeUtil.getTime1(Long.parseLong(examApplyList.getKsDate())))+","+examApplyList.getKsTime()
                        +","+examApplyList.getTypes());
            }
            if (validIndex.get(i)==2) {
                map.put("km"+(i+1),examApplyList.getCurCodeC()+","+examApplyList.getCurNameC()+","
                        +(TimeUtil.getTime1(Long.parseLong(examApplyList.getKsDate())))+","+examApplyList.getKsTime()
                        +","+examApplyList.getTypes());
            }
            if (validIndex.get(i)==3) {
                map.put("km"+(i+1),examApplyList.getCurCodeD()+","+examApplyList.getCurNameD()+","
                        +(TimeUtil.getTime1(Long.parseLong(examApplyList.getKsDate())))+","+examApplyList.getKsTime()
                        +","+examApplyList.getTypes());
            }

        }

        XUtil.Post(url, map, new MyCallBack() {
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
                        if (result.contains("user id is empty")) {

                        }else if (result.contains("error:")) {
                            Toast.makeText(ExamApplyActivity.this,result.substring(6),Toast.LENGTH_LONG).show();
                        }else if (result.equals("0")) {
                            Toast.makeText(ExamApplyActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(java.lang.Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        mDialog.dismiss();
                        animationDrawable.stop();
                        Toast.makeText(ExamApplyActivity.this,"提交失败"+ex.getMessage(),Toast.LENGTH_LONG).show();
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
     * Opens the confirm dialog; its confirm button starts postExamApply and then dismisses the
     * dialog, and its cancel button only dismisses it. The builder is kept in a field so both
     * click handlers can dismiss the dialog that is currently shown.
     */
    private void submitConfirm() {
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, "确认提交报考信息？", "提交", "确定", "取消", false, true);
        Button ensureBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postExamApply();
                niftyDialogBuilder.dismiss();
            }
        });

        Button cancleBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    /**
     * Returning true consumes every group tap, so the groups expanded after loading cannot be
     * collapsed.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            return true;
        }
    };

    /**
     * Applies the selection rules to a tapped subject. Reviewed choices are locked, and a clash
     * check runs before a new selection. Unselecting, or any type 20 tap, goes straight to the
     * adapter.
     */
    ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
            ExamApply.ExamApplyList.ExamApplySubject subject = mExamApply.getList().get(groupPosition).getSubject().get(childPosition);
            // A subject whose status is "ybk" and whose own ischeck is 1 is already applied for
            // and reviewed, so it cannot be unselected.
            if (subject.getStatus().equals("ybk") && subject.getIscheck() == 1) {
                Toast.makeText(ExamApplyActivity.this, "该课程报考已审核完成，无法取消", Toast.LENGTH_LONG).show();
                return false;
            }
            // When the group's ischeck is 1, the slot already holds a reviewed application, so no
            // subject in that group can be chosen.
            if (mExamApply.getList().get(groupPosition).getIscheck()==1) {
                Toast.makeText(ExamApplyActivity.this, "该时段已有审核通过的报考课程，无法选择", Toast.LENGTH_LONG).show();
                return false;
            }

            // The CheckBox state before the toggle decides the path: unchecked means this tap
            // would select the subject.
            final CheckBox registerCb = (CheckBox) view.findViewById(R.id.course_cb);
            final String curName = subject.getCurName();
            String curCode = subject.getCurCode();
            // Only a selection outside type 20 is checked with the server; for example, an
            // unchecked box with type 9 sends the clash query, while a checked box, or any type 20
            // tap, toggles through chooseRefresh at once.
            if (!registerCb.isChecked()&&examType != 20)
                requestWhetherApply(groupPosition,childPosition,mExamApply.getList().get(groupPosition),curCode,curName,registerCb);
            else
                mExpandAdapter.chooseRefresh(groupPosition,childPosition,curName,registerCb,applySubject);

            // Returns false on every path, so the click is not reported as handled.
            return false;
        }
    };

    /**
     * Maps the plan query's non-1 status to the message shown in the empty view. Status 1 never
     * arrives here because it loads the plan instead. Codes without a case, such as 6, return "",
     * which leaves the empty view with blank text.
     */
    private String getErrorInfo(int status) {
        String info = "";
        switch (status) {
            case 0:
                info = "系统错误，请联系管理员";
                break;
            case 2:
                info ="没有查询到考试计划，请管理员设置";
                break;
            case 3:
                info = "报考时间未开放";
                break;
            case 4:
                info = "没有查询到学生信息";
                break;
            case 5:
                info = "站点没有审核通过或不是在籍学生";
                break;
        }
        return info;
    }
}
