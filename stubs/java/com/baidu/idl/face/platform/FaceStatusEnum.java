// Stand-in for Baidu's com.baidu.idl.face.platform.FaceStatusEnum (face capture status), written from the app's calls.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout,
    Error_LicenseInvalid
}
