/*
 * Swing summary persistence with id and UUID access, plus a lookup of the summary for a given
 * swing id.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.SwingSummary;

public interface ISwingSummaryFactory
    extends
        IEntityFactory<SwingSummary>,
        IUploadEntityFactory<SwingSummary>
{
    public SwingSummary getSummaryForSwing(int swingId);
}
