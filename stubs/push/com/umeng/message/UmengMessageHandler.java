/*
 * Stand-in for the Umeng push SDK's message handler (outside service): a notification message is
 * shown with the notification that getNotification builds.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

/**
 * Posts each notification message on one fixed "push" channel with ids counting up from 1, built
 * from the message's title and text and the app's icon.
 */
public class UmengMessageHandler {
	private static final String CHANNEL_ID = "push";
	private static int notificationId = 0;

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
		manager.notify(++notificationId, getNotification(context, msg));
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(getSmallIconId(context, msg))
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setAutoCancel(true)
				.build();
	}

	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
	}

	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}
}
