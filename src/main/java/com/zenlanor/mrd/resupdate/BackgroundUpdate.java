/*
 * Shows update progress in a notification that uses a custom layout, and sends the user to the
 * home screen. init must run first, because it stores the Context and builds the
 * NotificationManager and Notification that the other methods use. The notification always uses id
 * 0, so each progress update replaces the last one. The isBackground flag is set by the caller and
 * cleared by cancelNotify, which removes the notification only while the flag is set.
 */
package com.zenlanor.mrd.resupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenlanor.mrd.tlbbkdtl.uc.R;

/**
 * 后台更新管理类
 */
public class BackgroundUpdate {

	private NotificationManager manager = null;
	private Notification notify = null;
	private Context context = null;
	private boolean isBackground;

	public void init(Context context, Class<?> cls) {
		this.context = context;
		isBackground = false;
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(context, cls);

		// use PendingIntent to schedule the call
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Tapping the notification brings the task of the given launcher activity back to the
		// front instead of starting a second copy.
		PendingIntent pIntent = PendingIntent.getActivity(context
				.getApplicationContext(), 0, intent, 0);

		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Log.d("", "in backgroundupdate context:" + context);
		Log.d("", "new notification:2130968576");
		notify = new Notification(R.drawable.app_icon, "aaa",
				0);
		// The layout's header text and progress bar are rewritten by each actionShowNotify call.
		notify.contentView = new RemoteViews(context.getPackageName(), R.layout.kdtlwebview);
		notify.contentIntent = pIntent;
	}

	/**
	 * 回到后台运行状态
	 */
	public void actionToBackground() {
		// Opens the home screen, which moves this app to the background and triggers its onPause
		// and onStop.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(i);
	}

	/**
	 * 显示通知后台更新进度
	 * 
	 * @param percent
	 */
	public void actionShowNotify(int percent) {
		// For example, 42 gives the title, a space, the progress label and "42%"; at 100 or more
		// the number is left out.
		if (percent < 100) {
			notify.contentView.setTextViewText(R.id.header, context
					.getString(R.string.update_title)
					+ " " + context.getString(R.string.update_progress) + percent + "%");
		} else {
			notify.contentView.setTextViewText(R.id.header, context
					.getString(R.string.update_title)
					+ " " + context.getString(R.string.update_progress));
		}
		
		notify.contentView.setProgressBar(R.id.kdtlprogressBar, 100, percent,
				false);
		// Reposting under id 0 updates the single existing notification.
		manager.notify(0, notify);
	}

	public void cancelNotify() {
		if (isBackground()) {
			isBackground = false;
			manager.cancel(0);
		}
	}

	public boolean isBackground() {
		return isBackground;
	}

	public void setBackground(boolean isBackground) {
		this.isBackground = isBackground;
	}
}
