// Stand-in for Tencent IM's com.tencent.imsdk.TIMMessageListener (new message listener), written from the app's calls.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
