/*
 * Opens a document in BDocView, resuming at the page last stored in TextbookDao for this user,
 * class and document, and saving every page change back. A WebLoadHelper overlay runs from loadDoc
 * until the load completes or fails. The bottom controls step the font scale by 0.5 within 0.5–2.
 * A dialog reloads the document from a page the user enters.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.db.TextbookDao;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.helper.WebLoadHelper;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

public  class DocViewActivity extends BaseActivity{

    /**
     * docId, classId and userId together form the key under which the reading position is stored.
     */
    private String docId;
    private String docTitle;
    private String docUrl;
    private String docType;
    private int classId;

    private BDocView mDocView;
    private BDocInfo mDocInfo;
    private TextbookDao mTextbookDao;

    private TextView textbookTitle;
    private WebLoadHelper mWebLoadHelper;

    private ImageButton backBtn;
    private ImageButton pageSearch;

    private TextView tvSmaller;
    private TextView tvBigger;


    /**
     * Font scale starting at 1. Each tap moves it by 0.5 within 0.5–2, so bigger goes 1 → 1.5 → 2
     * → 2.
     */
    float currentSize = 1f;
    /**
     * Start page: 1 unless TextbookDao already holds a page for this key.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_view);
        initBDocView();
    }

    private void initBDocView() {
        Intent intent = getIntent();
        docId = intent.getStringExtra("doc_id");
        docTitle = intent.getStringExtra("doc_title");
        classId = intent.getIntExtra("class_id", 0);
        docUrl = intent.getStringExtra("doc_url");
        docType = intent.getStringExtra("doc_type");

        mMyApplication = (MyApplication) getApplication();
        // Requires a logged-in user; getUserInfo() must be non-null when this screen opens.
        userId = mMyApplication.getUserInfo().getUser_id();

        // The suffix is the text after the last dot, so "a.pdf" gives "pdf". Without a dot,
        // lastIndexOf returns -1 and the whole string is used. docType must be non-null.
        int i = docType.lastIndexOf(".");
        String subfix = docType.substring(i + 1);
        String token = "TOKEN";
        mTextbookDao = new TextbookDao(this);
        mDocView = (BDocView) findViewById(R.id.dv_doc);
        textbookTitle = (TextView) findViewById(R.id.textbook_title);
        textbookTitle.setText(docTitle);
        mParentLayout = (RelativeLayout) findViewById(R.id.rl_view_container);
        mWebLoadHelper = new WebLoadHelper(this, mParentLayout);
        // Resumes at the stored page when a row exists for this user, class and document.
        if (mTextbookDao.isHasLoginData(userId, classId, docId)) {
            currentPage = mTextbookDao.getPage(userId, classId, docId);
        }
        mDocInfo = new BDocInfo("BCEDOC", docId, subfix, token)
                .setLocalFileDir("")
                .setTotalPage(2)
                .setDocTitle(docTitle)
                .setStartPage(currentPage);

        mDocView.setOnDocLoadStateListener(mOnDocLoadStateListener);
        mDocView.loadDoc(mDocInfo);
        // Shown after loadDoc starts and stopped by either the complete or the failed callback.
        mWebLoadHelper.webLoadingStart();

        tvBigger = (TextView) findViewById(R.id.tv_bigger);
        tvSmaller = (TextView) findViewById(R.id.tv_smaller);
        tvBigger.setOnClickListener(mOnClickListener);
        tvSmaller.setOnClickListener(mOnClickListener);

        backBtn = (ImageButton) findViewById(R.id.textbook_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        pageSearch = (ImageButton) findViewById(R.id.page_search);
        pageSearch.setOnClickListener(mOnClickListener);

    }

    private BDocView.OnDocLoadStateListener mOnDocLoadStateListener = new BDocView.OnDocLoadStateListener() {
        @Override
        public void onDocLoadComplete() {
            // The document view is made visible only on success; on failure, just the overlay
            // stops.
            mDocView.setVisibility(View.VISIBLE);
            mWebLoadHelper.webLoadingStop();
        }

        @Override
        public void onDocLoadFailed(String errorMsg) {
            mWebLoadHelper.webLoadingStop();
        }

        @Override
        public void onCurrentPageChanged(int pageIndex) {
            // Insert on the first page change, update afterwards. This also fires for pages
            // reached by a jump, so the jumped-to page becomes the resume point.
            if (!mTextbookDao.isHasLoginData(userId, classId, docId)) {
                mTextbookDao.insertTextbook(DocViewActivity.this, userId , classId, docId, pageIndex);
            } else {
                mTextbookDao.updateTextbook(DocViewActivity.this, userId, classId, docId, pageIndex);
            }
        }
    };

    //控件点击事件的处理方法集合,...
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_bigger:
                    // Clamped at the top: from 2, another tap stays at 2. The smaller button below
                    // stops at 0.5 the same way.
                    currentSize = Math.min(2f, currentSize + 0.5f);
                    mDocView.setFontSize(currentSize);
                    break;
                case R.id.tv_smaller:
                    currentSize = Math.max(0.5f, currentSize - 0.5f);
                    mDocView.setFontSize(currentSize);
                    break;
                case R.id.textbook_back_btn:
                    finish();
                    break;
                case R.id.page_search:
                    // The dialog carries an edit field plus ensure and cancel buttons, which are
                    // looked up by id and wired below.
                    final NiftyDialogBuilder alertBuilder = CustomAlertDialog.niftyDialogType3(DocViewActivity.this,
                            "请输入查找页数", "查找","确定","取消",true, true);

                    Button ensure = (Button) alertBuilder.findViewById(R.id.alert_dialog_ensure);
                    final EditText editText = (EditText) alertBuilder.findViewById(R.id.my_edit);
                    ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 空或非法输入按无效页数处理
                            int page;
                            try {
                                // "12" jumps to page 12. Empty text, non-digits, or a number
                                // beyond int range all throw and fall to 0, which triggers the
                                // toast.
                                page = Integer.parseInt(editText.getText().toString());
                            } catch (NumberFormatException e) {
                                page = 0;
                            }
                            if(page <= 0) {
                                Toast.makeText(DocViewActivity.this, "请输入大于0的页数", Toast.LENGTH_SHORT).show();
                            } else {
                                // The change goes into the shared mDocInfo, so later reloads also
                                // start here. The dialog closes only after a valid page; an
                                // invalid entry keeps it open.
                                mDocInfo.setStartPage(page);
                                mDocView.loadDoc(mDocInfo);
                                alertBuilder.dismiss();
                            }
                        }
                    });

                    Button cancel = (Button) alertBuilder.findViewById(R.id.alert_dialog_cancle);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel only closes the dialog and leaves the document as it was.
                            alertBuilder.dismiss();
                        }
                    });
                    break;
            }
        }
    };
}
