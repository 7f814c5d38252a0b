/*
 * Abstract notification service reached through a shared static instance, which stays null until
 * an implementation is assigned.
 */
package com.doodlemobile.selvaria.DoodlePlatform;

public abstract class Notification {
	public abstract void setNotice(boolean onNotice);
	public abstract void internalSetNotification(int time);
	public abstract void internalCancelNotification(int id);
	public static Notification notification = null;
	
	
}
