/*
 * Same contract as the current-swing accessor, but bound to the second slot: ids go through the
 * SwingFactory's second-swing id, and the swing comes from the event's second swing.
 */
package com.nortatra.Fragments.Swings.SwingGetterAndSetter;

import com.nortatra.Application.Application;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Model.SingleSwing;

public class SecondSwingGetterAndSetter implements ISwingGetterAndSetter
{
    @Override
    public Integer getCurrentSingleSwingId()
    {
        // Returns null when there is no Application instance yet.
        return Application.instance() == null ? null : Application.instance().SwingFactory().getSecondSingleSwingId();
    }

    @Override
    public SingleSwing getCurrentSingleSwing(SwingCalculatedEvent e)
    {
        return e.getSecondSingleSwing();
    }

    @Override
    public void setCurrentSingleSwing(Integer currentSingleSwingId)
    {
        // Writes are dropped without notice when there is no Application instance.
        if(Application.instance() == null)
            return;
        Application.instance().SwingFactory().setSecondSingleSwingId(currentSingleSwingId);
    }
}
