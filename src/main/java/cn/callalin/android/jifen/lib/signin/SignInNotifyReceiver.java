package cn.callalin.android.jifen.lib.signin;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import app.core.util.StringUtils;
import app.signin.ui.SignInTipManager;

/**
 * The daily sign-in reminder: while it is enabled an alarm fires every day at 20:00, and this receiver then
 * shows today's reminder sentence as a notification that opens the sign-in page.
 */
public class SignInNotifyReceiver extends BroadcastReceiver {
    public static final String ACTION_REMIND = "cn.callalin.android.jifen.ACTION_SIGN_IN_REMIND";
    public static final String CHANNEL_ID = "jifen_sign_in";
    public static final int NOTIFICATION_ID = 3701;

    public static void setReminderEnabled(Context context, boolean enabled) {
        Context app = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent alarm = PendingIntent.getBroadcast(app, 0,
                new Intent(app, SignInNotifyReceiver.class).setAction(ACTION_REMIND),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!enabled) {
            alarmManager.cancel(alarm);
            return;
        }
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 20);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_REMIND.equals(intent.getAction())) {
            return;
        }
        String tip = SignInTipManager.getInstance().getTodayTip();
        if (StringUtils.isEmpty(tip)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "签到提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("签到提醒")
                .setContentText(tip)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
