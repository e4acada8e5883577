/*
 * A horizontal LinearLayout whose children are inflated text tabs. addTab gives each tab a click
 * handler bound to its index. setCurrentTab marks that child selected and the others not, then
 * tells the listener; currentTab starts at -1 so the first call always goes through. setEnabled is
 * passed down to every tab, and new tabs copy the widget's enabled state.
 */
package com.nortatra.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortatra.R;

/**
 * A row of text tabs with one current tab. As with TabHost, the listener hears of a tab only when
 * it becomes current, whether by a tap or by setCurrentTab.
 */
public class SingleTabWidget extends android.widget.LinearLayout {

    public interface OnTabChangedListener {
        void onTabChanged(int tabIndex);
    }

    private OnTabChangedListener onTabChangedListener;
    private int currentTab = -1;

    public SingleTabWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SingleTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(String title) {
        TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.single_tab_widget_tab, this, false);
        tab.setText(title);
        // The index is the child count before adding, so tabs are numbered 0, 1, 2 in order, and
        // any other child added to this layout would shift the numbers.
        final int index = getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        tab.setEnabled(isEnabled());
        addView(tab);
    }

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    public void setCurrentTab(int index) {
        // Asking for the current index again is ignored, so a tap on the current tab calls no
        // listener.
        if (index == currentTab)
            return;
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside the tabs, such as -1, deselects all of them and still reaches the
            // listener.
            getChildAt(i).setSelected(i == index);
        }
        if (onTabChangedListener != null)
            onTabChangedListener.onTabChanged(index);
    }

    /**
     * A disabled widget leaves its tabs untappable, so the current tab stays.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
