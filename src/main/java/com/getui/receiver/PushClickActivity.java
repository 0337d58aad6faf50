/*
 * Invisible activity that handles taps on push notifications and decides where to go. If the user
 * is not logged in, it opens the login index. Otherwise it reads the destination nested by
 * GTPushReceiver: chat pushes open a single or group chat, other destinations start only when they
 * resolve to this app's own package, and anything else goes to the main activity. It finishes
 * itself on every path.
 */
package com.getui.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.applib.model.PushBodyBean;
import com.solsaro.application.BaseApplication;
import com.solsaro.publics.activity.IndexActivity;
import com.solsaro.publics.application.CommonApplication;

public class PushClickActivity extends Activity {

	/**
	 * Extra keys written by GTPushReceiver's chat case and read below.
	 */
	public static String OTHER_PUSH_ACTION = "otherPublhAction";
	public static String OTHER_PUSH_DATE = "otherPublhDate";
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Intent i = this.getIntent();
		
		// An empty login value sends the user to the index screen, and the push destination is
		// discarded.
		if (TextUtils.isEmpty(BaseApplication.getIsLogin())) {
			Intent reloginIntent = new Intent(this, IndexActivity.class);
			startActivity(reloginIntent);
		}else{
			Intent pushIntent = (Intent) i.getParcelableExtra(GTPushReceiver.PUSH_DEST);
			if(pushIntent != null && (!TextUtils.isEmpty(pushIntent.getStringExtra(OTHER_PUSH_ACTION)))){
				String action = pushIntent.getStringExtra(OTHER_PUSH_ACTION);
				// For chat actions, the receiver always puts a body bean next to the action.
				PushBodyBean bean = (PushBodyBean)pushIntent.getSerializableExtra(OTHER_PUSH_DATE);
				if(!TextUtils.isEmpty(action)){
					switch (action) {
					case "Im.Char.Single":
						CommonApplication.getInstance().getIim().launchSingleChat(this, bean.imId, bean.userId);
						break;
					case "Im.Char.Group":
						CommonApplication.getInstance().getIim().launchGroupChat(this, bean.imId);
						break;
					default:
						Log.i("TT", "PushClickActivity 为找到特殊动作");
						break;
					}
				}else{
					Log.i("TT", "PushClickActivity 动作为空");
				}
			}else{
				// Destinations that resolve to no activity, or to another package's activity, fall
				// back to the main activity.
				if(pushIntent != null && isOwnComponent(pushIntent)){
					// Strips the URI read and write grant flags before starting the nested intent.
					pushIntent.setFlags(pushIntent.getFlags()
							& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
					startActivity(pushIntent);
				}else{
					CommonApplication.getInstance().gotoMainActivity(this);
				}
			}
		}
		finish();
	}

	/**
	 * resolveActivity returns null when nothing handles the intent, which counts as not our own.
	 */
	private boolean isOwnComponent(Intent intent) {
		ComponentName cn = intent.resolveActivity(getPackageManager());
		return cn != null && getPackageName().equals(cn.getPackageName());
	}

}
