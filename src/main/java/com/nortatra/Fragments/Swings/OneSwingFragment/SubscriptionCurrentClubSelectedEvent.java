/*
 * Forwards the club carried by each current-club-selected event to the action bar wrapper,
 * unchanged.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Interfaces.Events.Subscription;

public class SubscriptionCurrentClubSelectedEvent extends Subscription<CurrentClubSelectedEvent>
{
  private ActionBarCustomViewWrapper actionBarCustomViewWrapper;

  public SubscriptionCurrentClubSelectedEvent(ActionBarCustomViewWrapper actionBarCustomViewWrapper)
  {
    this.actionBarCustomViewWrapper = actionBarCustomViewWrapper;
  }

  @Override
  public void onEvent(CurrentClubSelectedEvent event)
  {
    actionBarCustomViewWrapper.setSelectionClub(event.getSelectedClub());
  }
}
