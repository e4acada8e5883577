/*
 * Carries a recorded swing's id plus two long timing values, duration and detection time. All
 * three are set once in the constructor and read back through getters.
 */
package com.nortatra.Events.Video;

import com.nortatra.Interfaces.Events.Event;

public class SwingRecordedEvent extends Event {

 /**
  * Both are stored exactly as passed; nothing checks their sign or how they relate to each other.
  */
 private long duration, detectionTime;
 private int swingId;

 public SwingRecordedEvent(long duration, long detectionTime, int swingId) {
  this.duration = duration;
  this.detectionTime = detectionTime;
  this.swingId = swingId;
 }


 public long getDetectionTime() {
  return detectionTime;
 }

 public long getDuration() {
  return duration;
 }

 public int getSwingId() {
  return swingId;
 }


}
