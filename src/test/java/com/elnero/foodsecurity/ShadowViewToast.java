package com.elnero.foodsecurity;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast that keeps its view, a LinearLayout holding the text, as on the SDK 29 that the
 * app targets; Robolectric's own toast has no view.
 */
@Implements(Toast.class)
public class ShadowViewToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Built through ShadowToast, so ShadowToast.getTextOfLatestToast still reads the text.
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout view = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        view.addView(message);
        // Code that reads getView() gets the layout, with the message as its child 0.
        toast.setView(view);
        return toast;
    }
}
