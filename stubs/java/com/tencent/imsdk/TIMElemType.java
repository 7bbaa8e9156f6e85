// Stand-in for Tencent IM's com.tencent.imsdk.TIMElemType, written from the app's calls.
package com.tencent.imsdk;

public enum TIMElemType {
    Custom
}
