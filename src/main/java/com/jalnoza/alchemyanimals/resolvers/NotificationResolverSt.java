package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.INotificationResolver;

/**
 * Nothing is scheduled, shown or cancelled. Every notification call is a no-op.
 */
public class NotificationResolverSt implements INotificationResolver {
	@Override
	public void setAlarm(int days, int endTimeTime, long hour, String title, String message, String iconName, String bigImageName) {

	}

	@Override
	public void setBroadcast() {

	}

	@Override
	public void cancelAllNotifications() {

	}

	@Override
	public void cancelAlarm(int id, int alarmId) {

	}

	@Override
	public void setWork(String workData, int timeWork, long typeNotification, String title, String message, String iconName, String bigImageName) {

	}

	@Override
	public void showNotification(int timeInSec, String text) {

	}

	@Override
	public void cancelWork(String workData) {

	}
}
