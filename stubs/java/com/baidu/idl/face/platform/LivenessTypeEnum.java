// Stand-in for Baidu's com.baidu.idl.face.platform.LivenessTypeEnum (liveness actions), written from the app's calls.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadUp,
    HeadDown,
    HeadLeft,
    HeadRight,
    HeadLeftOrRight
}
