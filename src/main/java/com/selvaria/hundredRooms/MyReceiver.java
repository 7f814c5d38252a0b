/*
 * Builds a notification from the title and message extras of each broadcast and posts it; the
 * notification cancels itself, and a tap brings up MainActivity.
 */
package com.selvaria.hundredRooms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarms that AndroidNotification schedules and posts each as a
 * notification that opens MainActivity when tapped.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The id, 0 when absent, is both the PendingIntent request code and the notification id,
		// so a later broadcast with the same id replaces the posted notification and, through
		// FLAG_UPDATE_CURRENT, its pending intent.
		int id = intent.getIntExtra("id", 0);
		Intent open = new Intent(context, MainActivity.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
