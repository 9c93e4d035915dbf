/*
 * Logs the user out in response to app-wide broadcasts: a session-token error returns to
 * MainActivity, a start-login request opens LoginActivity, and login broadcasts are ignored.
 */
package com.vellarex.tzy_dk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellarex.framework.utils.AppUtil;
import com.vellarex.healthy.china.login.activity.login.LoginActivity;
import com.vellarex.tzy_dk.ui.main.MainActivity;

public class HttpErrorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.vellarex.jkzg.ACTION_SESSIONTOKEN_ERROR".equals(action)) {
					// The third argument is true here and false on the start-login path.
					AppUtil.logoutAppNoAlert(context, MainActivity.class, true);
		} else if (action.equals("com.vellarex.jkzg.ACTION_LOGIN")) {
			// login broadcasts need no handling here
		} else if("com.vellarex.jkzg.ACTION_START_LOGIN".equals(action)) {
			AppUtil.logoutAppNoAlert(context, LoginActivity.class, false);
		}
	}
}
