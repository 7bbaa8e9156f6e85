// Stand-in for MobTech's cn.sharesdk.framework.Platform (one share / login platform), written from the app's calls.
package cn.sharesdk.framework;

public class Platform {
    private String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
