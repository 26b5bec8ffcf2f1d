/*
 * Binds a list of captured notification records to list rows, showing each one's ticker text, the
 * source app's icon and an HH:mm time, and launching the source app when a row is tapped. getView
 * reuses recycled rows through a holder stored in the view tag, and looks up the icon and launch
 * target through the PackageManager by package name. Taps go through Open_Notification, which
 * first asks isSystemApp whether the package shares the platform's signing certificate.
 */
package com.lanvilin.eye.lockscreen.notificationdata;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilin.eye.lockscreen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MyBaseAdapter extends BaseAdapter {

	ArrayList<Notification_Data> myList;
	LayoutInflater inflater;
	Context context;
	
	int PASSWORD_ON;
	PackageManager mPackageManager;

	SharedPreferences share;
	String classname;


	public MyBaseAdapter(Context context, ArrayList<Notification_Data> apps) {
		this.myList = apps;
		this.context = context;
		inflater = LayoutInflater.from(this.context);

        share = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Read once at construction, so a later change to this preference is not seen by an
        // existing adapter.
        PASSWORD_ON = share.getInt("PASSWORD_ON", 0);


	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder mViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_list_item, null);
			mViewHolder = new MyViewHolder();
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) convertView.getTag();
		}

		mViewHolder.tvDesc = detail(convertView, R.id.tvDesc,myList.get(position)._noti_ticker );
		// Both text views first get the ticker text; tvTime is overwritten below with the
		// formatted time.
		mViewHolder.tvTime = detail(convertView, R.id.tvTime,myList.get(position)._noti_ticker );
		
		mViewHolder.main_layout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
		
		
		// GET app_icon
		Drawable app_icon = null;
		ApplicationInfo ai = null;
		mPackageManager = context.getPackageManager();
		try {

			 ai = mPackageManager.getApplicationInfo(myList.get(position)._noti_pkgname, 0);
			app_icon = ai.loadIcon(mPackageManager);

		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
			app_icon = null;
			e.printStackTrace();
		}
		
		mViewHolder.ivIcon = detail(convertView, R.id.ivIcon,app_icon );
		
		// The timestamp is formatted in the default time zone and parsed back with Date(String),
		// which reads it as local time, so the hours and minutes match the local clock; for
		// example 9:05:30 local becomes "09:05".
		Date date = new Date(myList.get(position)._noti_time);
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
		String datestring = format.format(date);
		Date date1 = new Date(datestring);
		
		String h = String.format("%02d", date1.getHours());
		String m = String.format("%02d", date1.getMinutes());
		String time = h+":"+m;
		
		mViewHolder.tvTime.setText(time);
		
		classname = ai != null ? ai.className : null;
		
		mViewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The package is read from NLService.myList at this row's position, not from this
				// adapter's list, so a tap opens whichever app sits at that position there.
				Open_Notification(NLService.myList.get(position)._noti_pkgname);
			}
		});

		return convertView;
	}

	private class MyViewHolder {
		ImageView ivIcon;
		TextView tvTime, tvDesc;
		RelativeLayout main_layout;
	}

	private TextView detail(View v, int resId, String text) {
		TextView tv = (TextView) v.findViewById(resId);
		tv.setText(text);
		return tv;
	}

	@SuppressLint("NewApi")
	private ImageView detail(View v, int resId, Drawable icon) {
		ImageView iv = (ImageView) v.findViewById(resId);
		iv.setBackground(icon);
		return iv;
	}
	
	/**
	 * Shifts an instant by the local offset: it writes the time as GMT, then parses that text as
	 * local time, so in a zone two hours ahead 10:00 local becomes 08:00 local; on a parse failure
	 * the unshifted date is returned.
	 */
	private Date getGMTDate(long date){
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        Date temp = new Date(date);
      
        try {
            temp = dateFormatLocal.parse(dateFormatGmt.format(temp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        return temp;
         
      }

	/**
	 * Packages signed with the platform certificate are never launched.
	 */
	protected void Open_Notification(String packageName) {
		if (!isSystemApp(packageName)) {
			try {
				Intent notifIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				// Packages with no launchable activity are skipped without any message.
				if (notifIntent == null) return;

				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifIntent, 0);

				contentIntent.send(context, 0, notifIntent);
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isSystemApp(String PKG_NAME) {
		boolean result = false;
		try {
			PackageInfo targetPkgInfo = context.getPackageManager().getPackageInfo(PKG_NAME, PackageManager.GET_SIGNATURES);
			PackageInfo sys = context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
			// Only the first signature of each package is compared; an uninstalled package counts
			// as not a system app.
			result = (sys.signatures[0].equals(targetPkgInfo.signatures[0]));

		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}

}
