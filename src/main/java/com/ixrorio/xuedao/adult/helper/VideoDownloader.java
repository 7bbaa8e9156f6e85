/*
 * Downloads one file over HTTP on an executor thread and resumes from a saved byte offset when the
 * server answers with partial content. Progress is saved through VideoDownloadingDao and posted to
 * MyHandler. The byte total is kept in DownloadMember.fileSizes, keyed by URL. Cancelling
 * mDownloadingTask with interruption pauses the download, and the read loop saves its position
 * when it sees this. On any failure the state becomes FAIL, and a last progress message is sent
 * with its error flag set.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.domain.DownloadInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 视频/资料下载器（断点续传），进度通过MyHandler发送给DownloadService
 */
public class VideoDownloader {

    /**
     * This is the state code written to DownloadMember.state and to the DAO when a download fails.
     */
    private static final int FAIL = 4;

    private Context mContext;
    private String mSavePath;
    private String mFileName;
    private String mMd5FileName;
    private int mCourseType;
    private MyHandler mHandler;
    private VideoDownloadingDao mDownloadingDao;

    //当前下载任务，暂停时cancel(true)
    public Future<?> mDownloadingTask;

    public VideoDownloader(Context context, String savePath, String fileName, String md5FileName, int courseType,
                           MyHandler handler, VideoDownloadingDao downloadingDao) {
        mContext = context;
        mSavePath = savePath;
        mFileName = fileName;
        mMd5FileName = md5FileName;
        mCourseType = courseType;
        mHandler = handler;
        mDownloadingDao = downloadingDao;
    }

    /**
     * 开始或继续下载
     */
    public void download(final DownloadInfo info, ThreadPoolExecutor executor) {
        // Each call submits a new task and overwrites mDownloadingTask, so only the latest task
        // can be cancelled through it. The resume offset is read from info when the task starts
        // running.
        mDownloadingTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                downloadFile(info.getDownloadPath(), info.getCompeleteSize());
            }
        });
    }

    //视频保存为 md5名.zh，其他类型保存为原文件名
    private File getSaveFile() {
        File dir = new File(mSavePath);
        dir.mkdirs();
        if (mCourseType == 0) {
            return new File(dir, mMd5FileName + ".zh");
        }
        return new File(dir, mFileName);
    }

    private void downloadFile(String downloadPath, int completeSize) {
        HttpURLConnection conn = null;
        RandomAccessFile file = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(downloadPath).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Requests only the bytes after the saved offset. For example, with 1048576 bytes
            // saved the header is "bytes=1048576-".
            if (completeSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + completeSize + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new Exception("response code " + code);
            }
            // A 200 response carries the whole body, so appending it after the old bytes would
            // corrupt the file.
            if (code == HttpURLConnection.HTTP_OK) {
                //服务器不支持续传，从头下载
                completeSize = 0;
            }
            long length = conn.getContentLengthLong();
            // The total size is the offset plus the remaining length the server reports. For
            // example, 1048576 bytes saved plus a Content-Length of 2000000 gives 3048576. An
            // unknown length (-1) records 0.
            int fileSize = length < 0 ? 0 : (int) (completeSize + length);
            DownloadMember.fileSizes.put(downloadPath, fileSize);
            mDownloadingDao.updataInfos(completeSize, fileSize, downloadPath);

            // setLength cuts off bytes past the offset, such as leftovers when a 200 response
            // reset the offset to 0. seek then places writing at that offset.
            file = new RandomAccessFile(getSaveFile(), "rwd");
            file.setLength(completeSize);
            file.seek(completeSize);
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int len;
            long lastTime = 0;
            while ((len = in.read(buffer)) != -1) {
                file.write(buffer, 0, len);
                completeSize += len;
                // cancel(true) interrupts this thread. Checking after each write means the saved
                // offset matches what is on disk.
                if (Thread.currentThread().isInterrupted()) {
                    //暂停：保存进度
                    mDownloadingDao.updataInfos(completeSize, fileSize, downloadPath);
                    sendProgress(downloadPath, completeSize, false);
                    return;
                }
                long now = System.currentTimeMillis();
                // Limits DAO writes and messages to one per 500 ms. lastTime starts at 0, so the
                // first chunk always reports.
                if (now - lastTime > 500) {
                    lastTime = now;
                    mDownloadingDao.updataInfos(completeSize, fileSize, downloadPath);
                    sendProgress(downloadPath, completeSize, false);
                }
            }
            // When the server gave no length, the bytes actually received become the size.
            if (fileSize == 0) {
                fileSize = completeSize;
                DownloadMember.fileSizes.put(downloadPath, fileSize);
            }
            mDownloadingDao.updataInfos(completeSize, fileSize, downloadPath);
            sendProgress(downloadPath, completeSize, false);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure state is keyed by file name, while sizes and progress are keyed by URL.
            DownloadMember.state.put(mFileName, FAIL);
            mDownloadingDao.updataState(FAIL, mFileName, mContext);
            // Makes sure a size entry of 0 exists even when the request failed before any size was
            // known.
            if (DownloadMember.fileSizes.get(downloadPath) == null) {
                DownloadMember.fileSizes.put(downloadPath, 0);
            }
            sendProgress(downloadPath, completeSize, true);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    //what=3，obj下载地址，arg1已下载大小
    private void sendProgress(String downloadPath, int completeSize, boolean error) {
        // Pause, completion and periodic progress send the error flag as false, so the receiver
        // can tell a failure report apart by the flag alone.
        Message msg = mHandler.obtainMessage(3);
        msg.obj = downloadPath;
        msg.arg1 = completeSize;
        Bundle bundle = new Bundle();
        bundle.putString("file_name", mFileName);
        bundle.putBoolean("download_error", error);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
