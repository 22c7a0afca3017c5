/*
 * Drives RunningAppAutomationWarningActivity under Robolectric with a result receiver that logs
 * every result code it gets. Code 2 carries a bundle holding a binder for the caller's dismiss
 * signal; the other codes are the activity's OK or CANCELED answers. Each test launches with two
 * installed apps, acts on the dialog or the lifecycle, and checks the exact sequence of codes, so
 * a missing or repeated send fails. The flag is read from a system property that the tests set and
 * clear.
 */
package com.android.virtualdevicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.ICancellationSignal;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunningAppAutomationWarningActivityTest {
    /**
     * Intent extra that names the app doing the automating, as opposed to
     * Intent.EXTRA_PACKAGE_NAME, which names the app being automated.
     */
    static final String AGENT_EXTRA =
            "android.companion.virtual.computercontrol.extra.AUTOMATING_PACKAGE_NAME";
    /**
     * Key in the code-2 result bundle under which the activity sends a binder that the caller
     * cancels to close the dialog.
     */
    static final String DISMISS_SIGNAL =
            "android.companion.virtual.computercontrol.extra.DISMISS_SIGNAL";
    private static final String FLAG =
            "android.companion.virtualdevice.flags.computer_control_running_app_automation_warning";
    private static final String AGENT = "com.example.agent";
    private static final String TARGET = "com.example.target";

    /**
     * With no Handler, ResultReceiver calls onReceiveResult on the sending thread, so this list is
     * up to date as soon as the activity sends.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Bundle dialogToken;
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            codes.add(resultCode);
            // Only the code-2 bundle is kept; later codes do not overwrite the token.
            if (resultCode == 2) {
                dialogToken = resultData;
            }
        }
    };

    /** Installs a package with a label and an icon, as the system holds the apps. */
    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both the icon and the label come from this package manager, so a package that is not
        // installed here cannot be looked up by the activity.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
    }

    /** The intent that the system starts the activity with. */
    static Intent launchIntent(ResultReceiver receiver, String agent, String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                RunningAppAutomationWarningActivity.class);
        intent.putExtra(Intent.EXTRA_RESULT_RECEIVER, receiver);
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, target);
        intent.putExtra(AGENT_EXTRA, agent);
        return intent;
    }

    /** The warning dialog that shows now, or null. */
    static Dialog shownDialog() {
        // Runs work posted to the main looper first, so a dialog shown or dismissed by a posted
        // task is seen.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed still comes back from getLatestDialog, so it is treated as
        // none shown.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Before
    public void installApps() {
        install(AGENT, "Agent App");
        install(TARGET, "Target App");
    }

    @After
    public void clearFlag() {
        // The property is process-wide, so a flag turned off by one test would otherwise stay off
        // for later ones.
        System.clearProperty(FLAG);
    }

    private ActivityController<RunningAppAutomationWarningActivity> launch(Intent intent) {
        // setup takes the activity through create, start and resume, so the dialog can already be
        // showing when this returns.
        return Robolectric.buildActivity(RunningAppAutomationWarningActivity.class, intent).setup();
    }

    private ActivityController<RunningAppAutomationWarningActivity> launch() {
        return launch(launchIntent(receiver, AGENT, TARGET));
    }

    private void click(int buttonId) {
        // Throws NullPointerException when no dialog is showing, which fails the test.
        shownDialog().findViewById(buttonId).performClick();
    }

    @Test
    public void validLaunchSendsTokenThenShowsDialogNamingBothApps() {
        launch();

        // Exactly one token and no answer yet: the activity sends code 2 before the user has
        // chosen anything.
        assertEquals(List.of(2), codes);
        assertNotNull(dialogToken.getBinder(DISMISS_SIGNAL));
        Dialog dialog = shownDialog();
        for (int id : new int[] {R.id.title, R.id.description}) {
            String text = ((TextView) dialog.findViewById(id)).getText().toString();
            // Checks name order; if Target App were missing its index would be -1 and this fails,
            // and the contains check below catches a missing Agent App, so together both names
            // must appear with the agent first.
            assertTrue(text, text.indexOf("Agent App") < text.indexOf("Target App"));
            assertTrue(text, text.contains("Agent App"));
        }
        // With both icons found, the single agent icon is hidden and the two-icon container is
        // used instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.agent_icon).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.double_icon_container).getVisibility());
        assertNotNull(((ImageView) dialog.findViewById(R.id.double_icon_agent)).getDrawable());
        assertNotNull(((ImageView) dialog.findViewById(R.id.double_icon_target)).getDrawable());
    }

    @Test
    public void allowSendsOkOnceAndFinishes() {
        ActivityController<RunningAppAutomationWarningActivity> controller = launch();

        click(R.id.allow_button);
        assertTrue(controller.get().isFinishing());
        assertNull(shownDialog());
        // Finishing the lifecycle after the click checks that destroy does not send a second
        // answer.
        controller.pause().stop().destroy();

        // RESULT_OK appears once, after the token.
        assertEquals(List.of(2, Activity.RESULT_OK), codes);
    }

    @Test
    public void dontAllowSendsCanceledOnce() {
        ActivityController<RunningAppAutomationWarningActivity> controller = launch();

        click(R.id.dont_allow_button);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        assertEquals(List.of(2, Activity.RESULT_CANCELED), codes);
    }

    @Test
    public void cancelledDialogSendsCanceled() {
        ActivityController<RunningAppAutomationWarningActivity> controller = launch();

        // cancel, unlike dismiss, triggers the dialog's cancel listener, which counts as refusing.
        shownDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        assertEquals(List.of(2, Activity.RESULT_CANCELED), codes);
    }

    @Test
    public void callerDismissFinishesAndSendsNothing() throws Exception {
        ActivityController<RunningAppAutomationWarningActivity> controller = launch();

        // Cancels the token's binder as the caller would; the activity finishes without sending an
        // answer of its own.
        ICancellationSignal.Stub.asInterface(dialogToken.getBinder(DISMISS_SIGNAL)).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        assertEquals(List.of(2), codes);
    }

    @Test
    public void leavingTheScreenSendsCanceledAndFinishes() {
        ActivityController<RunningAppAutomationWarningActivity> controller = launch();

        // Stopping without destroy is enough to get a refusal and finish.
        controller.pause().stop();

        assertTrue(controller.get().isFinishing());
        assertEquals(List.of(2, Activity.RESULT_CANCELED), codes);
    }

    @Test
    public void recreationBringsDialogBackAndSendsOnlyANewToken() {
        ActivityController<RunningAppAutomationWarningActivity> controller = launch();
        Dialog before = shownDialog();

        controller.recreate();

        // A recreate sends a fresh token and no answer; the old dialog is closed without counting
        // as a cancel.
        assertEquals(List.of(2, 2), codes);
        Dialog after = shownDialog();
        assertNotSame(before, after);
        assertFalse(before.isShowing());
        click(R.id.allow_button);
        controller.pause().stop().destroy();
        assertEquals(List.of(2, 2, Activity.RESULT_OK), codes);
    }

    @Test
    public void badLaunchesAnswerOnceWithoutDialog() {
        // Without a receiver nothing can be sent, and the activity just finishes.
        Intent noReceiver = launchIntent(null, AGENT, TARGET);
        assertTrue(launch(noReceiver).get().isFinishing());
        assertEquals(List.of(), codes);

        // A property value of "false" turns the flag off; then only a refusal is sent, with no
        // token first.
        System.setProperty(FLAG, "false");
        launch().pause().stop().destroy();
        assertEquals(List.of(Activity.RESULT_CANCELED), codes);
        // Cleared here as well so the launches below in this same test run with the flag on again.
        System.clearProperty(FLAG);

        codes.clear();
        Intent noTarget = launchIntent(receiver, AGENT, TARGET);
        noTarget.removeExtra(Intent.EXTRA_PACKAGE_NAME);
        launch(noTarget).pause().stop().destroy();
        assertEquals(List.of(Activity.RESULT_CANCELED), codes);

        // An unknown agent and an unknown target each get a token first and then a refusal, so the
        // token is sent before the packages are looked up.
        for (Intent unknown : new Intent[] {launchIntent(receiver, "com.example.none", TARGET),
                launchIntent(receiver, AGENT, "com.example.none")}) {
            codes.clear();
            launch(unknown).pause().stop().destroy();
            assertEquals(List.of(2, Activity.RESULT_CANCELED), codes);
        }
        // None of these bad launches may ever build a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nullTargetIconSwitchesToTheSingleAgentIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = activity.getLayoutInflater()
                .inflate(R.layout.running_app_automation_warning_dialog, null);
        ColorDrawable agentIcon = new ColorDrawable(Color.BLUE);

        // Called first with two icons and then with a null target, to check that the helper
        // switches an already two-icon view back to the single icon.
        DialogIconHelper.setupDialogIcons(content, agentIcon, new ColorDrawable(Color.RED));
        DialogIconHelper.setupDialogIcons(content, agentIcon, null);

        ImageView single = content.findViewById(R.id.agent_icon);
        assertEquals(View.VISIBLE, single.getVisibility());
        // The agent drawable is set as given, the same instance.
        assertSame(agentIcon, single.getDrawable());
        assertEquals(View.GONE, content.findViewById(R.id.double_icon_container).getVisibility());
    }
}
