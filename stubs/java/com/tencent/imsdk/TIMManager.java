// Stand-in for Tencent IM's com.tencent.imsdk.TIMManager, written from the app's calls.
// Messages stay inside this process: a group message sent is delivered to the listeners added here.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMManager {
    private static TIMManager sInstance;

    private Context mContext;
    private List<TIMMessageListener> mListeners = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized TIMManager getInstance() {
        if (sInstance == null) {
            sInstance = new TIMManager();
        }
        return sInstance;
    }

    // TUIKit.init 调用
    public void init(Context context, int sdkAppId) {
        // The app id is ignored in this stub and only the context is kept, while the real SDK's
        // init uses the app id to set itself up.
        mContext = context;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        mListeners.remove(listener);
    }

    void send(TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final int code;
        final String desc;
        // Only init is checked here; unlike the real SDK, a message sent before any login is not
        // refused.
        if (mContext == null) {
            code = 6013;
            desc = "sdk not initialized";
        } else if (msg == null || msg.getElementCount() == 0) {
            code = 6017;
            desc = "invalid message: no element";
        } else if (conversation.getPeer() == null || conversation.getPeer().length() == 0) {
            code = 6017;
            desc = "invalid conversation peer";
        } else {
            code = 0;
            desc = null;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    if (callback != null) {
                        callback.onError(code, desc);
                    }
                    return;
                }
                msg.setRead(true);
                if (callback != null) {
                    callback.onSuccess(msg);
                }
                // 投递给本进程内的监听者
                List<TIMMessage> received = Collections.singletonList(msg.copyForReceiver());
                for (TIMMessageListener listener : new ArrayList<>(mListeners)) {
                    listener.onNewMessages(received);
                }
            }
        });
    }
}
