package com.ixrorio.xuedao.adult;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MyApplyCenterActivity;
import com.ixrorio.xuedao.adult.activity.MyLearningCenterActivity;
import com.ixrorio.xuedao.adult.activity.MyOrderActivity;
import com.ixrorio.xuedao.adult.activity.StudentDetailsActivity;
import com.ixrorio.xuedao.adult.app.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper: the steps the job tests share (log in, read and type texts, follow started screens). */
public final class Steps {
    private Steps() {
    }

    public static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of view id in row pos, as the list's adapter draws it. */
    public static String cell(View list, int pos, int id) {
        AdapterView<?> v = (AdapterView<?>) list;
        return text(v.getAdapter().getView(pos, null, v), id);
    }

    public static void type(View v, int id, String s) {
        ((EditText) v.findViewById(id)).setText(s);
    }

    public static void type(Activity a, int id, String s) {
        type(a.getWindow().getDecorView(), id, s);
    }

    public static boolean toast(String s) {
        return s.equals(ShadowToast.getTextOfLatestToast());
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the screen a starts next and returns it. */
    public static Intent started(Activity a) throws Exception {
        assertTrue(ServerProcess.await(() -> shadowOf(a).peekNextStartedActivity() != null));
        return next(a);
    }

    /**
     * Clears the downloaders and download states that earlier tests left in the app's static maps (a new app process
     * starts with none; the sandbox keeps them from test to test).
     */
    public static void clearDownloads() throws Exception {
        java.lang.reflect.Field downloaders = com.ixrorio.xuedao.adult.service.DownloadService.class.getDeclaredField("downloaders");
        downloaders.setAccessible(true);
        ((java.util.Map<?, ?>) downloaders.get(null)).clear();
        com.ixrorio.xuedao.adult.app.DownloadMember.state.clear();
    }

    /** Accepts the first-launch consent dialog. */
    public static void consent() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_protocol_ensure).performClick();
    }

    /** Logs in through the app's login screen; waits until the app has the user. */
    public static Activity login(String account, String password) throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_account, account);
        type(a, R.id.login_password, password);
        a.findViewById(R.id.login_btn).performClick();
        assertTrue(ServerProcess.await(() -> app().getUserInfo() != null));
        return a;
    }

    /** Logs the seed student in. */
    public static Activity login() throws Exception {
        return login("13800000001", "abc12345");
    }

    /** Logs in through LoginActivity as the splash opens it; returns the screen it goes on to (null when refused). */
    public static Intent signIn(String account, String password) throws Exception {
        Intent i = new Intent().putExtra("hide_back", true).putExtra("restart", true);
        Activity login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        ServerProcess.await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return next(login);
    }

    /** Logs in and opens the main screen as the login does; waits for the student, the modules and the my tab. */
    public static MainActivity main(String account, String password) throws Exception {
        Intent i = signIn(account, password);
        assertNotNull(i);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        assertTrue(ServerProcess.await(() -> m.mStudentDetails != null && m.mMyFragment.getView() != null
                && app().getProjectModule() != null && !app().getProjectModule().getAgreement().isEmpty()));
        while (shadowOf(m).getNextStartedActivity() != null || shadowOf(m).getNextStartedActivityForResult() != null) {
            // what the main screen started while loading is not looked at
        }
        return m;
    }

    public static MainActivity main() throws Exception {
        return main("13800000001", "abc12345");
    }

    /** Logs in and opens the main screen, with the project's classes loaded. */
    public static MainActivity home() throws Exception {
        MainActivity m = main();
        assertTrue(ServerProcess.await(() -> app().getProjectModule().getClass_detail() != null));
        return m;
    }

    /** Taps the Me tab's entry with this id and returns the screen it starts. */
    public static Intent me(MainActivity m, int id) {
        m.mMyFragment.getView().findViewById(id).performClick();
        return next(m);
    }

    /** Taps the home page column with this title and returns the screen it starts. */
    public static Intent column(MainActivity m, String title) throws Exception {
        GridView grid = m.findViewById(R.id.column_grid);
        assertTrue(ServerProcess.await(() -> grid.getAdapter() != null && texts(grid).contains(title)));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (texts(grid.getAdapter().getView(i, null, grid)).contains(title)) {
                shadowOf(grid).performItemClick(i);
                return next(m);
            }
        }
        throw new AssertionError(title);
    }

    /** Taps the learning tab's tile with this title (learning, thesis or application row); returns the screen it starts. */
    public static Intent learningTile(MainActivity m, String title) throws Exception {
        View v = m.mMyLearningFragment.getView();
        for (int id : new int[]{R.id.learning_event, R.id.thesis_event, R.id.apply_event}) {
            RecyclerView grid = v.findViewById(id);
            assertTrue(ServerProcess.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));
            grid.measure(0, 0);
            grid.layout(0, 0, 480, 2000);
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                View tile = grid.findViewHolderForAdapterPosition(i).itemView;
                if (title.equals(text(tile, R.id.event_title))) {
                    tile.performClick();
                    return next(m);
                }
            }
        }
        throw new AssertionError(title);
    }

    /** 学习 tab → 在线学习 → the subject in row pos: its learning centre with its tiles loaded. */
    public static MyLearningCenterActivity learningCentre(MainActivity m, int pos) throws Exception {
        Activity order = Robolectric.buildActivity(MyOrderActivity.class, learningTile(m, "在线学习")).setup().get();
        ListView subjects = list(order, R.id.learning_subject_grid);
        subjects.measure(0, 0);
        subjects.layout(0, 0, 480, 2000);
        subjects.performItemClick(subjects.getAdapter().getView(pos, null, subjects), pos, pos);
        MyLearningCenterActivity c = Robolectric.buildActivity(MyLearningCenterActivity.class, next(order)).setup().get();
        GridView grid = c.findViewById(R.id.learning_center_event);
        assertTrue(ServerProcess.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        return c;
    }

    /** Taps the learning centre's tile with this title and returns the screen it starts. */
    public static Intent centreTile(MyLearningCenterActivity c, String title) {
        GridView grid = c.findViewById(R.id.learning_center_event);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(cell(grid, i, R.id.event_title))) {
                grid.performItemClick(null, i, i);
                return next(c);
            }
        }
        throw new AssertionError(title);
    }

    /** 我的 → 个人信息 → 申请中心, as the student opens it. */
    public static Activity applyCenter(MainActivity m) {
        Activity info = Robolectric.buildActivity(StudentDetailsActivity.class, me(m, R.id.my_personal_info)).setup().get();
        info.findViewById(R.id.student_details_correct).performClick();
        return Robolectric.buildActivity(MyApplyCenterActivity.class, next(info)).setup().get();
    }

    /** The apply centre's tile at pos, after 继续申请 folds away the last application's record; the screen it starts. */
    public static Intent applyTile(Activity center, int pos) throws Exception {
        assertTrue(ServerProcess.await(() -> text(center, R.id.apply_time).length() > 0));
        center.findViewById(R.id.continue_apply).performClick();
        shadowOf((GridView) center.findViewById(R.id.apply_event)).performItemClick(pos);
        return shadowOf(center).getNextStartedActivityForResult().intent;
    }

    /** Waits until the list with this id shows at least two rows. */
    public static ListView list(Activity a, int id) throws Exception {
        assertTrue(ServerProcess.await(() -> {
            ListView l = a.findViewById(id);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() >= 2;
        }));
        return a.findViewById(id);
    }

    /** Clicks the view showing this text (a list row through its list). */
    public static boolean clickText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof ListView) {
                    ListView list = (ListView) row.getParent();
                    int i = list.getPositionForView(row);
                    return list.performItemClick(row, i, i);
                }
            }
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), s)) {
                return true;
            }
        }
        return false;
    }

    /** The first view of a type in a view tree (a dialog's list, say). */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** All texts shown in a view tree (list rows through their adapter). */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ExpandableListView && ((ExpandableListView) v).getExpandableListAdapter() != null) {
            ExpandableListAdapter ad = ((ExpandableListView) v).getExpandableListAdapter();
            for (int g = 0; g < ad.getGroupCount(); g++) {
                sb.append(texts(ad.getGroupView(g, true, null, (ViewGroup) v)));
                for (int c = 0; c < ad.getChildrenCount(g); c++) {
                    sb.append(texts(ad.getChildView(g, c, c == ad.getChildrenCount(g) - 1, null, (ViewGroup) v)));
                }
            }
        } else if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView l = (ListView) v;
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                sb.append(texts(l.getAdapter().getView(i, null, l)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
