// Stand-in for MobTech's cn.sharesdk.framework.ShareSDK (share / third-party login platforms), written from the app's calls.
package cn.sharesdk.framework;

public class ShareSDK {

    // 本机配置的平台：只有微信
    public static Platform[] getPlatformList() {
        return new Platform[]{new Platform("Wechat")};
    }
}
