/*
 * Abstracts one swing slot, so callers can read its id, write it, or pull its swing from an event.
 */
package com.nortatra.Fragments.Swings.SwingGetterAndSetter;

import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Model.SingleSwing;

public interface ISwingGetterAndSetter
{
    Integer getCurrentSingleSwingId();
    SingleSwing getCurrentSingleSwing(SwingCalculatedEvent e);
    void setCurrentSingleSwing(Integer currentSingleSwingId);
}
