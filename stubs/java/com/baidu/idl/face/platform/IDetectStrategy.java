// Stand-in for Baidu's com.baidu.idl.face.platform.IDetectStrategy (face capture on camera frames), written from the app's calls.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

public interface IDetectStrategy {

    void setDetectStrategyConfig(Rect previewRect, Rect detectRect, IDetectStrategyCallback callback);

    void detectStrategy(byte[] imageData);

    void reset();
}
