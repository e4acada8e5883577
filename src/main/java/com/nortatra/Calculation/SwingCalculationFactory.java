/*
 * Converts stored FullSwing records to calculated SingleSwing objects and back. toSingleSwing
 * decodes the raw bytes, then sends the swing to ShortMotionFinder or to the shared calculation
 * engine depending on the unit version, and returns null when the engine rejects the swing or
 * throws. toFullSwing serializes a SingleSwing into a new FullSwing for the given club and
 * session.
 */
package com.nortatra.Calculation;

import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Interfaces.Calculation.ISwingCalculationFactory;
import com.nortatra.Interfaces.Calculation.SwingCalculation;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.SwingbyteSession;

public class SwingCalculationFactory implements ISwingCalculationFactory {
    /**
     * Static, so every factory instance and every caller of getSwingCalc share one engine object.
     */
    private static SwingCalculation calcEngine = new NativeSwingCalculation();

    @Override
    public SwingCalculation getSwingCalc() {
        return calcEngine;
    }

    @Override
    public SingleSwing toSingleSwing(FullSwing swing) {
        SingleSwing s = SingleSwing.FromByteArrayLite(swing.uuid(), swing.raw(), swing.club(), swing.unitVersion());
        s.DbId = swing.id();

        if (swing.target() != null)
            s.target = swing.target();

        // Only a unit version of exactly 65536 takes the ShortMotionFinder path, and its result is
        // returned without the validity check and exception handling below.
        if (swing.unitVersion().intValue() == 65536) {
            ShortMotionFinder calc = new ShortMotionFinder(Application.instance());
            calc.setClub(swing.club());
            return calc.calculate(s);
        } else {
            SwingCalculation calc = getSwingCalc();

            try {
                boolean valid = calc.CalculateSwing(s);

                if (valid) {
                    Logger.info(SwingCalculationFactory.this.getClass(), "Swing data has been read successfully");
                } else {
                    Logger.info(SwingCalculationFactory.this.getClass(), "Swing marked Invalid after precalculation");
                    return null;
                }
            } catch (Throwable e) {
                Logger.error(SwingCalculationFactory.this.getClass(), "Error deserializing data", e);
                return null;
            }
            return s;
        }
    }

    @Override
    public FullSwing toFullSwing(SingleSwing swing, Club club, SwingbyteSession session) {
        FullSwing fs = new FullSwing();

        fs.raw(swing.ToByteArrayLite());
        fs.club(club);
        fs.isDeleted(false);
        // Location and rating start at zero and the record starts as not deleted.
        fs.lat(0.0);
        fs.lon(0.0);
        fs.rating(0);
        fs.recordDate(swing.CaptureDate.getTime());
        fs.swingbyteSession(session);
        fs.swingDesc(swing.getSummaryDescription());
        fs.uuid(swing.swingId());

        return fs;
    }
}
