// Stand-in for Tencent IM's com.tencent.imsdk.TIMElem (one element of a message), written from the app's calls.
package com.tencent.imsdk;

public abstract class TIMElem {

    public abstract TIMElemType getType();
}
