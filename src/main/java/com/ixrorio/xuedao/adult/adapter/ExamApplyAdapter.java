/*
 * Shows a list of exam sessions, and each row carries up to four subjects, A to D, with a time, a
 * name, a status label and a checkbox. The selection lives in chooseHashMap, keyed by subject
 * name, not in the recycled views, and getView restores every checkbox from it on each bind.
 * Tapping an unchecked subject sends a GET through XUtil to RequestUrl.JUDGE_EXAM_APPLY. Only a
 * reply of exactly "0" checks that subject and clears the row's other three, in both the views and
 * the map. Tapping a checked subject clears it locally with no request, and one progress dialog
 * built in the constructor covers every request.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.ExamApply;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ExamApplyAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamApply.ExamApplyList> mExamApplyLList;
    private ExamApply mExamApply;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    /**
     * The map is keyed by subject name, not by row, so the same name in two rows or two slots
     * shares one flag. It is public, so code outside the adapter can read or change the selection.
     */
    public HashMap<String , Boolean> chooseHashMap;
    public ExamApplyAdapter(Context mContext, List<ExamApply.ExamApplyList> mExamApplyLList, ExamApply mExamApply, StudentDetails.StudentDetailsInfo mStudentDetailsInfo) {
        this.mContext = mContext;
        this.mExamApplyLList = mExamApplyLList;
        this.mExamApply = mExamApply;
        this.mStudentDetailsInfo = mStudentDetailsInfo;
        //map数据处理
        chooseHashMap = new HashMap<String, Boolean>();
        // Each row's four names start as false, including null or empty names, which HashMap
        // accepts as keys. getView unboxes these flags, so every name in the list must already be
        // a key.
        Boolean bl1 = false;
        for (int i = 0; i < mExamApplyLList.size(); i++) {
            chooseHashMap.put(mExamApplyLList.get(i).getCurNameA(), bl1);
            chooseHashMap.put(mExamApplyLList.get(i).getCurNameB(), bl1);
            chooseHashMap.put(mExamApplyLList.get(i).getCurNameC(), bl1);
            chooseHashMap.put(mExamApplyLList.get(i).getCurNameD(), bl1);
        }

        //进度条控件
        mDialog = CustomProgressDialog.createDialogType4(mContext);
        // The dialog views are looked up once here and reused by every request. progressBar's
        // background must be an AnimationDrawable, or the cast on the next line throws.
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    @Override
    public int getCount() {
        return mExamApplyLList.size();
    }

    @Override
    public Object getItem(int position) {
        return mExamApplyLList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids carry no meaning apart from the list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up only when there is no view to recycle.
        // Otherwise the cached holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_apply, parent, false);

            //初始化控件
            holder.examTime = (TextView) convertView.findViewById(R.id.exam_time);
            holder.examTitle1 = (TextView) convertView.findViewById(R.id.course_tile1);
            holder.examTitle2 = (TextView) convertView.findViewById(R.id.course_tile2);
            holder.examTitle3 = (TextView) convertView.findViewById(R.id.course_tile3);
            holder.examTitle4 = (TextView) convertView.findViewById(R.id.course_tile4);

            holder.examLayout1 = (RelativeLayout) convertView.findViewById(R.id.exam_course_layout1);
            holder.examLayout2 = (RelativeLayout) convertView.findViewById(R.id.exam_course_layout2);
            holder.examLayout3 = (RelativeLayout) convertView.findViewById(R.id.exam_course_layout3);
            holder.examLayout4 = (RelativeLayout) convertView.findViewById(R.id.exam_course_layout4);

            holder.examState1 = (TextView) convertView.findViewById(R.id.course_state1);
            holder.examState2 = (TextView) convertView.findViewById(R.id.course_state2);
            holder.examState3 = (TextView) convertView.findViewById(R.id.course_state3);
            holder.examState4 = (TextView) convertView.findViewById(R.id.course_state4);

            holder.checkBox1 = (CheckBox) convertView.findViewById(R.id.course_cb1);
            holder.checkBox2 = (CheckBox) convertView.findViewById(R.id.course_cb2);
            holder.checkBox3 = (CheckBox) convertView.findViewById(R.id.course_cb3);
            holder.checkBox4 = (CheckBox) convertView.findViewById(R.id.course_cb4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final because the four click listeners capture it and use it when tapped.
        final ExamApply.ExamApplyList bean = mExamApplyLList.get(position);

        //设置考试场次时间
        if(bean.getTypes() == 4) {
            // Rows with type 4 show BkDate, and every other row shows KsDate. Either string is
            // parsed as a long for TimeUtil.getTime1, so a non-numeric value throws
            // NumberFormatException.
            holder.examTime.setText(TimeUtil.getTime1(Long.parseLong(bean.getBkDate())) + " " + bean.getKsTime());
        } else {
            holder.examTime.setText(TimeUtil.getTime1(Long.parseLong(bean.getKsDate())) + " " + bean.getKsTime());
        }

        // Both branches always set the checkbox explicitly, because a recycled view may still show
        // another row's state.
        if(chooseHashMap.get(bean.getCurNameA())){
            holder.checkBox1.setChecked(true);
        } else {
            holder.checkBox1.setChecked(false);
        }
        if(chooseHashMap.get(bean.getCurNameB())){
            holder.checkBox2.setChecked(true);
        } else {
            holder.checkBox2.setChecked(false);
        }
        if(chooseHashMap.get(bean.getCurNameC())){
            holder.checkBox3.setChecked(true);
        } else {
            holder.checkBox3.setChecked(false);
        }
        if(chooseHashMap.get(bean.getCurNameD())){
            holder.checkBox4.setChecked(true);
        } else {
            holder.checkBox4.setChecked(false);
        }

        //设置具体的考试科目：没有科目，就隐藏掉对应的layout
        if (bean.getCurNameA() != null && !bean.getCurNameA().equals("")) {
            // The subject slot is shown only for a non-null, non-empty name; otherwise the else
            // branch hides the whole layout.
            holder.examTitle1.setText(bean.getCurNameA());
            holder.examLayout1.setVisibility(View.VISIBLE);

            // setOnClickListener replaces the previous listener on each bind. A recycled row
            // therefore acts on the current bean, not the one it showed before.
            final ViewHolder holder1 = holder;
            holder.examLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未选状态时
                    if(!holder1.checkBox1.isChecked()) {
                        //发请求判断是否可以选择报考
                        requestWhetherApply(bean,"A",holder1.checkBox1, holder1.checkBox2, holder1.checkBox3, holder1.checkBox4);
                    } else {
                        //已选状态下，则取消该选择
                        holder1.checkBox1.setChecked(false);
                        // Clearing a selection is local only: no request is sent, and only this
                        // name's flag is set to false.
                        chooseHashMap.put(bean.getCurNameA() , false);
                    }
                }
            });

            //根据报考状态，显示相应的view
            if (bean.getSubjectId().equals("pas")) {
                // For slot A the status code comes from getSubjectId and the score from
                // getSubjectName. "pas" shows a red passed label with the score, "ybk" shows
                // green, and any other value hides the label. A null code throws.
                holder.examState1.setText("已通过,分数：" + bean.getSubjectName());
                holder.examState1.setTextColor(mContext.getResources().getColor(R.color.common_red));
                holder.examState1.setVisibility(View.VISIBLE);
            } else if (bean.getSubjectId().equals("ybk")) {
                holder.examState1.setText("已报考");
                holder.examState1.setTextColor(mContext.getResources().getColor(R.color.common_green));
                holder.examState1.setVisibility(View.VISIBLE);
            } else {
                holder.examState1.setVisibility(View.GONE);
            }
        } else {
            holder.examLayout1.setVisibility(View.GONE);
        }


        if (bean.getCurNameB() != null && !bean.getCurNameB().equals("")) {
            // Slot B uses the same layout rules as slot A, with its own checkbox, name flag and
            // serial "B".
            holder.examTitle2.setText(bean.getCurNameB());
            holder.examLayout2.setVisibility(View.VISIBLE);

            final ViewHolder holder2 = holder;
            holder.examLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未选状态时
                    if(!holder2.checkBox2.isChecked()) {
                        //发请求判断是否可以选择报考
                        requestWhetherApply(bean,"B",holder2.checkBox1, holder2.checkBox2, holder2.checkBox3, holder2.checkBox4);
                    } else {
                        //已选状态下，则取消该选择
                        holder2.checkBox2.setChecked(false);
                        chooseHashMap.put(bean.getCurNameB() , false);
                    }
                }
            });

            // Slot B reads its status code from getBeginTime and its score from getXmbName, and
            // uses the same pas/ybk rules as slot A.
            if (bean.getBeginTime().equals("pas")) {
                holder.examState2.setText("已通过,分数：" + bean.getXmbName());
                holder.examState2.setTextColor(mContext.getResources().getColor(R.color.common_red));
                holder.examState2.setVisibility(View.VISIBLE);
            } else if (bean.getBeginTime().equals("ybk")) {
                holder.examState2.setText("已报考");
                holder.examState2.setTextColor(mContext.getResources().getColor(R.color.common_green));
                holder.examState2.setVisibility(View.VISIBLE);
            } else {
                holder.examState2.setVisibility(View.GONE);
            }
        } else {
            holder.examLayout2.setVisibility(View.GONE);
        }

        if (bean.getCurNameC() != null && !bean.getCurNameC().equals("")) {
            // Slot C follows the same pattern, with serial "C".
            holder.examTitle3.setText(bean.getCurNameC());
            holder.examLayout3.setVisibility(View.VISIBLE);

            final ViewHolder holder3 = holder;
            holder.examLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未选状态时
                    if(!holder3.checkBox3.isChecked()) {
                        //发请求判断是否可以选择报考
                        requestWhetherApply(bean,"C",holder3.checkBox1, holder3.checkBox2, holder3.checkBox3, holder3.checkBox4);
                    } else {
                        //已选状态下，则取消该选择
                        holder3.checkBox3.setChecked(false);
                        chooseHashMap.put(bean.getCurNameC() , false);
                    }
                }
            });

            // Slot C reads its status code from getEndTime and its score from getXxTypeName.
            if (bean.getEndTime().equals("pas")) {
                holder.examState3.setText("已通过,分数：" + bean.getXxTypeName());
                holder.examState3.setTextColor(mContext.getResources().getColor(R.color.common_red));
                holder.examState3.setVisibility(View.VISIBLE);
            } else if (bean.getEndTime().equals("ybk")) {
                holder.examState3.setText("已报考");
                holder.examState3.setTextColor(mContext.getResources().getColor(R.color.common_green));
                holder.examState3.setVisibility(View.VISIBLE);
            } else {
                holder.examState3.setVisibility(View.GONE);
            }
        } else {
            holder.examLayout3.setVisibility(View.GONE);
        }

        if (bean.getCurNameD() != null && !bean.getCurNameD().equals("")) {
            // Slot D follows the same pattern, with serial "D".
            holder.examTitle4.setText(bean.getCurNameD());
            holder.examLayout4.setVisibility(View.VISIBLE);

            final ViewHolder holder4 = holder;
            holder.examLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未选状态时
                    if(!holder4.checkBox4.isChecked()) {
                        //发请求判断是否可以选择报考
                        requestWhetherApply(bean,"D",holder4.checkBox1, holder4.checkBox2, holder4.checkBox3, holder4.checkBox4);
                    } else {
                        //已选状态下，则取消该选择
                        holder4.checkBox4.setChecked(false);
                        chooseHashMap.put(bean.getCurNameD() , false);
                    }
                }
            });

            // Slot D reads its status code from getKjNum and its score from getKjName. It is the
            // only slot with a third state: "yjf" shows a blue label.
            if (bean.getKjNum().equals("pas")) {
                holder.examState4.setText("已通过,分数：" + bean.getKjName());
                holder.examState4.setTextColor(mContext.getResources().getColor(R.color.common_red));
                holder.examState4.setVisibility(View.VISIBLE);
            } else if (bean.getKjNum().equals("ybk")) {
                holder.examState4.setText("已报考");
                holder.examState4.setTextColor(mContext.getResources().getColor(R.color.common_green));
                holder.examState4.setVisibility(View.VISIBLE);
            } else if (bean.getKjNum().equals("yjf")) {
                holder.examState4.setText("已缴费");
                holder.examState4.setTextColor(mContext.getResources().getColor(R.color.common_blue));
                holder.examState4.setVisibility(View.VISIBLE);
            } else {
                holder.examState4.setVisibility(View.GONE);
            }
        } else {
            holder.examLayout4.setVisibility(View.GONE);
        }

        return convertView;
    }
    /**
     * These dialog fields are shared by every row and every request, so overlapping requests show
     * and dismiss the same dialog.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    /**
     * Asks the server whether one subject of a row may be chosen. serialNum, one of "A" to "D",
     * picks which course code to send and which checkbox and map entry to set. The four checkboxes
     * passed in are that row's boxes, and they are changed only when the reply allows the choice.
     */
    private void requestWhetherApply(final ExamApply.ExamApplyList bean, final String serialNum,
                                          final CheckBox checkBox1, final CheckBox checkBox2, final CheckBox checkBox3, final CheckBox checkBox4){
        // Called with no arguments, String.format returns the pattern unchanged as long as it
        // holds no format specifiers.
        String url = String.format(RequestUrl.JUDGE_EXAM_APPLY);
        Map<String, String> params = new HashMap<String, String>();
        params.put("bkNdm",mExamApply.getBkNdm());
        // The date parameter is derived the same way as the row's displayed time, so type-4 rows
        // send the formatted BkDate.
        if(bean.getTypes() == 4) {
            params.put("ksDates",TimeUtil.getTime1(Long.parseLong(bean.getBkDate())));
        } else {
            params.put("ksDates",TimeUtil.getTime1(Long.parseLong(bean.getKsDate())));
        }

        params.put("ksTimes",bean.getKsTime());
        // The student's ID card number goes in the "dentityCard" key, spelled exactly as written
        // here.
        params.put("dentityCard",mStudentDetailsInfo.getStudent_id_card());
        // Each click listener passes one of "A" to "D". Any other value would send the request
        // without a curCode.
        if(serialNum.equals("A")) {
            params.put("curCode",bean.getCurCodeA());
        } else if(serialNum.equals("B")) {
            params.put("curCode",bean.getCurCodeB());
        } else if(serialNum.equals("C")) {
            params.put("curCode",bean.getCurCodeC());
        } else if(serialNum.equals("D")) {
            params.put("curCode",bean.getCurCodeD());
        }


        XUtil.Get(url,params,new MyCallBack(){
            @Override
            public void onStarted() {
                // The dialog is shown and its animation started before the request runs.
                // onFinished undoes both.
                super.onStarted();

                mDialog.show();
                remindWords.setText("正在查询，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply containing "error:" is dropped without a toast or any state change.
                // onFinished still dismisses the dialog.
                if(result.contains("error:")) {
                    return;
                }
                // Only the exact string "0" allows the choice. For example, "0\n" or "1" both fall
                // through to the toast below.
                if(result.equals("0")) {
                    //可以报考
                    if(serialNum.equals("A")) {
                        // Choosing a subject is single-choice within a row. The map flags for all
                        // four names are written along with the checkboxes, so a later rebind
                        // shows the same selection.
                        checkBox1.setChecked(true);
                        checkBox2.setChecked(false);
                        checkBox3.setChecked(false);
                        checkBox4.setChecked(false);

                        chooseHashMap.put(bean.getCurNameA() , true);
                        chooseHashMap.put(bean.getCurNameB() , false);
                        chooseHashMap.put(bean.getCurNameC() , false);
                        chooseHashMap.put(bean.getCurNameD() , false);
                    } else if(serialNum.equals("B")) {
                        checkBox2.setChecked(true);
                        checkBox1.setChecked(false);
                        checkBox3.setChecked(false);
                        checkBox4.setChecked(false);

                        chooseHashMap.put(bean.getCurNameA() , false);
                        chooseHashMap.put(bean.getCurNameB() , true);
                        chooseHashMap.put(bean.getCurNameC() , false);
                        chooseHashMap.put(bean.getCurNameD() , false);
                    } else if(serialNum.equals("C")) {
                        checkBox3.setChecked(true);
                        checkBox1.setChecked(false);
                        checkBox2.setChecked(false);
                        checkBox4.setChecked(false);

                        chooseHashMap.put(bean.getCurNameA() , false);
                        chooseHashMap.put(bean.getCurNameB() , false);
                        chooseHashMap.put(bean.getCurNameC() , true);
                        chooseHashMap.put(bean.getCurNameD() , false);
                    } else if(serialNum.equals("D")) {
                        checkBox4.setChecked(true);
                        checkBox1.setChecked(false);
                        checkBox2.setChecked(false);
                        checkBox3.setChecked(false);

                        chooseHashMap.put(bean.getCurNameA() , false);
                        chooseHashMap.put(bean.getCurNameB() , false);
                        chooseHashMap.put(bean.getCurNameC() , false);
                        chooseHashMap.put(bean.getCurNameD() , true);
                    }
                } else {
                    // Any reply other than "0" or an "error:" string is read as a time-slot
                    // conflict, and the checkbox stays unchecked.
                    Toast toast = Toast.makeText(mContext, "当前时间段已报考其他科目，不能报考该科目", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network or callback failures only show a toast; neither the checkboxes nor the
                // map change.
                Toast toast = Toast.makeText(mContext, "报考选择失败，请稍后重试", Toast.LENGTH_SHORT);
                toast.show();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after success, error or cancellation alike, so the dialog is
                // closed and the animation stopped on every path.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    /**
     * Caches one row's views at inflation time and is stored as the convertView's tag. The
     * numbered fields map to slots A to D in order.
     */
    class ViewHolder {
        private TextView examTime;  //考试时间
        private TextView examNum;

        private TextView examTitle1;
        private TextView examTitle2;
        private TextView examTitle3;
        private TextView examTitle4;

        private TextView courseCode;

        private RelativeLayout examLayout1;
        private RelativeLayout examLayout2;
        private RelativeLayout examLayout3;
        private RelativeLayout examLayout4;

        private TextView examState1;
        private TextView examState2;
        private TextView examState3;
        private TextView examState4;

        private CheckBox checkBox1;
        private CheckBox checkBox2;
        private CheckBox checkBox3;
        private CheckBox checkBox4;
    }
}
