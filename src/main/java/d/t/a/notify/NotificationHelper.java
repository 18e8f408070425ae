/*
 * Posts system notifications that open a specific app screen when tapped. Each show*Notification
 * method builds an explicit Intent for its target activity, adds extras and task flags, and passes
 * it to showNotification. showNotification wraps the Intent in an immutable PendingIntent and
 * posts it. The static notificationId counter is shared by every call. It supplies both the
 * PendingIntent request code and the notification id and grows by one per post, so each
 * notification stays separate instead of replacing the previous one.
 */
package d.t.a.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;

import com.fenvetor.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.view.impl.BookDetailActivity;
import com.ixverix.book.view.impl.SubjectListActivity;
import com.ixverix.book.view.impl.WebViewLoadActivity;

public class NotificationHelper {

	public static int notificationId=0;
	public static String CHANNEL_ID="channel_1";

	@SuppressLint("WrongConstant")
	public static void showNotification(Intent intent, String title, String content) {
		NotificationManager manager = (NotificationManager) YMApplication.getApplicationInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// The request code is the same value later passed to notify. This gives separate
		// notifications for the same activity distinct PendingIntents instead of one shared
		// PendingIntent with stale extras.
		PendingIntent contentIntent = PendingIntent.getActivity(YMApplication.getApplicationInstance(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
		// Only the pre-O branch uses this pattern; from API 26 vibration belongs to the channel.
		long[] pattern = {0, 500, 1000, 1500};// 等待与震动交替的时长(毫秒)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// setChannelId, applied last, replaces CHANNEL_ID with the package name, so the
			// notification lands in the channel created below.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(YMApplication.getApplicationInstance(),CHANNEL_ID)
					.setContentTitle(title)
					.setContentText(content)
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(R.mipmap.push)
					.setContentIntent(contentIntent)
					.setAutoCancel(true)
					.setChannelId(YMApplication.getApplicationInstance().getPackageName());
			NotificationChannel channel=new NotificationChannel(YMApplication.getApplicationInstance().getPackageName(), "新消息",NotificationManager.IMPORTANCE_DEFAULT);
			//为该通道设置震动效果
			channel.setVibrationPattern(new long[]{100,200,300,400,500,600});
			// Creating a channel whose id already exists does not add a second one, so this runs
			// on every post.
			manager.createNotificationChannel(channel);
			// Post-increment: this notification takes the same id as the request code above, and
			// the next call gets one more, e.g. 0 then 1.
			manager.notify(notificationId++, builder.build());
		} else {
			Notification.Builder builder = new Notification.Builder(YMApplication.getApplicationInstance())
					.setContentTitle(title)
					.setContentText(content)
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(R.mipmap.push)
					.setVibrate(pattern)
					.setContentIntent(contentIntent)
					.setWhen(System.currentTimeMillis())
					.setPriority(Notification.PRIORITY_HIGH)
					.setDefaults(Notification.DEFAULT_ALL)
					.setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
			manager.notify(notificationId++, builder.build());
		}
	}

	// 展示图书详情的通知
	public static void showBookDetailNotification(String title, String content, String bookId,String imageUrl){
		Intent intent =new Intent(YMApplication.getApplicationInstance(), BookDetailActivity.class);
		intent.putExtra("bookid",bookId);
		intent.putExtra("from", 4);
		// NEW_TASK is needed to start an activity from the application context; CLEAR_TOP finishes
		// activities above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		showNotification(intent,title,content);
	}
	// 展示主页的通知
	public static void showMainNotification(String title, String content, String imageUrl){
		Intent intent =new Intent(YMApplication.getApplicationInstance(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		showNotification(intent,title,content);
	}
	// 展示图书Subject的通知
	public static void showSubjectNotification(String title, String content, String coverImg, String subjectId,String imageUrl){
		Intent intent =new Intent(YMApplication.getApplicationInstance(), SubjectListActivity.class);
		intent.putExtra("cover",coverImg);
		// The regex admits only 1 to 9 digits, which always fit in an int, so parseInt cannot
		// throw: "42" gives 42, while "abc", "" or "1234567890" give 1.
		intent.putExtra("id",subjectId.matches("\\d{1,9}")?Integer.parseInt(subjectId):1);// else SubjectListActivity's default
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		showNotification(intent,title,content);
	}
	// 展示webView的通知
	public static void showWebViewNotification(String title, String url, String content, String imageUrl){
		Intent intent =new Intent(YMApplication.getApplicationInstance(), WebViewLoadActivity.class);
		intent.putExtra("url",url);
		intent.putExtra("title",title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		showNotification(intent,title,content);
	}
}
