/*
 * Small working replacement for MagicIndicator's LinePagerIndicator: a line under the selected
 * tab, as wide as its text (MODE_WRAP_CONTENT) or as the tab (MODE_MATCH_EDGE).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;

    public LinePagerIndicator(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new LinearLayout.LayoutParams(0, (int) (3 * context.getResources().getDisplayMetrics().density)));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        int left = selectedTitle.getLeft();
        int width = selectedTitle.getWidth();
        if (mode == MODE_WRAP_CONTENT && selectedTitle instanceof TextView) {
            int textWidth = (int) ((TextView) selectedTitle).getPaint().measureText(((TextView) selectedTitle).getText().toString());
            left += (width - textWidth) / 2;
            width = textWidth;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.width = width;
        params.leftMargin = left;
        setLayoutParams(params);
    }
}
