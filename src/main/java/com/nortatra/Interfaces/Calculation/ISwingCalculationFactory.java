package com.nortatra.Interfaces.Calculation;

import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.SwingbyteSession;

/**
 * Implementations of this interface responsible for creating
 * all variations of the SwingS and Calculations
 */
public interface ISwingCalculationFactory {
    /**
     * Creates the calculation and converts between SingleSwing and FullSwing.
     */
    public SwingCalculation getSwingCalc();
    /**
     * The club and session are passed in because a SingleSwing alone does not carry them.
     */
    public FullSwing toFullSwing(SingleSwing singleSwing, Club club, SwingbyteSession session);
    public SingleSwing toSingleSwing(FullSwing fullSwing);
}
