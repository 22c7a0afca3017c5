/*
 * Builds the allow or deny warning dialog for the agent and target packages passed as arguments.
 * onCreate resolves each package's label and icon through PackageManager, and onCreateDialog
 * inflates the layout and wires the buttons. Every outcome, including failed lookups and
 * cancellation, goes through notifyResult, which forwards the code to a hosting
 * RunningAppAutomationWarningActivity and dismisses the dialog.
 */
package com.android.virtualdevicemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentActivity$HostCallbacks;

public class RunningAppAutomationWarningFragment extends DialogFragment {
    public String mAgentPackageName;
    public Drawable mAgentAppIcon;
    public CharSequence mAgentAppLabel;
    public String mTargetPackageName;
    public Drawable mTargetAppIcon;
    public CharSequence mTargetAppLabel;
    
    /**
     * Activity.RESULT_OK means allow and RESULT_CANCELED means deny or cancel. When the fragment
     * is detached or hosted by another activity, nothing is reported and the dialog is only
     * dismissed.
     */
    public void notifyResult(int resultCode) {
        FragmentActivity$HostCallbacks host = this.mHost;
        FragmentActivity activity = (host == null) ? null : host.activity;
        
        if (activity instanceof RunningAppAutomationWarningActivity) {
            ((RunningAppAutomationWarningActivity) activity).sendResultAndFinish(resultCode);
        }
        
        dismissInternal(false);
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with the back key, reports a deny.
        notifyResult(Activity.RESULT_CANCELED);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Fragment arguments survive recreation, so both names are read again here each time.
        Bundle args = this.mArguments;
        if (args != null) {
            mAgentPackageName = args.getString("argAgentPackageName");
            mTargetPackageName = args.getString("argTargetPackageName");
        }
        
        // A missing name ends the flow at once and leaves the labels null, which onCreateDialog
        // treats as a failed setup.
        if (mAgentPackageName == null || mTargetPackageName == null) {
            Log.e("RunningAppAutomationWarningFragment", "Missing agent or target package name");
            notifyResult(Activity.RESULT_CANCELED);
            return;
        }
        
        PackageManager pm = requireActivity().getPackageManager();
        
        // Get agent app info
        try {
            // A package that is not installed or not visible throws NameNotFoundException.
            ApplicationInfo agentApp = pm.getApplicationInfo(mAgentPackageName,
                PackageManager.ApplicationInfoFlags.of(0));
            mAgentAppLabel = pm.getApplicationLabel(agentApp);
            mAgentAppIcon = pm.getApplicationIcon(agentApp);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("RunningAppAutomationWarningFragment", 
                "Agent package not found: " + mAgentPackageName, e);
            // Returning here skips the target lookup, so mTargetAppLabel stays null as well.
            notifyResult(Activity.RESULT_CANCELED);
            return;
        }
        
        // Get target app info
        try {
            ApplicationInfo targetApp = pm.getApplicationInfo(mTargetPackageName,
                PackageManager.ApplicationInfoFlags.of(0));
            mTargetAppLabel = pm.getApplicationLabel(targetApp);
            mTargetAppIcon = pm.getApplicationIcon(targetApp);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("RunningAppAutomationWarningFragment", 
                "Target package not found: " + mTargetPackageName, e);
            // No return is needed because this is the last step. The null target label is caught
            // later in onCreateDialog.
            notifyResult(Activity.RESULT_CANCELED);
        }
    }
    
    @Override
    public Dialog onCreateDialog() {
        Activity activity = requireActivity();
        
        // A null label means onCreate already reported CANCELED. mShowsDialog is cleared, and a
        // bare Dialog is returned only because one must be returned. The repeated notifyResult
        // reaches an activity that passes on only its first result.
        if (mAgentAppLabel == null || mTargetAppLabel == null) {
            this.mShowsDialog = false;
            notifyResult(Activity.RESULT_CANCELED);
            return new Dialog(activity);
        }
        
        // Inflate custom dialog layout
        View dialogView = activity.getLayoutInflater()
            .inflate(R.layout.running_app_automation_warning_dialog, null);
        
        // Setup allow button
        View allowButton = dialogView.requireViewById(R.id.allow_button);
        // The only path that reports RESULT_OK. Every other exit reports RESULT_CANCELED.
        allowButton.setOnClickListener(v -> notifyResult(Activity.RESULT_OK));
        
        // Setup deny button
        View denyButton = dialogView.requireViewById(R.id.dont_allow_button);
        denyButton.setOnClickListener(v -> notifyResult(Activity.RESULT_CANCELED));
        
        // Setup text views
        TextView title = dialogView.requireViewById(R.id.title);
        TextView description = dialogView.requireViewById(R.id.description);
        
        // Both strings take the agent label first and the target label second as format arguments.
        String titleText = activity.getString(R.string.running_app_automation_warning_dialog_title,
            mAgentAppLabel, mTargetAppLabel);
        String descText = activity.getString(R.string.running_app_automation_warning_dialog_description,
            mAgentAppLabel, mTargetAppLabel);
        
        title.setText(titleText);
        description.setText(descText);
        
        // The target icon was loaded alongside its label, so the helper normally picks the
        // paired-icon layout here.
        DialogIconHelper.setupDialogIcons(dialogView, mAgentAppIcon, mTargetAppIcon);
        
        // Create dialog with the inflated content
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(dialogView);
        dialog.setTitle(titleText);
        return dialog;
    }
}
