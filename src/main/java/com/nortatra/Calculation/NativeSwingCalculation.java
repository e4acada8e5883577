/*
 * Adapts a swing model to the native calculation. It copies the swing's samples, target and config
 * into native input objects and, when video data is given, its impact frame and camera values too.
 * It then runs the calculation and writes the results back into the swing and into a new summary.
 * The summary field is shared between calls: each calculation clears it first and leaves it null
 * when the details come back marked invalid, and getSummary returns whatever the latest call left.
 */
package com.nortatra.Calculation;

import com.nortatra.Calculation.Native.SwingDetails;
import com.nortatra.Calculation.Native.SwingVideoData;
import com.nortatra.Calculation.Native.SwingbyteCalc;
import com.nortatra.Enums.Enums;
import com.nortatra.Fragments.VideoRecording.VideoData;
import com.nortatra.Interfaces.Calculation.SwingCalculation;
import com.nortatra.Models.ModelsUtils;
import com.nortatra.Models.SwingSummary;

public class NativeSwingCalculation implements SwingCalculation {
    private SwingSummary summary;

    @Override
    public boolean CalculateSwing(com.nortatra.Model.SingleSwing swing) {
        // Without video, the native input gets a null file name and no camera or impact values.
        return CalculateSwing(swing, null);
    }


    @Override
    public boolean CalculateSwing(com.nortatra.Model.SingleSwing swing, VideoData videoData) {
        com.nortatra.Calculation.Native.SwingData data = new com.nortatra.Calculation.Native.SwingData();
        SwingbyteCalc.getSwingDataFromSingleSwing(data, swing);
        data.setTarget(swing.target);
        data.setStopCalcAt(swing.config.isShortSwing ? 0.3 : 0.1);

        com.nortatra.Calculation.Native.SwingConfigData config = new com.nortatra.Calculation.Native.SwingConfigData();
        SwingbyteCalc.getSwingConfigDataFromSingleSwing(config, swing);

        com.nortatra.Calculation.Native.SwingVideoData videoData1 = new SwingVideoData();
        if (null != videoData) {
            videoData1.setImpactFrame(videoData.getImpactFrame());
            videoData1.setFileName(videoData.getVideoFilename());
            videoData1.setOnlyTimingcorrection(videoData.isOnlyTimingCorrection());
            videoData1.setCameraZToX(videoData.getCameraZToX());
            videoData1.setBallCoordinateX(videoData.getBallCoordinateX());
            videoData1.setBallCoordinateY(videoData.getBallCoordinateY());
            videoData1.setCameraRoll(videoData.getCameraRoll());
            videoData1.setCameraPitch(videoData.getCameraPitch());
            videoData1.setVideoSizeMultiplier(videoData.getVideoSizeMultiplier());
            videoData1.setRotateAngle(videoData.getRotateAngle());
        }
        else {
            // With no video only the file name is set, to null; every other video field keeps
            // whatever the new object starts with.
            videoData1.setFileName(null);
        }

        SwingDetails details = SwingbyteCalc.calculateSwingDetails(data, config, videoData1);

        // The summary is cleared before the validity check, so a failed call never leaves the
        // previous swing's summary visible.
        summary = null;
        if (details.getMarkedInvalid()) {
            // Only the invalid flag is written back to the swing; the rest of the swing is left as
            // it was and false is returned.
            swing.markedInvalid = true;
            return false;
        }

        //update swing in-place
        SwingbyteCalc.setSingleSwingFromSwingDetails(swing, details);

        summary = new SwingSummary();
        summary.clubHeadSpeed(details.getClubHeadSpeed());
        summary.attack(details.getAttack());
        summary.faceToPath(details.getFaceToPath());
        summary.lie(details.getLie());
        summary.loft(details.getLoft());
        summary.open(details.getOpen());
        summary.path(details.getClubPath());
        summary.shaftLean(details.getEndLean());
        // Shot shape is derived from face-to-path narrowed to float and then passed through
        // ShotShape.indexOf before it is stored.
        summary.shotShape(Enums.ShotShape.indexOf(ModelsUtils.getShotShape((float) details.getFaceToPath())));
        summary.startLie(details.getStartLie());
        summary.startLoft(details.getStartLoft());
        summary.startOpen(details.getStartOpen());
        summary.target(details.getTarget());
        summary.startShaftLean(details.getStartLean());
        summary.startTime(details.getStartTime());
        summary.stopTime(details.getStopTime());
        summary.tempo(details.getTempo());
        summary.timingCorrection(details.getTimingCorrection());
        summary.accuracy(details.getVideoDetectionQuality());

        return true;
    }

    @Override
    public SwingSummary getSummary() {
        // Null before any calculation and after one whose details were marked invalid.
        return summary;
    }
}
