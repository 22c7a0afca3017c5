/*
 * Launches the warning activity once as the system would, prints each installed package, every
 * result code and the dialog's texts, and answers the dialog as chosen by the agent, target and
 * answer system properties. It reuses the main test's install, launch-intent and dialog-lookup
 * helpers and then runs the rest of the lifecycle.
 */
package com.android.virtualdevicemanager;

import android.app.Dialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: does the system's part and no more. The default test run skips it; run it with
 * mvn -q test -Dtest=WarningExample -Dagent=PKG -Dtarget=PKG -Danswer=allow (allow, deny or cancel).
 */
@RunWith(RobolectricTestRunner.class)
public class WarningExample {
    @Test
    public void run() {
        // Each property falls back to the same packages that the main test installs.
        String agent = System.getProperty("agent", "com.example.agent");
        String target = System.getProperty("target", "com.example.target");
        String answer = System.getProperty("answer", "allow");
        for (String packageName : new String[] {agent, target}) {
            // The label is the text after the last dot, so com.example.agent is labelled agent; a
            // name with no dot gives lastIndexOf of -1 and keeps the whole name.
            String label = packageName.substring(packageName.lastIndexOf('.') + 1);
            RunningAppAutomationWarningActivityTest.install(packageName, label);
            System.out.println("installed " + packageName + " labelled " + label);
        }
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                System.out.println("result code " + resultCode);
            }
        };
        ActivityController<RunningAppAutomationWarningActivity> controller = Robolectric
                .buildActivity(RunningAppAutomationWarningActivity.class,
                        RunningAppAutomationWarningActivityTest.launchIntent(receiver, agent, target))
                .setup();

        // Null when the activity refused without a dialog, for example when the flag is turned
        // off.
        Dialog dialog = RunningAppAutomationWarningActivityTest.shownDialog();
        if (dialog == null) {
            System.out.println("no dialog shown");
        } else {
            System.out.println("title: " + ((TextView) dialog.findViewById(R.id.title)).getText());
            System.out.println("description: "
                    + ((TextView) dialog.findViewById(R.id.description)).getText());
            System.out.println("answer: " + answer);
            // Any answer other than cancel or allow, including a mistyped one, clicks the don't
            // allow button.
            if (answer.equals("cancel")) {
                dialog.cancel();
            } else {
                dialog.findViewById(answer.equals("allow") ? R.id.allow_button
                        : R.id.dont_allow_button).performClick();
            }
        }
        // Stopping and destroying lets any result that is sent later in the lifecycle be printed
        // too.
        controller.pause().stop().destroy();
    }
}
