/*
 * Shows whether admission ticket printing is available for the student passed in the launching
 * intent. onCreate takes the StudentDetails extra, binds the back button, the empty view and the
 * message views, then requests the ticket state using the exam record's id and fzdw id. The JSON
 * reply is parsed into TicketPrint, and its print flag selects one of two messages.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.TicketPrint;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

public class TicketPrintActivity extends BaseActivity {
    private TicketPrint mTicketPrint;
    private ImageButton backBtn;
    private TextView printInfo;
    private LinearLayout printInfoLayout;
    private StudentDetails mStudentDetails;
    /**
     * Taken once from mStudentDetails.getExamDO() in onCreate; it supplies both arguments of the
     * request URL.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;

    /**
     * Handles the back button and the reload view. MyCallBack also receives this listener, so a
     * reload repeats requestTicketPrint.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ticket_print_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    requestTicketPrint();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_print);
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // getExtras() and the "student_details" extra are used without checks, so the launching
        // intent has to carry both.
        mStudentDetails = (StudentDetails) bundle.get("student_details");
        mStudentDetailsInfo = mStudentDetails.getExamDO();

        backBtn = (ImageButton) findViewById(R.id.ticket_print_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        mParentLayout = (RelativeLayout) findViewById(R.id.ticket_print_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        printInfo = (TextView) findViewById(R.id.print_info);
        printInfoLayout = (LinearLayout) findViewById(R.id.print_info_layout);


        requestTicketPrint();
    }

    private void requestTicketPrint() {
        // Formats RequestUrl.TICKER_PRINT with the exam id first and the fzdw id second, and
        // passes null instead of a parameter map.
        XUtil.Get(String.format(RequestUrl.TICKER_PRINT,mStudentDetailsInfo.getId(),mStudentDetailsInfo.getFzdwId()), null,
                new MyCallBack(TicketPrintActivity.this,mParentLayout,true,true,true,mUnusualView,"准考证",mOnClickListener) {
                    @Override
                    public void onStarted() {
                        super.onStarted();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        mTicketPrint = new Gson().fromJson(result, TicketPrint.class);
                        // The message layout becomes visible only after a reply has been parsed
                        // successfully.
                        printInfoLayout.setVisibility(View.VISIBLE);
                        // An isPrint value of 0 shows that no ticket printing is available. Any
                        // other value, for example 1, says printing is open and has to be done on
                        // a computer.
                        if (mTicketPrint.getIsPrint()==0){
                            printInfo.setText("暂无准考证打印");
                        } else {
                            printInfo.setText("准考证打印已开放\n请登录电脑端进行操作");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        super.onCancelled(cex);
                    }
                });
    }
}
