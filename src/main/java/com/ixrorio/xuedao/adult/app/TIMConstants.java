/*
 * Fixed values for instant messaging: the app ID that MyApplication.initPrivacyData passes to
 * TUIKit.init, group type names, a text message length limit and two failure codes.
 */
package com.ixrorio.xuedao.adult.app;

public class TIMConstants {

    // 腾讯云
    public static final int SDK_APPID = 0;
    public static final int SDK_APPID_V2 = 0;
    public static final int ACCOUNT_TYPE = 0;

    //群组类型
    public static final String TYPE_PRIVATE_GROUP = "Private";
    public static final String TYPE_PUBLIC_GROUP = "Public";
    public static final String TYPE_CHAT_ROOM = "ChatRoom";


    public final static int MAX_TEXT_MSG_LENGTH = 1024;
    public final static int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85;
    public final static int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;
}
