// Stand-in for Baidu's com.baidu.idl.face.platform.IDetectStrategyCallback, written from the app's calls.
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface IDetectStrategyCallback {

    void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
