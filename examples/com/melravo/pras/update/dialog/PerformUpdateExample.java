/*
 * Drives performUpdate from a plain activity and rebuilds the AppUpdateActivity that performUpdate
 * started. The main looper is stepped one task at a time, and after each step the dialog fragment
 * is looked up. Its screen is printed whenever it changes, and the next label from -Dpress is
 * clicked if a visible button carries it. In state 4 the pending download job is run once by hand.
 * The loop ends when the handler answers, when 60 s have passed, or when no button matches outside
 * state 4; the test then prints the answer and any installer intent.
 */
package com.melravo.pras.update.dialog;

import static com.melravo.pras.sdk.update.UpdateTestSupport.screen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.melravo.pras.sdk.update.PrasUpdateSDK;
import com.melravo.pras.sdk.update.UpdateTestSupport;
import com.melravo.pras.sdk.update.views.update.AppUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicReference;

/**
 * performUpdate under Robolectric against the server given with -Dserver: prints each screen of the
 * dialog and presses the buttons named in -Dpress (comma-separated labels) in turn. Run (see README):
 * mvn -q test -Dtest=PerformUpdateExample -Dsurefire.failIfNoSpecifiedTests=false -Dserver=http://127.0.0.1:8080 -Dpress=Update
 */
@RunWith(RobolectricTestRunner.class)
public class PerformUpdateExample {
    @Test
    public void performUpdate() throws Exception {
        Deque<String> presses = new ArrayDeque<>(Arrays.asList(System.getProperty("press", "").split(",")));
        // With no -Dpress, split gives [""], and removing that entry leaves the deque empty;
        // -Dpress=Update,OK gives [Update, OK].
        presses.remove("");
        AtomicReference<Bundle> answer = new AtomicReference<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PrasUpdateSDK.create(caller, System.getProperty("server", "http://127.0.0.1:8080")).performUpdate(answer::set);
        // The shadow records the intent that performUpdate started but does not launch it, so the
        // test builds AppUpdateActivity itself from that intent.
        Intent started = shadowOf(caller).getNextStartedActivity();
        ActivityController<AppUpdateActivity> controller = Robolectric.buildActivity(AppUpdateActivity.class, started).setup();
        // The download job only appears here as pending; the test runs it itself further down.
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);

        String shown = "";
        boolean jobStarted = false;
        long end = System.currentTimeMillis() + 60000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            // One main-looper task at a time, so that each screen the dialog draws is seen.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            CheckUpdateDialog dialog = (CheckUpdateDialog) controller.get().getSupportFragmentManager()
                    .findFragmentByTag("APP_UPDATE_DIALOG_FRAGMENT_TAG");
            // Nothing is shown before state 3, the state UpdateCheckCallback sets once the check
            // has answered; titleView stays null until the dialog's views exist.
            if (dialog == null || dialog.titleView == null || dialog.dialogState < 3) {
                continue;
            }
            if (!screen(dialog).equals(shown)) {
                shown = screen(dialog);
                System.out.println("screen: " + shown);
            }
            // peek returns null once every press has been used, and button then matches nothing,
            // because equals(null) is false.
            Button next = button(dialog, presses.peek());
            if (next != null) {
                System.out.println("press: " + presses.pop());
                next.performClick();
            } else if (dialog.dialogState == 4 && !jobStarted && !scheduler.getAllPendingJobs().isEmpty()) {
                System.out.println("system: runs the scheduled download job");
                UpdateTestSupport.runScheduledJob();
                jobStarted = true;
            } else if (dialog.dialogState != 4) {
                System.out.println("no button to press: " + presses.peek());
                break;
            }
        }
        System.out.println("answer: " + (answer.get() == null ? null : UpdateTestSupport.text(answer.get())));
        // ApkInstaller starts the installer from the application, so the intent is read from the
        // application's shadow. Its flags print as 0x10000001, which is NEW_TASK combined with
        // GRANT_READ_URI_PERMISSION.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("installer intent: " + (install == null ? null
                : install.getAction() + " " + install.getData() + " " + install.getType() + " flags=0x" + Integer.toHexString(install.getFlags())));
    }

    /**
     * Only the cancel and primary buttons are checked, and the first visible one whose text equals
     * the label exactly is returned. Hidden buttons are never pressed.
     */
    private static Button button(CheckUpdateDialog dialog, String label) {
        for (Button button : new Button[] {dialog.cancelButton, dialog.primaryButton}) {
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(label)) {
                return button;
            }
        }
        return null;
    }
}
