/*
 * Opens a local document from the "path" extra inside a TbsReaderView. If the reader cannot open
 * the file type or throws, it falls back: .txt files are read and shown as scrollable text, and
 * other types show a message. The file's existence is checked first, and onDestroy stops the
 * reader only if it was actually used.
 */
package com.ixrorio.xuedao.adult.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileInputStream;

/**
 * 功  能：用腾讯X5阅读器打开本地文档（doc/xls/ppt/pdf/txt），内核不可用时直接显示文本
 */
public class X5FileDisplayActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    /**
     * Non-null only while the reader successfully opened the file; it is set to null on every
     * fallback path so onDestroy skips it.
     */
    private TbsReaderView mTbsReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_file_display);
        String path = getIntent().getStringExtra("path");
        findViewById(R.id.file_display_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra or a missing file both close the screen; the return is needed because
        // finish does not stop the rest of onCreate.
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            Toast.makeText(this, "文件损坏或被删除,请重新下载~", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.file_display_title)).setText(file.getName());
        // The text after the last dot, lowercased: "Notes.PDF" gives "pdf". A name without a dot
        // gives lastIndexOf -1, so the whole lowercased name is used.
        String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase();
        FrameLayout container = (FrameLayout) findViewById(R.id.file_display_layout);
        // Catching Throwable sends errors as well as exceptions from the reader to the text
        // fallback below.
        try {
            mTbsReaderView = new TbsReaderView(this, this);
            container.addView(mTbsReaderView);
            // When preOpen rejects the extension, the reader view is removed again so the fallback
            // view is the only child of the container.
            if (mTbsReaderView.preOpen(ext, false)) {
                Bundle bundle = new Bundle();
                bundle.putString(TbsReaderView.KEY_FILE_PATH, path);
                bundle.putString(TbsReaderView.KEY_TEMP_PATH, DownloadMember.savePath);
                mTbsReaderView.openFile(bundle);
                return;
            }
            container.removeView(mTbsReaderView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached on rejection or on any throw, never after a successful open, because that path
        // returns.
        mTbsReaderView = null;
        //X5内核不可用：文本文件直接显示
        if (ext.equals("txt")) {
            TextView textView = new TextView(this);
            textView.setPadding(30, 30, 30, 30);
            textView.setTextColor(0xFF333333);
            textView.setText(readText(file));
            ScrollView scrollView = new ScrollView(this);
            scrollView.addView(textView);
            container.addView(scrollView);
        } else {
            TextView textView = new TextView(this);
            textView.setPadding(30, 30, 30, 30);
            textView.setTextColor(0xFF333333);
            textView.setText("阅读器内核未加载，暂时无法打开该文件：" + file.getName());
            container.addView(textView);
        }
    }

    private String readText(File file) {
        try {
            // Reads the whole file into a buffer sized from its length and decodes it as UTF-8;
            // any exception yields a fixed failure message instead.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "文件读取失败";
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
