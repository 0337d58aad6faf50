/*
 * Makes the back key exit in two presses: a second press within 2000 ms of the last one finishes
 * this activity and broadcasts an action asking other activities to finish.
 */
package com.solsaro.parent.activity.base;

import android.content.Intent;
import android.widget.Toast;

import com.example.client_util.R;
import com.solsaro.application.BaseApplication;

public class MainBaseActivity extends BaseFragmentActivity{
	private long 	 mExitAppTime = 0L;
	
	@Override
	public void onBackPressed() {
		// mExitAppTime starts at 0, so the first press always takes the toast branch.
		if (System.currentTimeMillis() - mExitAppTime < 2000) {
			finish();
			Intent intentFinshAllActivity = new Intent();
			intentFinshAllActivity.setAction("action.finishActivity");
			BaseApplication.getInstance_2().sendBroadcast(intentFinshAllActivity);
		}else {
			mExitAppTime = System.currentTimeMillis();
			Toast.makeText(this, getString(R.string.z_toast_exit_app), Toast.LENGTH_SHORT).show();
		}
	}
}
