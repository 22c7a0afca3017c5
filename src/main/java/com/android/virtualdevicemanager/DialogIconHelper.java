/*
 * Switches a dialog's icon area between a single agent icon and a paired agent-and-target layout,
 * depending on whether a target icon is passed.
 */
package com.android.virtualdevicemanager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class DialogIconHelper {
    public static void setupDialogIcons(
            View innerContent, Drawable agentAppIcon, Drawable targetAppIcon) {
        ImageView agentIcon = innerContent.findViewById(R.id.agent_icon);
        View doubleIconContainer = innerContent.findViewById(R.id.double_icon_container);
        // Only a null target icon selects the single-icon view. Exactly one of the two layouts is
        // left visible, so the hidden one never shows beside it.
        if (targetAppIcon != null) {
            agentIcon.setVisibility(View.GONE);
            doubleIconContainer.setVisibility(View.VISIBLE);
            ImageView doubleIconAgent = innerContent.findViewById(R.id.double_icon_agent);
            ImageView doubleIconTarget = innerContent.findViewById(R.id.double_icon_target);
            doubleIconAgent.setImageDrawable(agentAppIcon);
            doubleIconTarget.setImageDrawable(targetAppIcon);
        } else {
            agentIcon.setVisibility(View.VISIBLE);
            doubleIconContainer.setVisibility(View.GONE);
            agentIcon.setImageDrawable(agentAppIcon);
        }
    }
}
