/*
 * Shows a message dialog built from the dialog_normal layout, set up through chained setters that
 * each return the dialog. Buttons are kept in left, right, middle order, and btnNum shows the
 * first N of them, so three texts fill left, right, then middle. Each button dismisses the dialog
 * until setOnBtnClickL replaces its listener. show and dismiss play the optional animators on the
 * root layout; the real dismissal is done by the callback the dismiss animator receives.
 */
package com.elnero.foodsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.base.BaseAnimatorSet;
import com.elnero.foodsecurity.interfaces.OnBtnClickL;

/**
 * A message and one to three buttons (cancel, then confirm by default). Style 0 shows the title
 * line, style 1 only the message.
 */
public class NormalDialog extends Dialog {

    private final TextView mTitle;
    private final TextView mContent;
    /**
     * Index 0 is left, 1 right and 2 middle; every loop over the buttons relies on this order.
     */
    private final Button[] mButtons = new Button[3];
    private int mBtnNum = 2;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private final View mRoot;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        mRoot = findViewById(R.id.ll_dialog);
        mTitle = (TextView) findViewById(R.id.tv_dialog_title);
        mContent = (TextView) findViewById(R.id.tv_dialog_content);
        mButtons[0] = (Button) findViewById(R.id.btn_dialog_left);
        mButtons[1] = (Button) findViewById(R.id.btn_dialog_right);
        mButtons[2] = (Button) findViewById(R.id.btn_dialog_middle);
        // Two default texts also set the button count to 2, which hides the middle button.
        btnText(context.getString(R.string.cancel), context.getString(R.string.ok));
        for (Button button : mButtons) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public NormalDialog content(String content) {
        mContent.setText(content);
        return this;
    }

    public NormalDialog style(int style) {
        mTitle.setVisibility(style == 1 ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        // Clamped to the range 1 to 3, so 0 or a negative count still shows the left button and 5
        // shows all three.
        mBtnNum = Math.max(1, Math.min(3, btnNum));
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i].setVisibility(i < mBtnNum ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public NormalDialog btnText(String... texts) {
        // The count follows the number of texts, so btnText("a") hides the other two buttons;
        // texts past the third are ignored.
        btnNum(texts.length);
        for (int i = 0; i < texts.length && i < mButtons.length; i++) {
            mButtons[i].setText(texts[i]);
        }
        return this;
    }

    public NormalDialog showAnim(BaseAnimatorSet anim) {
        mShowAnim = anim;
        return this;
    }

    public NormalDialog dismissAnim(BaseAnimatorSet anim) {
        mDismissAnim = anim;
        return this;
    }

    /**
     * The listeners in the buttons' order, left to right.
     */
    public void setOnBtnClickL(final OnBtnClickL... listeners) {
        for (int i = 0; i < listeners.length && i < mButtons.length; i++) {
            final OnBtnClickL listener = listeners[i];
            // This replaces the default dismissing listener. A non-null listener must dismiss the
            // dialog itself if it should close, and a null entry keeps the dismiss behaviour.
            // Buttons beyond the listeners given keep their current listener.
            mButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        if (mShowAnim != null) {
            mShowAnim.playOn(mRoot, null);
        }
    }

    @Override
    public void dismiss() {
        // The animator is cleared before it plays, so a second dismiss during the animation closes
        // the window at once, and later dismissals of this dialog have no animation.
        if (mDismissAnim != null && isShowing()) {
            BaseAnimatorSet anim = mDismissAnim;
            mDismissAnim = null;
            anim.playOn(mRoot, new Runnable() {
                @Override
                public void run() {
                    NormalDialog.super.dismiss();
                }
            });
        } else {
            super.dismiss();
        }
    }
}
