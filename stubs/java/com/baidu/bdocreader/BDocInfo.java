// Stand-in for Baidu's com.baidu.bdocreader.BDocInfo (which cloud document to open and where), written from the app's calls.
package com.baidu.bdocreader;

public class BDocInfo {
    /**
     * host and token are never read here, so no server request is made with them.
     */
    String host;
    String docId;
    String docType;
    String token;
    String localFileDir;
    String docTitle;
    int totalPage;
    int startPage = 1;

    public BDocInfo(String host, String docId, String docType, String token) {
        this.host = host;
        this.docId = docId;
        this.docType = docType;
        this.token = token;
    }

    public BDocInfo setLocalFileDir(String localFileDir) {
        this.localFileDir = localFileDir;
        return this;
    }

    public BDocInfo setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }

    public BDocInfo setDocTitle(String docTitle) {
        this.docTitle = docTitle;
        return this;
    }

    public BDocInfo setStartPage(int startPage) {
        this.startPage = startPage;
        return this;
    }
}
