/*
 * Runs the app start end to end as a Robolectric test. It starts the test server, launches the
 * splash and accepts the consent dialog if one shows. It then lets the splash's timers run on the
 * paused main looper, builds whichever activity the splash started from its intent, and prints
 * every visible text of that screen.
 */
package com.ixrorio.xuedao.adult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (scripts/start.sh): launches the app as Android does (MyApplication, then the LAUNCHER
 * activity SplashActivity), accepts the first-launch consent dialog, follows the splash to the screen it
 * routes to and prints that screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ServerProcess.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The click is guarded, so the run still goes on when no consent dialog is showing.
        if (consent != null && consent.isShowing()) {
            print("consent dialog", consent.getWindow().getDecorView());
            consent.findViewById(R.id.btn_protocol_ensure).performClick();
        }
        // Idling three seconds of looper time lets the splash's delayed work run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // With a condition that is never true, await idles the looper for its whole span of about
        // 10 s, so background replies have landed before printing.
        ServerProcess.await(() -> false);
        print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    static void print(String title, View root) {
        System.out.println("== " + title + " ==");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with all their children, and TextViews with
        // empty text print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
