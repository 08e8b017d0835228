/*
 * Keeps an ongoing notification up as a started foreground service and does no other work.
 * onCreate registers a channel on Android 8.0 and later, then builds a notification with a custom
 * layout whose two image views open MainActivity and HomeTabActivity. It then promotes the service
 * with that notification. The other lifecycle methods only log, and binding is refused by
 * returning null.
 */
package com.welnovik.app.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.MainActivity;
import com.welnovik.app.R;

public class QianService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("info","前台服务  onBind");
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("info","前台服务  onCreate");
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		//创建渠道
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = "5996773";
			String name= "安卓10a";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel mChannel = new NotificationChannel(id, name, importance);

			// 配置通知渠道的属性
			// 设置通知出现时的闪灯（如果 android 设备支持的话）
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.GREEN);
			mChannel.setShowBadge(false);

			mNotificationManager.createNotificationChannel(mChannel);
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.mipmap.logo);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
		mBuilder.setContentTitle("语音播报服务");
		mBuilder.setContentText("关闭后将无法语音播报");
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setChannelId("5996773");

		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.service_notific_layout); // 获取远程布局


		Intent toMainActivityIntent = new Intent(this, MainActivity.class); // Intent转接
		toMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 0 and FLAG_UPDATE_CURRENT, building a matching intent again updates
		// the existing PendingIntent's extras rather than keeping the old ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, toMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.imgToClear, pendingIntent);

		Intent toSpeedIntent = new Intent(this, HomeTabActivity.class);
		toSpeedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 12 and no flags, an existing matching PendingIntent is reused as it
		// is.
		PendingIntent pendingIntentSpeed = PendingIntent.getActivity(this, 12, toSpeedIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.imgToSpeed, pendingIntentSpeed);

		mBuilder.setContent(remoteViews);
		// Calling this in onCreate promotes the service when it is first created, before
		// onStartCommand runs. The notification id 1 is nonzero, as startForeground requires.
		startForeground(1, mBuilder.build());
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("info","前台服务  onStartCommand");
		// Passes on Service's default start mode, which lets the system recreate the service after
		// killing it.
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("info","前台服务  onDestroy");
		
	}

}
