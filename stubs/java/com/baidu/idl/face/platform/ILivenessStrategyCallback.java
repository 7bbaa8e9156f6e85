// Stand-in for Baidu's com.baidu.idl.face.platform.ILivenessStrategyCallback, written from the app's calls.
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface ILivenessStrategyCallback {

    void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
