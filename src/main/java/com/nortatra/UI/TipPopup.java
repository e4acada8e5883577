/*
 * A popup that shows a line of text next to an icon button, and stores a Rule and a 3D position
 * for whoever placed it. A mode value chooses the background drawable and decides the offset that
 * getShift returns. getShift gives x and y offsets from the view's own measured size, which lets
 * the caller place the popup so its pointer sits at the anchor. Click handlers for the text and
 * the button are set separately.
 */
package com.nortatra.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatra.Model.Rules.Rule;
import com.nortatra.R;

import min3d.vos.Number3d;

public class TipPopup extends LinearLayout {

    /**
     * Mode values for mode(int): updateBG and getShift handle left, right and bottom, but have no
     * case for top.
     */
    public static final int PMODE_LEFT = 0;
    public static final int PMODE_RIGHT = 1;
    public static final int PMODE_TOP = 2;
    public static final int PMODE_BOTTOM = 3;

    public boolean visibleSt = false;
    public int leftSh = 0;
    public int topSh = 0;

    private int _mode = PMODE_LEFT;

    private Rule rule;
    private Number3d position;

    private TextView tipText;
    private ImageView tipBtn;

    public TipPopup(Context context, AttributeSet attrs, Rule rule, Number3d position) {
        super(context, attrs);
        // The first background is popup_dl, the same drawable the bottom mode uses, even though
        // _mode starts as left; it changes only when mode(int) is called.
        setBackgroundResource(R.drawable.popup_dl);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        this.setLayoutParams(lp);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        tipText = new TextView(context);
        // The larger right padding leaves space between the text and the button next to it.
        tipText.setPadding(2, 3, 15, 0);

        this.addView(tipText);

        tipBtn = new ImageView(context);
        tipBtn.setImageResource(R.drawable.tip_btn);

        this.addView(tipBtn);

        this.rule = rule;
        this.position = position;
    }

    public void setButtonOnClickLisener(View.OnClickListener lis) {
        if (tipBtn != null) {
            tipBtn.setOnClickListener(lis);
        }
    }

    public void setTextOnClickLisener(View.OnClickListener lis) {
        if (tipText != null) {
            tipText.setOnClickListener(lis);
        }
    }

    public void setTextColor(int color) {
        if (tipText != null) {
            tipText.setTextColor(color);
        }
    }

    public void setText(String text) {
        if (tipText != null) {
            tipText.setText(text);
        }
    }

    public int mode() {
        return _mode;
    }

    /**
     * Changing the mode replaces the background at once.
     */
    public void mode(int value) {
        _mode = value;
        updateBG();
    }

    private void updateBG() {
        // A mode with no case here, such as top, keeps the current background.
        switch (_mode) {
            case PMODE_LEFT:
                this.setBackgroundResource(R.drawable.popup_l);
                break;

            case PMODE_RIGHT:
                this.setBackgroundResource(R.drawable.popup_r);
                break;

            case PMODE_BOTTOM:
                this.setBackgroundResource(R.drawable.popup_dl);
                break;
        }
    }

    /**
     * The offsets come from getWidth and getHeight, which Android reports as 0 until the view has
     * been laid out, so call this after layout; modes without a case return {0, 0}.
     */
    public int[] getShift() {
        int[] ret = new int[2];
        switch (_mode) {
            case PMODE_BOTTOM:
                // Bottom centres the popup horizontally and puts it above the anchor: width 200
                // with 10 padding on each side gives -(220)/2 = -110, and height 60 gives -65.
                ret[0] = -(this.getWidth() + this.getPaddingLeft() + this.getPaddingRight()) / 2;
                ret[1] = -(this.getHeight() + 5);
                break;
            case PMODE_RIGHT:
                ret[0] = -(this.getWidth() + 5);
                ret[1] = -(this.getHeight() + this.getPaddingBottom() + this.getPaddingTop()) / 2;
                break;
            case PMODE_LEFT:
                ret[0] = 0;
                ret[1] = -(this.getHeight() + this.getPaddingBottom() + this.getPaddingTop()) / 2;
                break;
        }
        return ret;
    }

    public Rule getRule() {
        return rule;
    }

    public Number3d getPosition() {
        return position;
    }
}
