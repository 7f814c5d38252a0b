/*
 * Schedules and cancels local reminder alarms through AlarmManager, keyed by a numeric id, and
 * stores the player's on/off choice in preferences under NoticeOn. internalSetNotification picks
 * the delay and text for an id and passes them to SetNotification. Each alarm targets a broadcast
 * to MyReceiver that carries title, message and id extras. Cancelling rebuilds a PendingIntent
 * with the same request code and intent, so cancelling must stay in step with how alarms are set.
 */
package com.selvaria.hundredRooms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.doodlemobile.selvaria.DoodlePlatform.Notification;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class AndroidNotification extends Notification {
	Context context;
	public AndroidNotification(Context context) {
		this.context = context;
		// Makes this object the shared Notification instance, so constructing another one replaces
		// it.
		Notification.notification = this;
	}
	
	public boolean haveNotice() {
		// Reminders count as on when the preference was never written.
		return Escape.dataCenter.preferences.getBoolean("NoticeOn", true);
	}
	
	@Override
	public void setNotice(boolean flag) {
		Escape.dataCenter.preferences.putBoolean("NoticeOn", flag);
    	Escape.dataCenter.preferences.flush();
    	// Switching notices off cancels both alarm ids this class schedules, 1 and 2.
    	if (flag == false) {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			internalCancelNotification(1);
			internalCancelNotification(2);
    	}
	}
	
	@Override
	public void internalCancelNotification(int id) {
		AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);	
		// The request code and intent action and component must equal those used when setting the
		// alarm, because AlarmManager.cancel matches PendingIntents on those and ignores extras.
		Intent intent = new Intent(context,MyReceiver.class).setAction(MyReceiver.class.getName());
		PendingIntent pintent=PendingIntent.getBroadcast(
				context,id,intent,PendingIntent.FLAG_CANCEL_CURRENT
				);
		am.cancel(pintent);
	}
	
	@Override
	public void internalSetNotification(int id) {
		// Nothing is scheduled while notices are off.
		if (haveNotice() == false) return;
		long span3day = 3*24*60*60*1000l;
		long span0 = 0l;
		
		long time = span0;
    	
    	String title = "Doors and Rooms";
    	String message = "";
    	
    	if (id == 2) { //3天后提醒
    		time = span3day;
        	message = "Rooms are still waiting for your keys, just go back!";
    	} 
    	else if (id == 1) { //第二天提醒
    		time = span0;
    		message = "Free golds are ready!";
    	}
    	// Any id other than 1 or 2 falls through with a zero delay and an empty message.
    	SetNotification(id, time, title, message);
	}
	private void SetNotification(int id, long time, String title, String description) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context,MyReceiver.class).setAction(MyReceiver.class.getName());
		intent.putExtra("title", title);
		intent.putExtra("message", description);
		intent.putExtra("id", id);
		
		
		if (id == 1) {//提醒免费gold
			Time t = new Time();
			t.setToNow();
			int hour = t.hour;
			int minute = t.minute;
			int second = t.second;
			int base = 8; 
			if (hour >= 8) {
				base += 24;
			}
			// This is the delay until the next 08:00 local time: base is 8 hours, plus 24 once the
			// hour is 8 or later. At 14:30:00 it is 32*3600 - 52200 = 63000 s, so the first alarm
			// fires 17.5 hours later, at 08:00 tomorrow, and then repeats every 24 hours.
			long delay = ((base * 3600 - (hour * 3600 + minute * 60 + second)) * 1000);
			am.setRepeating(AlarmManager.RTC_WAKEUP, delay + System.currentTimeMillis(), 24*60*60*1000l, PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		else if (id == 2) {//第二次通知，如果还回去
			long startTime = System.currentTimeMillis() + time;
			long day = 24 * 60 * 60 * 1000l;
			// Integer division rounds the target down to a whole day of the epoch clock, which is
			// midnight UTC. Adding half a day places the alarm at 12:00 UTC on the day three days
			// ahead, and it repeats daily from then.
			long modTime = startTime / day * day;
			startTime = modTime + day / 2;
			am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, 24 * 60 * 60 * 1000l, PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		} 
		else {
			// Any other id gets a one-shot alarm that fires time milliseconds from now.
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, PendingIntent.getBroadcast(context,id,intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}
}
