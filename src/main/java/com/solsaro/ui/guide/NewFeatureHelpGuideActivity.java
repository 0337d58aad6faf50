/*
 * Full-screen guide that steps through an array of drawable resource ids passed in the intent,
 * showing one image per tap and closing itself after the last. show launches it; onCreate reads
 * the array and shows the first image through next, and each tap on the image calls next again.
 */
package com.solsaro.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.solsaro.publics.R;

public class NewFeatureHelpGuideActivity extends SuperFragmentActivity 
implements View.OnClickListener  {
	public static final String IMAGES = "IMAGES";


	public static void show(Activity mContext, int[] pics) {
		Intent intent = new Intent();
		intent.setClass(mContext, NewFeatureHelpGuideActivity.class);
		// The array travels as an int-array extra under IMAGES and is read back in onCreate.
		intent.putExtra(IMAGES, pics);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.v_popup_enter, R.anim.v_popup_exit);
	}

	private int[] pics = null;
	private int currentIndex = 0;
	private ImageView mImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(-2);
		setContentView(R.layout.action_guide_pager_new_function);
		mImageView = (ImageView) findViewById(R.id.imageView);
		mImageView.setOnClickListener(this);
		ScrollView v2 = (ScrollView) findViewById(R.id.scrollView);
		// Consume all touches so the guide cannot be scrolled manually
		v2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		pics = getIntent().getIntArrayExtra(IMAGES);
		next();
	}


    @Override
    public void onClick(View v) {
        int l_id = v.getId();
        if (l_id == R.id.imageView) {
            next();
        }
    }
	

	/**
	 * Shows pics[currentIndex] and then advances. With two pics, onCreate shows index 0 and the
	 * first tap shows index 1. The second tap finds currentIndex equal to the length and finishes.
	 * A null or empty array finishes straight from onCreate.
	 */
	public void next() {
		if (pics == null || pics.length ==0 || pics.length == currentIndex) {
			finish();
		} else {
			mImageView.setImageResource(pics[currentIndex]);
			currentIndex++;
		}
	}

}
