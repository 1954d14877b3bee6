/*
 * A dialog anchored to the bottom of the window that lists the given strings, one row each. A tap
 * on a row goes to the listener set by setOnOperItemClickL, and the cancel line dismisses the
 * dialog.
 */
package com.elnero.foodsecurity.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.interfaces.OnOperItemClickL;

/**
 * A sheet of choices at the bottom of the screen, with a cancel line under them.
 */
public class ActionSheetDialog extends Dialog {

    private final TextView mTitle;
    private OnOperItemClickL mOnOperItemClickL;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_action_sheet);
        Window window = getWindow();
        // getWindow can return null, in which case the dialog keeps its default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        mTitle = (TextView) findViewById(R.id.tv_sheet_title);
        ListView listView = (ListView) findViewById(R.id.lv_sheet);
        // Each string in items becomes one row, drawn with the item_action_sheet layout.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_action_sheet, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time. A row tap does not dismiss the dialog, and
                // with no listener it does nothing.
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this, so the call can be chained after the constructor.
     */
    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mTitle.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }
}
