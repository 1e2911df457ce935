package cn.callalin.android.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the download service that the network changed, so downloads waiting for an allowed
 * network can start.
 */
public class NetworkChangeMonitor extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, DownloadService.class);
        serviceIntent.setAction("ACTION_NETWORK_CHANGE");
        try {
            context.startService(serviceIntent);
        } catch (IllegalStateException e) {
            // The app is in the background and may not start services; the next start requeues.
        }
    }
}
