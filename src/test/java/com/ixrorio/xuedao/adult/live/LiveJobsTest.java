/*
 * Drives the live-class, playback, interactive-class and defence-room screens end to end under
 * Robolectric. Each test reaches its screen through the shared Steps helpers (main, column,
 * centreTile, learningTile, login) or builds it from a hand-made intent. It polls with
 * ServerProcess.await until the server's answers reach the views, then asserts on the text shown,
 * on toasts and on the intent the screen starts next. The defence-room tests all go through
 * defenceRoom. It records every signal the room sends into teacherGot and keeps the room's
 * controller in roomScreen, so closeRoom can tear the room down after the test. teacherSays plays
 * the teacher's side by posting signals into the room's group conversation.
 */
package com.ixrorio.xuedao.adult.live;

import static com.ixrorio.xuedao.adult.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.ServerProcess;
import com.ixrorio.xuedao.adult.activity.CourseSeriesDetailsActivity;
import com.ixrorio.xuedao.adult.activity.IliveActivity;
import com.ixrorio.xuedao.adult.activity.ImageMessageActivity;
import com.ixrorio.xuedao.adult.activity.InteractiveLiveActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MyILiveActivity;
import com.ixrorio.xuedao.adult.activity.MyLiveActivity;
import com.ixrorio.xuedao.adult.activity.MyPlaybackActivity;
import com.ixrorio.xuedao.adult.activity.MyThesisCenterActivity;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.activity.PrepareInteractiveLiveActivity;
import com.ixrorio.xuedao.adult.activity.SplashActivity;
import com.ixrorio.xuedao.adult.activity.ThesisDefenceWaitActivity;
import com.ixrorio.xuedao.adult.activity.LiveActivity;
import com.ixrorio.xuedao.adult.activity.LiveCourseOnlinePlayActivity;
import com.ixrorio.xuedao.adult.domain.LivingList;
import com.ixrorio.xuedao.adult.helper.TRTCVideoLayoutManager;
import com.ixrorio.xuedao.adult.utils.FileUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** LIVE jobs: live classes, playback and the interactive defence room, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * Runs once before any test of the class, so every test here works against the server that
     * ServerProcess.start brings up.
     */
    @BeforeClass
    public static void server() throws Exception {
        ServerProcess.start();
    }

    @Test
    public void liveGroupsLivesByDateAndOpensRunningOne() throws Exception {
        // setup() takes the activity through create, start and resume, so its list request is
        // already sent when the lookups below run.
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, column(main(), "直播")).setup().get();
        ExpandableListView list = a.findViewById(R.id.living_expandable_list);
        // The adapter is set only after the list request answers. Calling getGroupCount before
        // that would throw on a null adapter, so the test polls first.
        assertTrue(ServerProcess.await(() -> list.getExpandableListAdapter() != null));
        // Three date groups are expected, one per day that has lives in the server's data.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("管理学原理 直播答疑") && shown.contains("基础会计学 串讲"));
        SwipeRefreshLayout swipe = a.findViewById(R.id.living_list_swipe_fl);
        // Robolectric cannot perform the pull gesture, so the private mListener field is read by
        // reflection and its onRefresh is called directly. Setting refreshing first leaves the
        // spinner in the state a real pull would. The wait on !isRefreshing then proves the reload
        // turned the spinner off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertTrue(ServerProcess.await(() -> !swipe.isRefreshing()));
        // The count is still 3 after the reload, so the refreshed data replaces the old groups
        // instead of being appended to them.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // A live that has already ended only raises a toast and starts nothing. A running live
        // starts the player.
        tapChild(list, "管理学原理 直播答疑");
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        tapChild(list, "毕业论文写作 直播课");
        Intent play = next(a);
        assertEquals(LiveCourseOnlinePlayActivity.class.getName(), play.getComponent().getClassName());

        // The player is built from the exact intent the list started, so the title, teacher and
        // video extras arrive as the app passes them.
        Activity p = Robolectric.buildActivity(LiveCourseOnlinePlayActivity.class, play).setup().get();
        assertEquals("毕业论文写作 直播课", text(p, R.id.live_play_title));
        assertEquals("主讲：王老师", text(p, R.id.live_play_teacher));
        VideoView video = p.findViewById(R.id.live_play_video);
        // The video URI is set only after the player's own request answers, so the test waits for
        // it before checking its ending.
        assertTrue(ServerProcess.await(() -> shadowOf(video).getVideoURIString() != null));
        assertTrue(shadowOf(video).getVideoURIString().endsWith("course_2.mp4"));
        // The tips view is hidden once the running live has a video source.
        assertEquals(View.GONE, p.findViewById(R.id.live_play_tips).getVisibility());
    }

    @Test
    public void livePlaybackTabListsSeriesAndOpensDetails() throws Exception {
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, column(main(), "直播")).setup().get();
        // The playback button switches the ViewPager to its second page (index 1), which holds the
        // playback series list.
        a.findViewById(R.id.playback_btn).performClick();
        assertEquals(1, a.mViewPager.getCurrentItem());
        ListView list = list(a, R.id.playback_list);
        assertTrue(texts(list).contains("管理学系列课"));
        // The shadow clicks row 0 through the list's own click listener, which then starts the
        // series details screen.
        shadowOf(list).performItemClick(0);
        Intent details = next(a);
        assertEquals(CourseSeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The series is identified by the int extra course_type_id, with 0 as the fallback when it
        // is missing.
        assertEquals(701, details.getIntExtra("course_type_id", 0));
    }

    @Test
    public void myCourseLiveListsOwnPlaybacks() throws Exception {
        // Index 0 picks the learning centre's first subject, and its live tile opens the same
        // LiveActivity in its per-subject mode.
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, centreTile(learningCentre(main(), 0), "直播")).setup().get();
        ExpandableListView lives = a.findViewById(R.id.living_expandable_list);
        assertTrue(ServerProcess.await(() -> lives.getExpandableListAdapter() != null));
        String shown = texts(lives); // the subject's lives only
        assertTrue(shown, shown.contains("管理学原理 直播答疑") && !shown.contains("基础会计学 串讲"));
        a.findViewById(R.id.playback_btn).performClick();
        ListView list = list(a, R.id.playback_list);
        assertTrue(texts(list).contains("管理学原理 第一讲"));
        // The playback list is filtered to the subject too, so a playback of another subject must
        // not appear.
        assertFalse(texts(list).contains("大学英语 语法专题"));
        shadowOf(list).performItemClick(0);
        Intent play = next(a);
        assertEquals(OnlineVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The subject id travels as a String extra. Reading it with getIntExtra would return the
        // default, not 501.
        assertEquals("501", play.getStringExtra("subject_id"));
    }

    @Test
    public void myLiveTabsListLivesAndPlaybacks() throws Exception {
        // The activity is built directly, not reached through main(), so the account must be
        // logged in first for its per-user requests.
        login();
        MyLiveActivity a = Robolectric.buildActivity(MyLiveActivity.class,
                new Intent().putExtra("object_id", 501).putExtra("object_type", 2)).setup().get();
        TabLayout tabs = a.findViewById(R.id.my_live_tabLayout);
        assertEquals("直播", tabs.getTabAt(0).getText().toString());
        assertEquals("回放", tabs.getTabAt(1).getText().toString());
        String lives = texts(list(a, R.id.my_live_list));
        assertTrue(lives, lives.contains("管理学原理 直播答疑") && lives.contains("毕业论文写作 直播课"));
        // Selecting the second tab shows the playback fragment, whose list has its own id.
        tabs.getTabAt(1).select();
        ListView back = list(a, R.id.my_playback_fragment_list);
        assertTrue(texts(back).contains("管理学原理 第一讲"));
        // Only the subject's playbacks are listed, so a general lecture must not appear.
        assertFalse(texts(back).contains("通识讲座"));
        shadowOf(back).performItemClick(0);
        assertEquals(OnlineVideoPlayerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void myPlaybackListsRecordsAndPlays() throws Exception {
        login();
        Activity a = Robolectric.buildActivity(MyPlaybackActivity.class,
                new Intent().putExtra("object_id", 501).putExtra("object_type", 2)).setup().get();
        ListView list = list(a, R.id.my_playback_list);
        assertTrue(texts(list).contains("管理学原理 第一讲"));
        shadowOf(list).performItemClick(0);
        Intent play = next(a);
        assertEquals(OnlineVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the playback's course id as an int extra.
        assertEquals(601, play.getIntExtra("course_id", 0));
    }

    @Test
    public void myLiveOfSubjectWithoutLivesShowsEmptyText() throws Exception {
        login();
        Activity a = Robolectric.buildActivity(MyLiveActivity.class,
                new Intent().putExtra("object_id", 599).putExtra("object_type", 2)).setup().get();
        // The lookup is scoped to the live tab's layout so that a view with the same id elsewhere
        // in the activity cannot be found first.
        TextView empty = a.findViewById(R.id.my_live_parent_layout).findViewById(R.id.content_empty_tv);
        // With no lives for subject 599, the empty text is filled in once the empty answer comes
        // back, so the test polls for it.
        assertTrue(ServerProcess.await(() -> "暂无直播".equals(empty.getText().toString())));
        assertEquals(View.VISIBLE, a.findViewById(R.id.my_live_parent_layout).findViewById(R.id.content_empty).getVisibility());
    }

    @Test
    public void iliveChecksTimeAndOpensPreparePage() throws Exception {
        Activity a = Robolectric.buildActivity(IliveActivity.class, column(main(), "互动课堂")).setup().get();
        ListView list = list(a, R.id.ilive_list);
        assertTrue(texts(list).contains("面试技巧互动课"));
        // Row 1 is a class that has already ended. Clicking it gives only a toast, and no screen
        // starts.
        shadowOf(list).performItemClick(1);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(0);
        Intent prep = next(a);
        assertEquals(PrepareInteractiveLiveActivity.class.getName(), prep.getComponent().getClassName());

        Activity p = Robolectric.buildActivity(PrepareInteractiveLiveActivity.class, prep).setup().get();
        assertEquals("毕业论文答辩模拟", text(p, R.id.interactive_live_title));
        // The intro text is trimmed because the layout may pad it with whitespace.
        assertEquals("答辩流程演练。", text(p, R.id.interactive_live_intro).trim());
        p.findViewById(R.id.interactive_live_back_btn).performClick();
        // The back button finishes the prepare screen rather than starting anything.
        assertTrue(p.isFinishing());
    }

    @Test
    public void iliveRefusesStudentNotInvited() throws Exception {
        // The second test account is not invited to the class, so clicking the row gives a
        // no-permission toast.
        Activity a = Robolectric.buildActivity(IliveActivity.class, column(main("13800000002", "xyz67890"), "互动课堂")).setup().get();
        shadowOf(list(a, R.id.ilive_list)).performItemClick(0);
        assertEquals("你没有权限，请购买后再学习~", ShadowToast.getTextOfLatestToast());
        // next(a) returns null when the activity started nothing.
        assertEquals(null, next(a));
    }

    @Test
    public void thesisCentreWithoutDefenceKeepsStudentOut() throws Exception {
        Activity center = Robolectric.buildActivity(MyThesisCenterActivity.class, learningTile(main("13800000002", "xyz67890"), "答辩")).setup().get();
        ViewGroup p = center.findViewById(R.id.thesis_parent_layout); // MyCallBack's spinner goes when the answer is in
        // The thesis layout's last child is a ProgressBar while the request runs. The wait ends
        // once that spinner has been replaced.
        assertTrue(ServerProcess.await(() -> !(p.getChildAt(p.getChildCount() - 1) instanceof ProgressBar)));
        assertEquals("", text(center, R.id.order_number)); // no room
        center.findViewById(R.id.defence_enter_btn).performClick();
        // With no defence booked, the enter button only raises a toast.
        assertTrue(toast("你没有答辩信息"));
        assertEquals(null, next(center));
    }

    @Test
    public void myILiveListsRecordsWithFirstReviewed() throws Exception {
        login();
        for (int subject : new int[]{501, 502}) { // each subject lists its own records
            Activity a = Robolectric.buildActivity(MyILiveActivity.class,
                    new Intent().putExtra("object_id", subject).putExtra("object_type", 2)).setup().get();
            ListView list = a.findViewById(R.id.my_ilive_list);
            assertTrue(ServerProcess.await(() -> list.getAdapter() != null));
            String shown = texts(list);
            // The three-argument assertEquals compares booleans, so each title must appear exactly
            // when its own subject is open and never for the other subject.
            assertEquals(shown, subject == 501, shown.contains("毕业论文答辩模拟"));
            assertEquals(shown, subject == 502, shown.contains("面试技巧互动课"));
            // The first row's view is built straight from the adapter. This lets its label be
            // checked without the list having laid it out.
            assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("可回看"));
        }
    }

    @Test
    public void defenceWaitEntersRoomWithVideoAndImSignals() throws Exception {
        InteractiveLiveActivity a = defenceRoom(true);
        // videoAccept is the first signal the room sends after joining. Waiting for it means the
        // room is fully set up before the controls are tried.
        assertTrue(ServerProcess.await(() -> teacherGot.contains("videoAccept")));
        assertEquals("加入房间成功", ShadowToast.getTextOfLatestToast());
        assertEquals("论题：中小企业人力资源管理研究", text(a, R.id.thesis_title));
        assertEquals("张三", text(a, R.id.speaker_name));
        TRTCVideoLayoutManager layout = a.findViewById(R.id.trtc_video_view_layout);
        // The student's own big-stream video view is found under user id 1001, the same id
        // teacherSays puts in its inviterId.
        TXCloudVideoView own = layout.findCloudViewView("1001", TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        assertEquals("前置摄像头", texts(own).trim());
        a.findViewById(R.id.switch_camera).performClick();
        // Each press of the camera switch swaps the label shown over the student's own view, from
        // front camera to back camera.
        assertEquals("后置摄像头", texts(own).trim());
        ImageButton mic = a.findViewById(R.id.switch_mic);
        mic.performClick();
        // The mic button shows its off drawable after one press, which is checked through the
        // resource id the drawable was created from.
        assertEquals(R.drawable.ic_mic_off, shadowOf(mic.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.beauty).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.trtc_beauty_panel).getVisibility());
        assertTrue(ServerProcess.await(() -> teacherGot.contains("checkOnline2")));

        // The teacher's videoShiftout signal removes the student. The room then finishes itself
        // with result code 10.
        teacherSays("videoShiftout");
        assertTrue(a.isFinishing());
        assertEquals(10, shadowOf(a).getResultCode());
    }

    @Test
    public void defenceRoomExitConfirmSendsLeave() throws Exception {
        InteractiveLiveActivity a = defenceRoom(true);
        assertTrue(ServerProcess.await(() -> teacherGot.contains("videoAccept")));
        a.findViewById(R.id.ilive_close_btn).performClick();
        // The close button opens a confirm dialog, and its exit button is clicked by its text
        // inside the dialog's window.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        // Confirming the exit finishes the room with result code 15. It also sends the leave
        // signal, which the test awaits next.
        assertEquals(15, shadowOf(a).getResultCode());
        assertTrue(ServerProcess.await(() -> teacherGot.contains("videoStudentLeave")));
    }

    @Test
    public void defenceRoomOnDeviceWithoutCameraCloses() throws Exception {
        InteractiveLiveActivity a = defenceRoom(false);
        // On a device without any camera the room closes itself with result code 16. The finish
        // can come after setup returns, so it is polled.
        assertTrue(ServerProcess.await(a::isFinishing));
        assertEquals(16, shadowOf(a).getResultCode());
    }

    @Test
    public void imageMessageShowsCachedImageAndClosesOnTap() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 40 by 30 bitmap is written as a PNG to the cache path of msg.png. The activity gets
        // only that file name and must load the image from the cache itself.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getCacheFilePath("msg.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity a = Robolectric.buildActivity(ImageMessageActivity.class, new Intent().putExtra("filename", "msg.png")).setup().get();
        // A BitmapDrawable in the ImageView shows that the cached file was found and decoded.
        assertTrue(((ImageView) a.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        // A tap anywhere on the root view closes the image screen.
        a.findViewById(R.id.root).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * The signal names the room sends, in arrival order. JUnit makes a new test instance for each
     * test, so every test starts with an empty list.
     */
    private final List<String> teacherGot = new ArrayList<>();

    /** Consent, login, the thesis centre's entry, the waiting room, then the defence room (on a device with or without camera). */
    InteractiveLiveActivity defenceRoom(boolean camera) throws Exception {
        // The splash screen is set up before consent() and main(), in the same order as a cold
        // start of the app.
        Robolectric.buildActivity(SplashActivity.class).setup();
        consent();
        MainActivity m = main();
        // Permissions and device features are set before the room is built, because the room
        // checks them when it opens. The test without a camera depends on that check.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, camera);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        Activity center = Robolectric.buildActivity(MyThesisCenterActivity.class, learningTile(m, "答辩")).setup().get();
        // The thesis centre is ready once its booked room number shows. The enter button is
        // pressed only after that.
        assertTrue(ServerProcess.await(() -> text(center, R.id.order_number).contains("A301")));
        center.findViewById(R.id.defence_enter_btn).performClick();
        Activity w = Robolectric.buildActivity(ThesisDefenceWaitActivity.class, next(center)).setup().get();
        // The waiting room's enter button is enabled only when the server reports the defence
        // ready. Clicking it earlier would start nothing.
        assertTrue(ServerProcess.await(() -> w.findViewById(R.id.defence_wait_enter_btn).isEnabled()));
        assertTrue(text(w, R.id.defence_wait_state).contains("王老师"));
        w.findViewById(R.id.defence_wait_enter_btn).performClick();
        Intent room = next(w);
        assertEquals(InteractiveLiveActivity.class.getName(), room.getComponent().getClassName());
        // The listener is added before the room is built, so no signal sent while the room opens
        // is missed. Each message's first element is cast to a custom element, so any other kind
        // of message would throw here.
        TIMManager.getInstance().addMessageListener(msgs -> {
            for (TIMMessage msg : msgs) {
                teacherGot.add(new String(((TIMCustomElem) msg.getElement(0)).getExt()));
            }
            return false;
        });
        // The controller is kept rather than only the activity, so closeRoom can run the rest of
        // the room's lifecycle after the test.
        roomScreen = Robolectric.buildActivity(InteractiveLiveActivity.class, room).setup();
        return roomScreen.get();
    }

    /**
     * The controller of the room the last defenceRoom call opened. It stays null in tests that
     * never enter a room.
     */
    private ActivityController<InteractiveLiveActivity> roomScreen;

    /** Leaves the room as Android does when the screen closes: the TRTC and IM stand-ins are released. */
    @After
    public void closeRoom() {
        // Tests that never opened a room leave the controller null and have nothing to tear down.
        if (roomScreen != null) {
            // The room is taken through pause, stop and destroy in that order, the same order the
            // system uses when a screen closes.
            roomScreen.pause().stop().destroy();
        }
    }

    /** The teacher's side sends a signal to the room's group (the teacher's user id). */
    static void teacherSays(String ext) throws Exception {
        // A custom message whose ext carries the signal name, the field the room reacts to.
        TIMMessage m = new TIMMessage();
        TIMCustomElem e = new TIMCustomElem();
        e.setExt(ext.getBytes());
        // The data names inviter 1001, the user id whose video view the room shows as the
        // student's own.
        e.setData("{\"inviterId\":1001}".getBytes());
        m.addElement(e);
        // The message is posted into group conversation 31, with a null callback so the send
        // result is ignored.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "31").sendMessage(m, null);
        // The condition is never true, so await runs out its whole wait. This gives the room time
        // to receive and handle the signal before the caller checks the result.
        ServerProcess.await(() -> false);
    }

    static void tapChild(ExpandableListView list, String title) {
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        // Groups and their children are scanned in order, and the first child with this exact
        // title is clicked.
        for (int g = 0; g < ad.getGroupCount(); g++) {
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                if (((LivingList.LivingListInfo) ad.getChild(g, c)).getCourse_title().equals(title)) {
                    // Clicks on an ExpandableListView are dispatched by flat position, so the
                    // group and child indexes are first packed and then converted with
                    // getFlatListPosition.
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        // The AssertionError carries the missing title, so a failure names the row that was not
        // found.
        throw new AssertionError(title);
    }
}
