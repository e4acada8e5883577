package com.nortatra.Interfaces.Calculation;

import com.nortatra.Fragments.VideoRecording.VideoData;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.SwingSummary;

public interface SwingCalculation {
    /**
     * Method receive List of swing nodes (without first 3 and last 3)
     * and calculate data which required to compose Summary
     *
     * @param swing
     * @param video - If there was a video recording - PosXYZ fields will be saved to the video
     *              and BackSwing, DownSwing times will be set.
     * @return will return true if there were no errors during the calculation.
     *         In case of true - method "getSummary" will return calculated info.
     */
    public boolean CalculateSwing(SingleSwing swing, VideoData video);
    /**
     * Same calculation with no video to update.
     */
    public boolean CalculateSwing(SingleSwing swing);
    /**
     * Only meaningful after CalculateSwing has returned true.
     */
    public SwingSummary getSummary();
}
