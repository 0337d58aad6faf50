/*
 * Static helpers for screen size and view sizing. The display width and height are read once and
 * cached in static fields. The video helpers use them to size a view at a 4:3 ratio to the screen
 * width. The frame getters fill a Rect on the first call and return that same instance afterwards.
 */
package com.solsaro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class PhoneUtil {

    /**
     * -1 means not read yet. The checks test only the width, because both fields are set together.
     */
    private static int widthPixels = -1;
    private static int heightPixels = -1;
    public static final float Video_Size_Rate = 4f/3f;

    public static int[] getResolution(Context context) {
    	int[] resolutions = null;
    	if (widthPixels > 0) {
    		resolutions = new int[]{widthPixels, heightPixels};
    	} else {
    		DisplayMetrics dm = new DisplayMetrics();
            getWindowManger(context).getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
            resolutions = new int[]{widthPixels, heightPixels};
    	}
        return resolutions;
    }

    public static WindowManager getWindowManger(Context context){
        return (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void fixFullScreenMicroVideoSize(View view){
    	int[] dev = getResolution(view.getContext());
    	int width = dev[0];
    	// Height is width divided by 4/3; for example, a 1080-pixel-wide screen gives a 1080×810
    	// view.
    	int height = (int)(width / Video_Size_Rate);
		resize(view, width, height);
    }

    public static void fixFullScreenVideoRecordSize(View view){
    	int[] dev = getResolution(view.getContext());
    	int width = dev[0];
    	// Height is width times 4/3; for example, 1080 wide gives 1440 high, a portrait frame.
    	int height = (int)(width * Video_Size_Rate);
		resize(view, width, height);
    }

    public static void resize(View view, int width, int height){
    	// The view must already have layout params. They are edited in place and set again, so the
    	// view is laid out anew.
    	ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		lp.height = height;
		view.setLayoutParams(lp);
    }

    public static int getScreenWidth(Context context) {
    	if (widthPixels <= 0) {
    		getResolution(context);
    	}
    	return widthPixels;
    }
    
    private static Rect mAppDisplayFrame;
    
    /**
     * 获取应用显示区域，不包含顶部Action Bar，和底部虚拟键盘部分。<br>
     * <br>仅在第一次调用该接口时从系统获取显示区域，之后返回缓存的结果。
     */
    public static Rect getAppDisplayFrame(Activity act) {
    	if (mAppDisplayFrame == null) {
    		mAppDisplayFrame = new Rect();
        	// Later calls return this same Rect, even for another Activity, and callers that
        	// modify it change the cache.
        	act.getWindow().getDecorView().getWindowVisibleDisplayFrame(mAppDisplayFrame);
    	}
    	return mAppDisplayFrame;
    }
    
    private static Rect mAppMainViewFrame;
    
    /**
     * 获取应用主界面区域，即Content所在区域
     */
    public static Rect getAppMainViewFrame(Activity act) {
    	if (mAppMainViewFrame == null) {
    		mAppMainViewFrame = new Rect();
    		// getDrawingRect gives the content view's bounds in its own coordinates, so left and
    		// top are its scroll offsets, not its screen position.
    		act.getWindow().findViewById(android.R.id.content).getDrawingRect(mAppMainViewFrame);
    	}
    	return mAppMainViewFrame;
    }
}
