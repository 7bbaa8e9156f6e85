// Stand-in for Tencent IM's com.tencent.imsdk.TIMValueCallBack, written from the app's calls.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
