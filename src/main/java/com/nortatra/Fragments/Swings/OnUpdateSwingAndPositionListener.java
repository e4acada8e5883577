package com.nortatra.Fragments.Swings;

import com.nortatra.Model.SingleSwing;
import com.nortatra.UI.Slider;

/**
 *This interface is used by the slider in order to ask the listener to change the current swing
 */

public interface OnUpdateSwingAndPositionListener
{
    /**
     * Asks the listener to switch to the given swing at the given position
     * @param slider the slider making the request
     * @param newSwing the actual swing
     * @param correspondingPosition the final position of the newSwing
     * @param newDisplayMode the actual display mode
     * @param mirrored whether the swing is mirrored
     */
    void onUpdateSwingAndPosition(Slider slider, SingleSwing newSwing, int correspondingPosition, boolean newDisplayMode, boolean mirrored);
}
