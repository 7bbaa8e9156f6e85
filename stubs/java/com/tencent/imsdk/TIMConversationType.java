// Stand-in for Tencent IM's com.tencent.imsdk.TIMConversationType, written from the app's calls.
package com.tencent.imsdk;

public enum TIMConversationType {
    Group
}
