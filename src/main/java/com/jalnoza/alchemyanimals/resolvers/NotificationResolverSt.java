/*
 * Schedules and shows no notifications: alarm, work and broadcast setup, immediate notifications
 * and cancellations all have empty bodies. The given ids, delays and message texts are discarded.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.INotificationResolver;

public class NotificationResolverSt implements INotificationResolver {
	/**
	 * triggerAtMillis is ignored, so no alarm fires later.
	 */
	@Override
	public void setAlarm(int alarmId, int notificationId, long triggerAtMillis, String title, String message, String ticker, String promo) {

	}

	@Override
	public void setBroadcast() {

	}

	@Override
	public void cancelAllNotifications() {

	}

	@Override
	public void cancelAlarm(int alarmId, int notificationId) {

	}

	@Override
	public void setWork(String idWork, int notificationId, long delayMillis, String title, String message, String ticker, String promo) {

	}

	@Override
	public void showNotification(int notificationId, String text) {

	}

	@Override
	public void cancelWork(String idWork) {

	}
}
