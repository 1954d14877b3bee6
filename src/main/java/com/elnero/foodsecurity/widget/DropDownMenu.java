/*
 * Builds a popup menu from items added with addItem and shows it below an anchor view. Each call
 * to showMenuAsAnchor builds a new vertical list with one TextView per item, in insertion order,
 * with the item's icon on the left. It wraps that list in a new PopupWindow, which the popupWindow
 * field then holds. A tap on a line passes that item to the listener; the tap itself does not
 * close the popup, and dismiss does.
 */
package com.elnero.foodsecurity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnero.foodsecurity.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that drops down under the view it is shown at, one line a item with its icon.
 */
public class DropDownMenu {

    /**
     * An item of the menu; itemId tells the listener which one was chosen.
     */
    public static class Menu {
        public final String title;
        public final int icon;
        public final int itemId;

        Menu(String title, int icon, int itemId) {
            this.title = title;
            this.icon = icon;
            this.itemId = itemId;
        }
    }

    public interface OnDropDownMenuItemListener {
        void onDropDownMenuItemSelected(Menu item);
    }

    private final Context context;
    private final List<Menu> items = new ArrayList<>();
    private OnDropDownMenuItemListener listener;
    private int backgroundColor;
    private int textColor;
    /**
     * Popup width, in pixels or as a LayoutParams constant; setWidthwithAnchor replaces it for
     * later shows.
     */
    private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
    private PopupWindow popupWindow;

    public DropDownMenu(Context context) {
        this.context = context;
    }

    public void setOnDropDownMenuItemListener(OnDropDownMenuItemListener listener) {
        this.listener = listener;
    }

    public void addItem(String title, int icon, int itemId) {
        items.add(new Menu(title, icon, itemId));
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setWidthwithAnchor(int width) {
        this.width = width;
    }

    public void showMenuAsAnchor(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(backgroundColor);
        // The same value pads each line on all sides, and half of it is the gap between icon and
        // text.
        int padding = UIHelper.dip2px(context, 12);
        for (final Menu item : items) {
            TextView line = new TextView(context);
            line.setText(item.title);
            line.setTextColor(textColor);
            // An icon of 0 means no resource, so the line shows no icon.
            line.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            line.setCompoundDrawablePadding(padding / 2);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(padding, padding, padding, padding);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDropDownMenuItemSelected(item);
                    }
                }
            });
            list.addView(line);
        }
        // The popup is focusable, so it takes key and touch focus while open. Colours and width
        // are read at this point, so setter calls made after showing apply only to the next show.
        popupWindow = new PopupWindow(list, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
