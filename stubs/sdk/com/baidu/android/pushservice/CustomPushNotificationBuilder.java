/*
 * Stand-in for com.baidu.android.pushservice.CustomPushNotificationBuilder of the Baidu Push SDK
 * (not served by any registry). It keeps what it was given and does nothing else.
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
	public int layoutId;
	public int iconId;
	public int titleId;
	public int textId;
	public int notificationFlags;
	public int notificationDefaults;
	public int statusbarIcon;
	public int layoutDrawable;
	public String notificationSound;

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}

	public void setNotificationSound(String sound) {
		notificationSound = sound;
	}
}
