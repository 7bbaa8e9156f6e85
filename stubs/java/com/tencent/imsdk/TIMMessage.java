// Stand-in for Tencent IM's com.tencent.imsdk.TIMMessage, written from the app's calls.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private List<TIMElem> elems = new ArrayList<>();
    private boolean read;

    /**
     * @return 0 when the element was added, 1 for no element
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    int getElementCount() {
        return elems.size();
    }

    public boolean isRead() {
        return read;
    }

    void setRead(boolean read) {
        this.read = read;
    }

    // 接收方拿到的是一份新消息，元素相同，未读
    TIMMessage copyForReceiver() {
        TIMMessage msg = new TIMMessage();
        msg.elems.addAll(elems);
        return msg;
    }
}
