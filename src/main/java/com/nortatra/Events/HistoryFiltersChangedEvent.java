/*
 * Event carrying a map from filter predicate to filter. The constructor stores the caller's map
 * object itself, so later changes the caller makes to it show through getFilters.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;

import java.util.HashMap;
import java.util.Map;

public class HistoryFiltersChangedEvent extends Event {

    private Map<ILightweightSwingFactory.FilterPredicate, ILightweightSwingFactory.Filter> filters = new HashMap<>();

    public HistoryFiltersChangedEvent(Map<ILightweightSwingFactory.FilterPredicate, ILightweightSwingFactory.Filter> filters) {
        // Replaces the empty HashMap from the initializer; passing null leaves the field null.
        this.filters = filters;
    }

    public Map<ILightweightSwingFactory.FilterPredicate, ILightweightSwingFactory.Filter> getFilters() {
        return filters;
    }

}
