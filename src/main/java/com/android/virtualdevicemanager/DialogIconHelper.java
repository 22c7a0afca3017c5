package com.android.virtualdevicemanager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class DialogIconHelper {
    /**
     * Shows either the single agent icon or the agent and target pair, never both. A null
     * targetAppIcon picks the single layout, and the two double_icon views are looked up only when
     * it is non-null.
     */
    public static void setupDialogIcons(
            View innerContent, Drawable agentAppIcon, Drawable targetAppIcon) {
        ImageView mAgentIcon = (ImageView) innerContent.findViewById(R.id.agent_icon);
        View mDoubleIconContainer = innerContent.findViewById(R.id.double_icon_container);
        if (targetAppIcon != null) {
            mAgentIcon.setVisibility(View.GONE);
            mDoubleIconContainer.setVisibility(View.VISIBLE);
            ImageView mDoubleIconAgent = (ImageView) innerContent.findViewById(R.id.double_icon_agent);
            ImageView mDoubleIconTarget = (ImageView) innerContent.findViewById(R.id.double_icon_target);
            mDoubleIconAgent.setImageDrawable(agentAppIcon);
            mDoubleIconTarget.setImageDrawable(targetAppIcon);
        } else {
            mAgentIcon.setVisibility(View.VISIBLE);
            mDoubleIconContainer.setVisibility(View.GONE);
            mAgentIcon.setImageDrawable(agentAppIcon);
        }
    }
}
