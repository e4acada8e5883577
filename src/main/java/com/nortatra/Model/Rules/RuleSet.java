/*
 * Collects a family of rules and runs them on one swing: evaluate calls each rule from getRules,
 * keeps those that report themselves applicable, and returns them ordered by ascending priority,
 * then ascending severity.
 */
package com.nortatra.Model.Rules;

import com.nortatra.Model.SingleSwing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class RuleSet {

    protected abstract List<Rule> getRules();

    public abstract String getName();

    public List<Rule> evaluate(SingleSwing swing) {
        List<Rule> applicables = new ArrayList<>();
        for (Rule r : getRules()) {
            r.evaluate(swing);
            if (r.isApplicable()) {
                applicables.add(r);
            }
        }
        // sort by priority, then by severity
        Collections.sort(applicables, new Comparator<Rule>() {
            public int compare(Rule a, Rule b) {

                int comp = 0;
                if (a.getPriority() == b.getPriority()) {
                    // Subtraction compare: priority 1 against 3 gives -2, so the lower number
                    // sorts first; equal priorities fall back to severity the same way.
                    comp = a.getSeverity() - b.getSeverity();
                }
                else {
                    comp = a.getPriority() - b.getPriority();
                }
                return comp;
            }
        });
        return applicables;
    }

}
