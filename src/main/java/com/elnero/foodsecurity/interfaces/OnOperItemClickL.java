package com.elnero.foodsecurity.interfaces;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on one of ActionSheetDialog's items.
 */
public interface OnOperItemClickL {
    /**
     * position is the index of the tapped entry in the sheet's items.
     */
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
