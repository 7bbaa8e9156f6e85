/*
 * Handler on the main looper that passes each message to a HandlerMessage held only through a weak
 * reference, so the handler does not keep an activity alive. Once that receiver has been
 * collected, messages are dropped without any call.
 */
package com.ixrorio.xuedao.adult.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler，弱引用持有消息处理者，避免内存泄漏
 */
public class MyHandler extends Handler {

    private WeakReference<HandlerMessage> mReference;

    public MyHandler(HandlerMessage handlerMessage) {
        super(Looper.getMainLooper());
        mReference = new WeakReference<>(handlerMessage);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerMessage handlerMessage = mReference.get();
        if (handlerMessage != null) {
            handlerMessage.handleMessage(msg);
        }
    }

    public interface HandlerMessage {
        void handleMessage(Message msg);
    }
}
