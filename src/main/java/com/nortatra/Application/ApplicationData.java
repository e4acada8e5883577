/*
 * Holds mutable per-process state: the id of the swing being worked on, the rules attached to it,
 * and the trainer configuration. All swing accessors lock on this object.
 */
package com.nortatra.Application;

import android.content.Context;

import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.TrainerConfig;

import java.util.Map;

public class ApplicationData {

    /**
     * -1 means no swing has been set yet.
     */
    private long currentSwingId = -1;
    private Map<Class<?>, Rule> currentSwingRules;

    public TrainerConfig Config;

    public ApplicationData(Context context) {
        Config = new TrainerConfig(context);
    }

    public synchronized void setCurrentSwingId(long currentSwingId) {
        this.currentSwingId = currentSwingId;
        // rules of the previous swing no longer apply
        if (currentSwingRules != null) {
            // Clears the map in place, so a map a caller got earlier from getCurrentSwingRules is
            // emptied as well. While no rules map has been set, only the id changes.
            currentSwingRules.clear();
        }
    }

    public synchronized long getCurrentSwingId() {
        return currentSwingId;
    }

    public synchronized Map<Class<?>, Rule> getCurrentSwingRules() {
        return currentSwingRules;
    }

    public synchronized void setCurrentSwingRules(Map<Class<?>, Rule> currentSwingRules) {
        this.currentSwingRules = currentSwingRules;
    }
}
