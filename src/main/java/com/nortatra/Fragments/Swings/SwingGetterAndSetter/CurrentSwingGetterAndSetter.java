/*
 * Binds the swing accessor to the current swing slot: the id is read from and written to the
 * application's SwingFactory, and the swing itself is taken from a SwingCalculatedEvent.
 */
package com.nortatra.Fragments.Swings.SwingGetterAndSetter;

import com.nortatra.Application.Application;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Model.SingleSwing;

public class CurrentSwingGetterAndSetter implements ISwingGetterAndSetter
{
    @Override
    public Integer getCurrentSingleSwingId()
    {
        // Returns null when there is no Application instance yet, instead of failing.
        return Application.instance() == null ? null : Application.instance().SwingFactory().getCurrentSingleSwingId();
    }

    @Override
    public SingleSwing getCurrentSingleSwing(SwingCalculatedEvent e)
    {
        return e.getCurrentSingleSwing();
    }

    @Override
    public void setCurrentSingleSwing(Integer currentSingleSwingId)
    {
        // Writes are dropped without notice when there is no Application instance.
        if(Application.instance() == null)
            return;
        Application.instance().SwingFactory().setCurrentSingleSwingId(currentSingleSwingId);
    }
}
