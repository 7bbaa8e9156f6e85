/*
 * Runs video downloads in the background, driven by start intents: each onStartCommand copies the
 * intent's extras into fields and then, by download_flag, registers and starts a download, toggles
 * its state, or deletes it. Downloads are tracked by path in the static downloaders map and by
 * path or file name in the DownloadMember maps for state, file size and completed size, while the
 * downloading table keeps the persisted record. Each VideoDownloader is given mMyHandler, whose
 * callback moves finished downloads into the finished table and broadcasts progress. setState
 * finds its downloader by the downloadPath field and deleteData clears state by the fileName
 * field, so both act on values copied from the latest intent.
 */
package com.ixrorio.xuedao.adult.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.ixrorio.xuedao.adult.app.DownloadMember;
import com.ixrorio.xuedao.adult.db.VideoDownloadFinishedDao;
import com.ixrorio.xuedao.adult.db.VideoDownloadingDao;
import com.ixrorio.xuedao.adult.domain.DownloadInfo;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.VideoDownloader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {
    private String savePath;
    private String downloadPath;
    private String fileName;
    private String md5FileName ;
    private String imagePath;
    private String videoId;
    private int chapterId;
    private int sectionId;
    private String chapterTitle;
    private String sectionTitle;
    private String  fatherTitle;
    private String videoTimeLength;
    private String downloadFlag;
    private int courseType;
    private VideoDownloader downloader;
    private VideoDownloadingDao downloadingDao;
    private VideoDownloadFinishedDao downloadFinishedDao;
    private DownloadInfo mDownloadInfo;
    /**
     * Static, so cached downloaders outlive a single service instance within the process; one
     * VideoDownloader per download path, reused by later starts and restarts, and removed only in
     * deleteData.
     */
    private static Map<String, VideoDownloader> downloaders = new HashMap<String, VideoDownloader>();
    /**
     * These codes are stored both in DownloadMember.state and in the downloading table, and
     * setState branches on these exact values.
     */
    private static final int INIT = 0;//初始状态
    private static final int DOWNLOADING = 1;//下载状态
    private static final int PAUSE = 2;//暂停状态
    private static final int WAIT = 3;//等待状态
    private static final int fAIL = 4;//文件失败
    /**
     * Used twice: as the pool's core size and as the cap on downloads marked DOWNLOADING when a
     * new one starts.
     */
    private static final int THREAD_COUNT = 2;//线程数量
    ThreadPoolExecutor exec;
    private MyHandler mMyHandler ;

    @Override
    public void onCreate() {
        super.onCreate();
        mMyHandler = new MyHandler(mHandlerMessage);
        downloadingDao = new VideoDownloadingDao( this);
        downloadFinishedDao = new VideoDownloadFinishedDao(this);
        // With an unbounded LinkedBlockingQueue the executor does not create threads beyond the
        // two core threads, so the maximum of 200 is never reached and extra tasks wait in the
        // queue.
        exec = new ThreadPoolExecutor(THREAD_COUNT, 200, 0L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not offered.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        savePath = DownloadMember.savePath;
         downloadPath = intent.getStringExtra("download_Path");
        // An empty path replaces a missing extra, so the map and table lookups below get a
        // non-null path.
        if (downloadPath==null){
            downloadPath = "";
        }
         fileName = intent.getStringExtra("file_name");
         md5FileName = intent.getStringExtra("md5_file_name");
         imagePath = intent.getStringExtra("image_path");
         videoId = intent.getStringExtra("video_id");
         // -1 stands for a missing id and is stored unchanged.
         chapterId = intent.getIntExtra("chapter_id",-1);
         chapterTitle = intent.getStringExtra("chapter_title");
         sectionId = intent.getIntExtra("section_id",-1);;
         sectionTitle = intent.getStringExtra("section_title");
         fatherTitle = intent.getStringExtra("father_title");
         videoTimeLength = intent.getStringExtra("video_time_length");
         downloadFlag = intent.getStringExtra("download_flag");
         courseType = intent.getIntExtra("course_type",-1);



        // Each intent carries one flag value, so at most one of the three independent checks below
        // runs.
        if (downloadFlag.equals("startDownload")){//正在下载

            // Example: if the count of DOWNLOADING rows is already 2, the new file is marked WAIT;
            // with 0 or 1 it is marked DOWNLOADING.
            if (downloadingDao.downloadingNum(DOWNLOADING)<THREAD_COUNT){
                DownloadMember.state.put(fileName,DOWNLOADING);
            }else {
                DownloadMember.state.put(fileName,WAIT);
            }

            // The record starts with zero sizes and the state just chosen, and is inserted before
            // the downloader is started.
            mDownloadInfo = new DownloadInfo(0, 0, 0, 0,0, downloadPath, fileName,md5FileName,imagePath,DownloadMember.state.get(fileName),videoId,chapterId,chapterTitle,sectionId,sectionTitle,fatherTitle,videoTimeLength,courseType);
            downloadingDao.insertDownloadInfos(mDownloadInfo, this);

            downloader = downloaders.get(downloadPath);//获取下载器

            // First download of this path: both sizes start at 0, and the finish check in the
            // callback rejects fileSize 0, so an early progress message cannot complete it.
            if (downloader == null) {
                DownloadMember.fileSizes.put(downloadPath,0);
                DownloadMember.completeSizes.put(downloadPath,0);
                downloader = new VideoDownloader( this, savePath, fileName, md5FileName,courseType,mMyHandler, downloadingDao);
                downloaders.put(downloadPath, downloader);
            }
            downloader.download(mDownloadInfo,exec);
            //更新下载中列表
            Intent i = new Intent();
            i.setAction("downloading_course_update");
            i.setPackage("com.ixrorio.xuedao.adult");
            sendBroadcast(i);
        }




        if (downloadFlag.equals("setState")){//下载状态的修改

            setState( fileName);
        }
        if (downloadFlag.equals("delete")){//删除下载数据

            deleteData( downloadPath);
        }
        return START_NOT_STICKY;

    }




    /**
     * Toggles the download: DOWNLOADING pauses by saving PAUSE and cancelling the task; PAUSE
     * restarts and saves DOWNLOADING; WAIT and fAIL restart without changing the stored state;
     * with no cached downloader for the path, the state is reset to INIT and the download is
     * rebuilt from the table.
     */
    public void setState(String fileName){
        VideoDownloader downloader = downloaders.get(downloadPath);
        if (downloader!=null) {
            if (DownloadMember.state.get(fileName) == DOWNLOADING) {
                DownloadMember.state.put(fileName,PAUSE);
                downloadingDao.updataState(PAUSE, fileName, getBaseContext());
                downloader.mDownloadingTask.cancel(true);
            } else if (DownloadMember.state.get(fileName) == PAUSE) {
                reStartDownload(fileName);
                DownloadMember.state.put(fileName,DOWNLOADING);
                downloadingDao.updataState(DOWNLOADING, fileName, getBaseContext());
            } else if (DownloadMember.state.get(fileName) == WAIT) {
                reStartDownload(fileName);
            } else if (DownloadMember.state.get(fileName) == fAIL) {
                reStartDownload(fileName);
            }
        }else {
            DownloadMember.state.put(fileName,INIT);
            reStartDownload(fileName);
        }
    }

    /**
     * Resumes from the persisted record: reuses or creates the path's downloader, then copies the
     * saved sizes into DownloadMember before starting it. Example: a row with fileSize 1000 and
     * compeleteSize 400 puts 400 and 1000 into the maps, so progress continues from 400 instead of
     * 0.
     */
    public void reStartDownload(String fileName){
         downloader = downloaders.get(downloadPath);//获取下载器
        if (downloader == null) {
            downloader = new VideoDownloader( DownloadService.this, savePath, fileName, md5FileName,courseType,mMyHandler, downloadingDao);
            downloaders.put(downloadPath, downloader);
        }
        mDownloadInfo = downloadingDao.getDownloadInfos(downloadPath);
        int fileSize = mDownloadInfo.getFileSize();
        int compeleteSize = mDownloadInfo.getCompeleteSize();
        DownloadMember.completeSizes.put(downloadPath,compeleteSize);
        DownloadMember.fileSizes.put(downloadPath,fileSize);
        downloader.download(mDownloadInfo,exec);
    }


    /**
     * Only messages with what 3 are handled; they carry the path in obj, completed bytes in arg1,
     * and the file name and error flag in the data bundle.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                String downloadPath = (String) msg.obj;
                String fileName = msg.getData().getString("file_name");
                boolean downloadError = msg.getData().getBoolean("download_error");
                int completeSize = msg.arg1;
                int fileSize = DownloadMember.fileSizes.get(downloadPath);
                // Stored before the finish check, so the shared map always holds the latest
                // reported progress.
                DownloadMember.completeSizes.put(downloadPath,completeSize);

                // Example: fileSize 1000, completeSize 1000 and a cached downloader finishes the
                // download; fileSize 0 never does.
                if (completeSize == fileSize&&fileSize!=0&&downloaders.get(downloadPath)!=null) {//已删除的下载不算完成

                    // Metadata is read from the downloading row rather than the service fields,
                    // because those fields hold whichever intent arrived last.
                    DownloadInfo  finisedInfos = downloadingDao.getDownloadInfos(downloadPath);
                    String imagePath = finisedInfos.getImagePath();
                    String videoId = finisedInfos.getVideoId();
                    int chapterId = finisedInfos.getChapterId();
                    String chapterTitle = finisedInfos.getChapterTitle();
                    int sectionId = finisedInfos.getSectionId();
                    String sectionTitle = finisedInfos.getSectionTitle();
                    String fatherTitle = finisedInfos.getFatherTitle();
                    String videoTimeLenght = finisedInfos.getVideoTimeLenght();
                    int courseType = finisedInfos.getCourseType();
                    String md5FileName = finisedInfos.getMd5FileName();

                    DownloadInfo info = new DownloadInfo(downloadPath, fileName,md5FileName,imagePath,5,videoId,chapterId,chapterTitle,sectionId,sectionTitle,fatherTitle,videoTimeLenght,courseType);

                    // The finished row is written before the downloading row is deleted, and the
                    // sizes are then reset so a later download of the same path starts at 0.
                    downloadFinishedDao.insertDownloadFinisedInfos(info, getBaseContext());
                    downloadingDao.deleteLoading(fileName);
                    DownloadMember.completeSizes.put(downloadPath,0);
                    DownloadMember.fileSizes.put(downloadPath,0);
                    Intent intent = new Intent();
                    intent.putExtra("course_type",courseType);
                    intent.setAction("download_finished_course_update");
                    intent.setPackage("com.ixrorio.xuedao.adult");
                    sendBroadcast(intent);
                    // The same intent is reused, so the second broadcast also carries course_type.
                    intent.setPackage("com.ixrorio.xuedao.adult");
                    intent.setAction("update_download_state");
                    sendBroadcast(intent);
                }
                // Progress is broadcast for every message, including the finishing one, using the
                // fileSize read before the reset above.
                Intent intent = new Intent();
                intent.setAction("download_video");
                intent.putExtra("complete_size", completeSize);
                intent.putExtra("file_size", fileSize);
                intent.putExtra("file_name", fileName);
                intent.putExtra("download_path",downloadPath);
                intent.putExtra("download_error", downloadError);
                intent.setPackage("com.ixrorio.xuedao.adult");
                sendBroadcast(intent);
            }

        }
    };


    /**
     * Removing the downloader from the map also makes the callback's finish check fail for this
     * path, so late progress messages cannot mark it finished; the sizes and state are set to 0
     * only where an entry exists.
     */
    private void deleteData(String downloadPath){
        if (downloaders.get(downloadPath)!=null){
            downloaders.remove(downloadPath).mDownloadingTask.cancel(true);//停止下载（包括暂停后继续的任务）
        }
        if (DownloadMember.completeSizes.get(downloadPath)!=null){
            DownloadMember.completeSizes.put(downloadPath,0);
        }
        if (DownloadMember.fileSizes.get(downloadPath)!=null){
            DownloadMember.fileSizes.put(downloadPath,0);
        }
        if (DownloadMember.state.get(fileName)!=null){
            DownloadMember.state.put(fileName,0);

        }
    }
}
