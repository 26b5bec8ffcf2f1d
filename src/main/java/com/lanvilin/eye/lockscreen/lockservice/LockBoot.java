/*
 * Runs on a received broadcast and reads SERVICE_ON from the default preferences: 1 opens
 * MainFragmentActivity and starts LockerService, 0 stops LockerService, and any other value does
 * nothing.
 */
package com.lanvilin.eye.lockscreen.lockservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LockBoot extends BroadcastReceiver{
	int SERVICE_ON;
	SharedPreferences share;
	@Override
	public void onReceive(Context context, Intent intent) {
		share = PreferenceManager.getDefaultSharedPreferences(context);
		SERVICE_ON = share.getInt("SERVICE_ON", 0);
		if(SERVICE_ON == 1){
			Intent i = new Intent(context, MainFragmentActivity.class);
            // Starting an activity from a receiver's non-activity Context requires
            // FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(i);
            context.startService(new Intent(context,LockerService.class));
		}
		else if(SERVICE_ON==0){
			Intent i = new Intent(context, LockerService.class);
			context.stopService(i);
		}
}
}
