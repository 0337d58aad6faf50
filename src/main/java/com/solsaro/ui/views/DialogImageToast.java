/*
 * Shows a centred toast with an image and text as soon as it is constructed; no reference to the
 * toast is kept, so it cannot be cancelled afterwards.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsaro.publics.R;

public class DialogImageToast {

    public DialogImageToast(Activity context, int resId, int infoId) {
        // Duration 1 equals Toast.LENGTH_LONG; the four-argument constructor passes timelong
        // straight to setDuration, where 0 is LENGTH_SHORT.
        init(context, resId, infoId, 1);
    }
    public DialogImageToast(Activity context, int resId, int infoId, int timelong) {
        init(context, resId, infoId, timelong);
    }

    public void init(Activity context, int imageId, int textStr, int timelong) {
        LayoutInflater inflater = context.getLayoutInflater();

        // Attaches to the activity's view with that id when present and then returns that root
        // rather than the new layout.
        View layout = inflater.inflate(R.layout.dialog_image_toast,
                (ViewGroup) context.findViewById(R.id.dialog_image_toast_rl));

        ImageView image = (ImageView) layout.findViewById(R.id.dialog_image_toast_iv);
        image.setImageResource(imageId);

        TextView text = (TextView) layout.findViewById(R.id.dialog_image_toast_tv);
        text.setText(textStr);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(timelong);
        toast.setView(layout);
        toast.show();


    }
}
