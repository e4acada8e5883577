/*
 * Builds a menu fragment for comparing two swings, in which every button publishes a
 * TwoSwingsAttachEvent carrying a short code. The attach button also toggles a local attached flag
 * and its own selected state, and setAttached lets outside code set both without publishing. As an
 * IHelpingContainer, the fragment inflates a help page with two callouts. Each callout is placed
 * just left of its target view once its own size is known.
 */
package com.nortatra.Fragments.Swings;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Events.TwoSwingsAttachEvent;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.R;
import com.nortatra.UI.AndroidUtilities;
import com.nortatra.UI.LinearLayout;

public class CompareSwingsMenuContainer extends BaseFragment implements IHelpingContainer{

    private View attachButton;
    private View compareFragmentSwingPositions;
    /**
     * Mirrors the attach button's selected state; clicks toggle it and setAttached overwrites it.
     */
    private boolean attached = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compare_swings_menu, container, false);
        attachButton = view.findViewById(R.id.two_swings_attach);
        compareFragmentSwingPositions = view.findViewById(R.id.compare_fragment_swing_positions);
        attachButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The flag is flipped before the event is built: from detached, a click sets
                // attached to true, sends code 0 and selects the button; the next click sends code
                // 1.
                attached = !attached;
                publishEvent(new TwoSwingsAttachEvent(!attached ? (short) 1 : (short) 0));
                view.setSelected(attached);
            }
        });
        // Each of the remaining buttons sends a fixed code and leaves attached unchanged: top 5,
        // 1_2 2, 1_4 3, 3_4 4, hit 6.
        view.findViewById(R.id.two_swings_top).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                publishEvent(new TwoSwingsAttachEvent((short) 5));
            }
        });
        view.findViewById(R.id.two_swings_1_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                publishEvent(new TwoSwingsAttachEvent((short) 2));
            }
        });
        view.findViewById(R.id.two_swings_1_4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                publishEvent(new TwoSwingsAttachEvent((short) 3));
            }
        });
        view.findViewById(R.id.two_swings_3_4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                publishEvent(new TwoSwingsAttachEvent((short) 4));
            }
        });
        view.findViewById(R.id.two_swings_hit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                publishEvent(new TwoSwingsAttachEvent((short) 6));
            }
        });
        return view;
    }

    @Override
    public void fillHelpViewAdapter(HelpScreenAdapter adapter) {
        // Inflated with the application context and no parent. The callouts' layout params are
        // cast to RelativeLayout.LayoutParams below, so each callout's parent in this layout must
        // be a RelativeLayout, or the cast throws.
        View view = LayoutInflater.from(Application.instance()).inflate(R.layout.help_compare_menu, null);

        final LinearLayout helpCompareScreenLink = ((LinearLayout) view.findViewById(R.id.help_compare_screen_link));
        TextView tv = ((TextView) helpCompareScreenLink.findViewById(R.id.help_text));
        tv.setText(Html.fromHtml(Application.instance().getString(R.string.help_compare_screen_link)));

        // Placement waits for a size change because the callout's own width w is needed to put it
        // left of the attach button.
        helpCompareScreenLink.setOnSizeChangedListener(new LinearLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Skips placement while the fragment has no activity; the listener stays
                // registered, so a later size change can still place the callout.
                if(getBaseActivity() == null)
                    return;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) helpCompareScreenLink.getLayoutParams();
                // nTop receives the button's relative left and nLeft its relative top; below,
                // nLeft becomes topMargin and nTop is used for leftMargin.
                int nTop = AndroidUtilities.getRelativeLeft(attachButton);
                int nLeft = AndroidUtilities.getRelativeTop(attachButton);

                // The listener is removed before setLayoutParams so that the relayout it requests
                // does not run this placement again.
                helpCompareScreenLink.setOnSizeChangedListener(null);
                lp.height = attachButton.getHeight();
                lp.topMargin = nLeft;
                // The callout's right edge ends 10 px before the button: with a relative left of
                // 600 and a callout width of 200, leftMargin is 600 - 200 - 10 = 390.
                lp.leftMargin = nTop - w - 10;

                helpCompareScreenLink.setLayoutParams(lp);
            }
        });

        final LinearLayout helpCompareScreenLinkJump = ((LinearLayout)view.findViewById(R.id.help_compare_screen_link_jump));
        tv = ((TextView)helpCompareScreenLinkJump.findViewById(R.id.help_text));
        tv.setText(Html.fromHtml(Application.instance().getString(R.string.help_compare_screen_link_jump)));

        helpCompareScreenLinkJump.setOnSizeChangedListener(new LinearLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) helpCompareScreenLinkJump.getLayoutParams();
                int[] location = new int[2];
                // This callout uses screen coordinates from getLocationOnScreen instead of
                // AndroidUtilities, and it has no activity check.
                compareFragmentSwingPositions.getLocationOnScreen(location);

                int nLeft = location[0];
                int nTop = location[1];

                helpCompareScreenLinkJump.setOnSizeChangedListener(null);
                lp.height = compareFragmentSwingPositions.getHeight();
                lp.topMargin = nTop;
                // The same 10 px gap as above: with the target at screen x 50 and w 30, leftMargin
                // is 10.
                lp.leftMargin = nLeft - w - 10;

                helpCompareScreenLinkJump.setLayoutParams(lp);
            }
        });
        adapter.addView(view);
    }


    /**
     * Publishes no event. The button is updated only once the view exists and only when its
     * selection differs, and the flag is stored either way.
     */
    public void setAttached(boolean attached) {
        this.attached = attached;

        if (attachButton != null) {
            if (attachButton.isSelected() != attached) {
                attachButton.setSelected(attached);
            }
        }
    }
}
