/*
 * Carries one download row: byte range and progress fields, file and image paths, a state, and
 * video, chapter, section and course metadata. The short constructor fills the descriptive fields
 * and leaves threadId, startPos, endPos, compeleteSize and fileSize at 0; the long one calls it
 * first and then sets those five. VideoDownloadingDao builds instances from its 18 columns with
 * the long constructor and writes them back through the getters. There are no setters, so an
 * instance never changes after construction.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * 下载信息（下载中/已下载数据库的一行）
 */
public class DownloadInfo implements Serializable {

    private int threadId;
    private int startPos;
    private int endPos;
    private int compeleteSize;//已完成的
    private int fileSize;
    private String downloadPath;
    private String fileName;
    private String md5FileName;
    private String imagePath;
    private int state;
    private String videoId;
    private int chapterId;
    private String chapterTitle;
    private int sectionId;
    private String sectionTitle;
    private String fatherTitle;
    private String videoTimeLenght;
    private int courseType;

    /**
     * 下载中
     */
    public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, int fileSize, String downloadPath, String fileName, String md5FileName, String imagePath, int state,
                        String videoId, int chapterId, String chapterTitle, int sectionId, String sectionTitle, String fatherTitle, String videoTimeLenght, int courseType) {
        // Delegating first keeps one code path for the descriptive fields, and the five values
        // assigned after it replace their 0 defaults.
        this(downloadPath, fileName, md5FileName, imagePath, state, videoId, chapterId, chapterTitle, sectionId, sectionTitle, fatherTitle, videoTimeLenght, courseType);
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.fileSize = fileSize;
    }

    /**
     * 已下载
     */
    public DownloadInfo(String downloadPath, String fileName, String md5FileName, String imagePath, int state, String videoId, int chapterId, String chapterTitle,
                        int sectionId, String sectionTitle, String fatherTitle, String videoTimeLenght, int courseType) {
        // The long constructor also runs this one, so a field assigned here is set for both kinds
        // of instance.
        this.downloadPath = downloadPath;
        this.fileName = fileName;
        this.md5FileName = md5FileName;
        this.imagePath = imagePath;
        this.state = state;
        this.videoId = videoId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.sectionId = sectionId;
        this.sectionTitle = sectionTitle;
        this.fatherTitle = fatherTitle;
        this.videoTimeLenght = videoTimeLenght;
        this.courseType = courseType;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    /**
     * updataInfos writes progress straight to the table rather than through this object, so a
     * loaded instance can lag behind the stored compelete_size.
     */
    public int getCompeleteSize() {
        return compeleteSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMd5FileName() {
        return md5FileName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getState() {
        return state;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getFatherTitle() {
        return fatherTitle;
    }

    /**
     * This value is stored as text in the video_time_length column and read back with getString.
     */
    public String getVideoTimeLenght() {
        return videoTimeLenght;
    }

    public int getCourseType() {
        return courseType;
    }
}
