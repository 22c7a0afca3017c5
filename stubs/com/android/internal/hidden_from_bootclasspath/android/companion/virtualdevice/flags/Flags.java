/*
 * Stand-in for the feature flags that the platform's build generates and the device serves; they
 * can't be had here. The flag is on unless the system property
 * android.companion.virtualdevice.flags.computer_control_running_app_automation_warning is "false".
 */
package com.android.internal.hidden_from_bootclasspath.android.companion.virtualdevice.flags;

public final class Flags {
    private Flags() {}

    public static boolean computerControlRunningAppAutomationWarning() {
        return !"false".equals(System.getProperty(
                "android.companion.virtualdevice.flags.computer_control_running_app_automation_warning"));
    }
}
