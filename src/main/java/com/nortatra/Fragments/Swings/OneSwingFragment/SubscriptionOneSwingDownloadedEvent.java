/*
 * Handles every one-swing-downloaded event by calling preselectSwingIfEmpty on the application's
 * swing factory. The event's own data is not read.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import com.nortatra.Application.Application;
import com.nortatra.Events.OneSwingDownloadedEvent;
import com.nortatra.Interfaces.Events.Subscription;

public class SubscriptionOneSwingDownloadedEvent extends Subscription<OneSwingDownloadedEvent>
{
    @Override
    public void onEvent(OneSwingDownloadedEvent event)
    {
        Application.instance().SwingFactory().preselectSwingIfEmpty();
    }
}
