/*
 * Base for one swing check: a subclass's doEvaluate inspects a SingleSwing and fills the protected
 * fields, and callers then read the outcome through the getters; evaluate is the public entry and
 * simply delegates.
 */
package com.nortatra.Model.Rules;

import com.nortatra.Model.SingleSwing;

public abstract class Rule {

    protected int severity;
    protected int priority;
    protected String explanation;
    protected String suggestion;
    protected int clubPosition;
    protected String title;
    protected int displayMode = 2;
    /**
     * Stays false unless doEvaluate sets it; RuleSet keeps only rules reporting true.
     */
    protected boolean _isApplicable;

    public boolean isApplicable() {
        return _isApplicable;
    }

    public int getSeverity() {
        return severity;
    }

    public int getPriority() {
        return priority;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public int getClubPosition() {
        return clubPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void evaluate(SingleSwing swing) {
        doEvaluate(swing);
    }

    protected abstract void doEvaluate(SingleSwing swing);

}
