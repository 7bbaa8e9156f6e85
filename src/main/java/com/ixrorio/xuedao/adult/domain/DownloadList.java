/*
 * Holds one download entry or one course-menu entry for serialization. The two constructors fill
 * different, nearly disjoint sets of fields, and everything else is set or read through plain
 * accessors with no checks or derived values.
 */
package com.ixrorio.xuedao.adult.domain;

import java.io.Serializable;

/**
 * Only constructors with arguments are declared, so Java supplies no no-argument constructor and
 * every instance comes from one of the two below.
 */
public class DownloadList implements Serializable {
    /**
     * Fills the file-download fields, while videoTitle, fatherTitle and courseMenuNum stay null or
     * 0. Argument order matters because neighbouring parameters share a type: compeleteSize comes
     * before fileSize, and swapping them still compiles.
     */
    public DownloadList(String fileName, String md5FileName, String downloadPath, int compeleteSize, int fileSize, String imagePath, int downloadState, int courseType) {
        this.fileName = fileName;
        this.downloadPath = downloadPath;
        this.compeleteSize = compeleteSize;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.imagePath = imagePath;
        this.downloadState = downloadState;
        this.md5FileName = md5FileName;
        this.courseType=courseType;
    }

    /**
     * Fills only the course-menu fields and imagePath; fileName, downloadPath and md5FileName stay
     * null, and compeleteSize, fileSize, downloadState and courseType stay 0.
     */
    public DownloadList(String fatherTitle, String videoTitle, String imagePath, int courseMenuNum) {
        this.fatherTitle = fatherTitle;
        this.videoTitle = videoTitle;
        this.imagePath = imagePath;
        this.courseMenuNum = courseMenuNum;
    }

    private static final long serialVersionUID = -15456180697057056L;
    private String fileName;
    private String downloadPath;
    private int compeleteSize;//已完成的
    /**
     * Both sizes are int, so neither can hold a value above 2,147,483,647.
     */
    private int fileSize;
    private String imagePath;
    private String videoTitle;
    private int downloadState;
    private int courseMenuNum;
    private String fatherTitle;
    private String md5FileName;

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    private int courseType;

    public String getFatherTitle() {
        return fatherTitle;
    }

    public void setFatherTitle(String fatherTitle) {
        this.fatherTitle = fatherTitle;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }
    public String getFileName(){
        return fileName;
    }
    public void setDownloadPath(String downloadPath){
        this.downloadPath = downloadPath;
    }
    public String getDownloadPath(){
        return downloadPath;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDownloadState(int downloadState){
        this.downloadState = downloadState;
    }
    public int getDownloadState(){
        return downloadState;
    }
    public void setVideoTitle(String videoTitle){
        this.videoTitle = videoTitle;
    }
    public String getVideoTitle(){
        return videoTitle;
    }

    public int getCourseMenuNum() {
        return courseMenuNum;
    }

    public void setCourseMenuNum(int courseMenuNum) {
        this.courseMenuNum = courseMenuNum;
    }

    public String getMd5FileName() {
        return md5FileName;
    }

    public void setMd5FileName(String md5FileName) {
        this.md5FileName = md5FileName;
    }
}
