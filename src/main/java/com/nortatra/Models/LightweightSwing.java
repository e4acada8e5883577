package com.nortatra.Models;

/**
 * A no-payload swing; does not have raw swing data.
 */
public class LightweightSwing extends AbstractSwing {
    /**
     * Object.clone gives a shallow copy of the inherited fields.
     */
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public LightweightSwing clone() throws CloneNotSupportedException {
        return (LightweightSwing)super.clone();
    }
}
