/*
 * Mutable holder for one averaged swing record, with plain getters and setters for timing,
 * face-to-path, path, speed, positive and negative averages, a club id, a count and a rate. The
 * shot shape is computed from faceToPath on demand rather than set. No field is validated.
 * getShotShape caches its first result, so faceToPath must be set before the shot shape is first
 * read.
 */
package com.nortatra.Models;

import com.nortatra.Enums.Enums;

public class AverageSwing {
    private double time;

    private double faceToPath;

    private  double path;

    private  double speed;

    private Enums.ShotShape shotShape;
    private double avgOfPositive;
    private double avgOfNegative;
    private int avgClubID;

    private int countInStat;

    private int commonRate;

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public double getFaceToPath() {
        return faceToPath;
    }

    public void setFaceToPath(double faceToPath) {
        this.faceToPath = faceToPath;
    }

    public double getPath() {
        return path;
    }

    public void setPath(double path) {
        this.path = path;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    // Derived lazily from faceToPath on first access
    public Enums.ShotShape getShotShape() {
        // A null field means the shape is not computed yet. faceToPath is narrowed to float before
        // classification, and setFaceToPath does not clear the cached shape.
        if(shotShape == null)
            shotShape = ModelsUtils.getShotShape((float) faceToPath);
        return shotShape;
    }

    public double getAvgOfPositive() {
        return avgOfPositive;
    }

    public void setAvgOfPositive(double avgOfPositive) {
        this.avgOfPositive = avgOfPositive;
    }

    public double getAvgOfNegative() {
        return avgOfNegative;
    }

    public void setAvgOfNegative(double avgOfNegative) {
        this.avgOfNegative = avgOfNegative;
    }

    public int getAvgClubID() {
        return avgClubID;
    }

    public void setAvgClubID(int avgClubID) {
        this.avgClubID = avgClubID;
    }

    public int getCountInStat() {
        return countInStat;
    }

    public void setCountInStat(int countInStat) {
        this.countInStat = countInStat;
    }

    public int getCommonRate() {
        return commonRate;
    }

    public void setCommonRate(int commonRate) {
        this.commonRate = commonRate;
    }

    @Override
    public String toString() {
        // Gives the values separated by single spaces in the order time, faceToPath, path,
        // avgClubID, avgOfNegative, avgOfPositive. It leaves out speed, shotShape, countInStat and
        // commonRate.
        return time + " " + faceToPath + " " + path + " " + avgClubID + " " + avgOfNegative + " " + avgOfPositive;
    }
}
