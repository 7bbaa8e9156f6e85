// Stand-in for Tencent IM's com.tencent.imsdk.TIMConversation, written from the app's calls.
// A message sent to a group is handed to the message listeners of this process; there is no IM server.
package com.tencent.imsdk;

public class TIMConversation {
    private TIMConversationType type;
    private String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, msg, callback);
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }
}
