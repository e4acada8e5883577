/*
 * Computes adjusted club length and lie from a club's measurements.
 */
package com.nortatra.Interfaces.Persistence.Factories;

public interface IClubAdjustment
{
    double lengthAdjustment(double originalLength, boolean isLefty, double lie);
    double lieAdjustment(double lie, double loft);
}
