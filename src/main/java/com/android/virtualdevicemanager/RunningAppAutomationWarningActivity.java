/*
 * Shows a warning dialog about an agent package automating a target package and reports the
 * outcome through the ResultReceiver in the launch intent. onCreate checks the receiver, the
 * feature flag and both package extras, sends back a dismiss-signal binder, then adds the dialog
 * fragment on first launch. Button presses, stopping and destruction all end in
 * sendResultAndFinish, where mResultSent, kept across recreation, lets at most one final result
 * through.
 */
package com.android.virtualdevicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ICancellationSignal;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManagerImpl;

import com.android.internal.hidden_from_bootclasspath.android.companion.virtualdevice.flags.Flags;

public class RunningAppAutomationWarningActivity extends FragmentActivity {
    // Result code that carries the dismiss signal back to the caller
    private static final int RESULT_DIALOG_TOKEN = 2;

    public ResultReceiver mResultReceiver;
    /**
     * Set once a final result has gone out or the caller dismissed the dialog. It blocks any
     * second result.
     */
    public boolean mResultSent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Setup activity window
        Window window = getWindow();
        ViewCompat.setAccessibilityPaneTitle(window.getDecorView());
        window.addSystemFlags(WindowManager.LayoutParams.SYSTEM_FLAG_HIDE_NON_SYSTEM_OVERLAY_WINDOWS);
        
        // Restore instance state
        if (savedInstanceState != null) {
            // Stops onStop or onDestroy from resending a result that was already sent before
            // recreation.
            mResultSent = savedInstanceState.getBoolean("keyResultSent", false);
        }
        
        Intent intent = getIntent();
        // Only a first launch adds the fragment. After recreation the fragment manager restores
        // the saved one instead of a second copy being added.
        boolean shouldShowDialog = savedInstanceState == null;
        
        // Get result receiver from intent
        mResultReceiver = intent.getParcelableExtra(
            Intent.EXTRA_RESULT_RECEIVER, ResultReceiver.class);
        
        // With no receiver there is nobody to report to, so the activity finishes without going
        // through sendResultAndFinish.
        if (mResultReceiver == null) {
            Log.e("RunningAppAutomationWarning", "Missing EXTRA_RESULT_RECEIVER");
            finish();
            return;
        }
        
        // Check if feature flag is enabled
        if (!Flags.computerControlRunningAppAutomationWarning()) {
            Log.w("RunningAppAutomationWarning", "RunningAppAutomationWarning flag is disabled");
            sendResultAndFinish(RESULT_CANCELED);
            return;
        }
        
        // Get package names from intent
        String targetPackageName = intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME);
        String agentPackageName = intent.getStringExtra(
            "android.companion.virtual.computercontrol.extra.AUTOMATING_PACKAGE_NAME");
        
        if (targetPackageName == null || agentPackageName == null) {
            Log.e("RunningAppAutomationWarning", "Got invalid intent extras");
            sendResultAndFinish(RESULT_CANCELED);
            return;
        }
        
        // Setup dismiss signal to receive cancellation
        ICancellationSignal transport = CancellationSignal.createTransport();
        CancellationSignal signal = CancellationSignal.fromTransport(transport);
        
        // A cancel from the caller's side marks the result as sent and finishes on the UI thread.
        // This keeps onStop and onDestroy from reporting CANCELED for a dismissal the caller
        // started.
        signal.setOnCancelListener(() -> 
            runOnUiThread(() -> {
                mResultSent = true;
                finish();
            })
        );
        
        // Send back the cancellation signal
        Bundle result = new Bundle();
        result.putBinder("android.companion.virtual.computercontrol.extra.DISMISS_SIGNAL", 
            transport.asBinder());
        // Sent on each creation that passes the checks, before any allow or deny. Its code, 2,
        // differs from RESULT_OK and RESULT_CANCELED.
        mResultReceiver.send(RESULT_DIALOG_TOKEN, result);
        
        // Show the warning fragment
        if (shouldShowDialog) {
            RunningAppAutomationWarningFragment fragment = new RunningAppAutomationWarningFragment();
            
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putString("argAgentPackageName", agentPackageName);
            fragmentArgs.putString("argTargetPackageName", targetPackageName);
            fragment.setArguments(fragmentArgs);
            
            // Marks the dialog as shown and commits an add under the tag
            // RunningAppAutomationWarning with reordering allowed, the same steps a DialogFragment
            // show call takes.
            FragmentManagerImpl manager = mFragments.mHost.fragmentManager;
            fragment.mDismissed = false;
            fragment.mShownByMe = true;
            
            BackStackRecord transaction = new BackStackRecord(manager);
            transaction.mReorderingAllowed = true;
            transaction.doAddOp(0, fragment, "RunningAppAutomationWarning");
            transaction.commitInternal(false, true);
        }
    }
    
    @Override
    public void onDestroy() {
        // Skipped during configuration changes because the activity and dialog are recreated.
        // Otherwise a destroy without an answer counts as CANCELED.
        if (!isChangingConfigurations() && !mResultSent) {
            sendResultAndFinish(RESULT_CANCELED);
        }
        super.onDestroy();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("keyResultSent", mResultSent);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Stopping outside a configuration change counts as a denial, so a hidden dialog never
        // stays pending.
        if (!isChangingConfigurations() && !mResultSent) {
            sendResultAndFinish(RESULT_CANCELED);
        }
    }
    
    public void sendResultAndFinish(int resultCode) {
        if (!mResultSent) {
            mResultSent = true;
            if (mResultReceiver != null) {
                mResultReceiver.send(resultCode, null);
            }
        }
        
        if (!isFinishing()) {
            finish();
        }
    }
}
