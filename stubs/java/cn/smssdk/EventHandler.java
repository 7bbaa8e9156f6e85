// Stand-in for MobTech's cn.smssdk.EventHandler (SMS code event callback), written from the app's calls.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
