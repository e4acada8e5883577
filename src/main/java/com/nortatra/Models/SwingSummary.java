/*
 * Represents one swing's measured result as an uploadable entity: an int id, a UUID, a nullable
 * high-watermark, a LightweightSwing reference, and double measurements such as angles, path,
 * speed, tempo, timing correction, accuracy and target. Values move in and out through same-named
 * getters and setters, three of which implement the entity interfaces. clone copies the object and
 * gives the copy the swing returned by LightweightSwing.clone. equals and hashCode cover every
 * field and are built to agree with each other.
 */
package com.nortatra.Models;

import java.util.UUID;

public class SwingSummary implements IUploadEntity, IEntity
{
	/**
	 * Part of the entity contract; equals and hashCode include it, so summaries with equal
	 * measurements but different ids are not equal.
	 */
	@Override
	public int id()
	{
		return id;
	}

	@Override
	public Integer highWatermark()
	{
		return highWatermark;
	}

	@Override
	public UUID uuid()
	{
		return uuid;
	}

	/**
	 * Returns the held reference, not a copy, so changes made through it alter this summary; only
	 * clone produces a separate swing.
	 */
	public LightweightSwing swing()
	{
		return swing;
	}

	public int shotShape()
	{
		return shotShape;
	}

	public double lie()
	{
		return lie;
	}

	public double open()
	{
		return open;
	}

	public double loft()
	{
		return loft;
	}

	public double startOpen()
	{
		return startOpen;
	}

	public double startLie()
	{
		return startLie;
	}

	public double startLoft()
	{
		return startLoft;
	}

	public double path()
	{
		return path;
	}

	public double shaftLean()
	{
		return shaftLean;
	}

	public double startShaftLean()
	{
		return startShaftLean;
	}

	public double faceToPath()
	{
		return faceToPath;
	}

	public double attack()
	{
		return attack;
	}

	public double clubHeadSpeed()
	{
		return clubHeadSpeed;
	}

	public double tempo()
	{
		return tempo;
	}

	public double startTime()
	{
		return startTime;
	}

	public double stopTime()
	{
		return stopTime;
	}

	public double timingCorrection()
	{
		return timingCorrection;
	}

	public double accuracy()
	{
		return accuracy;
	}

	public double target()
	{
		return target;
	}

	@Override
	public void id(int id)
	{
		this.id = id;
	}

	@Override
	public void highWatermark(Integer highWatermark)
	{
		this.highWatermark = highWatermark;
	}

	@Override
	public void uuid(UUID uuid)
	{
		this.uuid = uuid;
	}

	public void swing(LightweightSwing swing)
	{
		this.swing = swing;
	}

	public void shotShape(int shotShape)
	{
		this.shotShape = shotShape;
	}

	public void lie(double lie)
	{
		this.lie = lie;
	}

	public void open(double open)
	{
		this.open = open;
	}

	public void loft(double loft)
	{
		this.loft = loft;
	}

	public void startOpen(double startOpen)
	{
		this.startOpen = startOpen;
	}

	public void startLie(double startLie)
	{
		this.startLie = startLie;
	}

	public void startLoft(double startLoft)
	{
		this.startLoft = startLoft;
	}

	public void path(double path)
	{
		this.path = path;
	}

	public void shaftLean(double shaftLean)
	{
		this.shaftLean = shaftLean;
	}

	public void startShaftLean(double startShaftLean)
	{
		this.startShaftLean = startShaftLean;
	}

	public void faceToPath(double faceToPath)
	{
		this.faceToPath = faceToPath;
	}

	public void attack(double attack)
	{
		this.attack = attack;
	}

	public void clubHeadSpeed(double clubHeadSpeed)
	{
		this.clubHeadSpeed = clubHeadSpeed;
	}

	public void tempo(double tempo)
	{
		this.tempo = tempo;
	}

	public void startTime(double startTime)
	{
		this.startTime = startTime;
	}

	public void stopTime(double stopTime)
	{
		this.stopTime = stopTime;
	}

	public void timingCorrection(double timingCorrection)
	{
		this.timingCorrection = timingCorrection;
	}

	public void accuracy(double accuracy)
	{
		this.accuracy = accuracy;
	}

	public void target(double target)
	{
		this.target = target;
	}

	private int id;
	private UUID uuid;
	private Integer highWatermark;
	private LightweightSwing swing;
	private int shotShape;
	/**
	 * The double fields default to 0.0 until set, and equals compares them bit for bit, so values
	 * that differ only by rounding make two summaries unequal.
	 */
	private double lie;
	private double open;
	private double loft;
	private double startOpen;
	private double startLie;
	private double startLoft;
	private double path;
	private double shaftLean;
	private double startShaftLean;
	private double faceToPath;
	private double attack;
	private double clubHeadSpeed;
	private double tempo;
	private double startTime;
	private double stopTime;
	private double timingCorrection;
	private double accuracy;
	private double target;

	@Override
	public SwingSummary clone() throws CloneNotSupportedException
	{
		// super.clone copies every field by value, including id, uuid and highWatermark, so the
		// copy carries the same identity; only swing is replaced afterwards.
		SwingSummary clone = (SwingSummary) super.clone();
		// Requires swing to be non-null: it is dereferenced without a check, so cloning a summary
		// with no swing throws NullPointerException. The copy holds the object returned by
		// LightweightSwing.clone rather than this instance's reference.
		clone.swing = swing.clone();

		// doubles are copied by super.clone()

		return clone;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SwingSummary that = (SwingSummary) o;

		// Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
		// which matches the bit-based hash below; with ==, a NaN field would make an object
		// unequal to itself.
		if (Double.compare(that.accuracy, accuracy) != 0)
			return false;
		if (Double.compare(that.target, target) != 0)
			return false;
		if (Double.compare(that.attack, attack) != 0)
			return false;
		if (Double.compare(that.clubHeadSpeed, clubHeadSpeed) != 0)
			return false;
		if (Double.compare(that.faceToPath, faceToPath) != 0)
			return false;
		if (id != that.id)
			return false;
		if (Double.compare(that.lie, lie) != 0)
			return false;
		if (Double.compare(that.loft, loft) != 0)
			return false;
		if (Double.compare(that.open, open) != 0)
			return false;
		if (Double.compare(that.path, path) != 0)
			return false;
		if (Double.compare(that.shaftLean, shaftLean) != 0)
			return false;
		if (shotShape != that.shotShape)
			return false;
		if (Double.compare(that.startLie, startLie) != 0)
			return false;
		if (Double.compare(that.startLoft, startLoft) != 0)
			return false;
		if (Double.compare(that.startOpen, startOpen) != 0)
			return false;
		if (Double.compare(that.startShaftLean, startShaftLean) != 0)
			return false;
		if (Double.compare(that.startTime, startTime) != 0)
			return false;
		if (Double.compare(that.stopTime, stopTime) != 0)
			return false;
		if (Double.compare(that.tempo, tempo) != 0)
			return false;
		if (Double.compare(that.timingCorrection, timingCorrection) != 0)
			return false;
		// Null-safe comparison: two nulls match, while a null against a value does not.
		if (highWatermark != null ? !highWatermark.equals(that.highWatermark) : that.highWatermark != null)
			return false;
		// Compares swings with LightweightSwing.equals, so the summary's equality rests on how
		// that class defines it.
		if (swing != null ? !swing.equals(that.swing) : that.swing != null)
			return false;
		if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null)
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		int result;
		long temp;
		// Folds the same fields that equals checks into a 31-multiplier running hash. Objects that
		// equals accepts therefore hash alike, as long as LightweightSwing keeps its own equals
		// and hashCode consistent.
		result = id;
		result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
		result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
		result = 31 * result + (swing != null ? swing.hashCode() : 0);
		result = 31 * result + shotShape;
		// Each double is hashed by its raw bits with the high half XORed into the low half. For
		// example, 1.0 has bits 0x3FF0000000000000, the XOR gives 0x3FF000003FF00000, and the int
		// cast keeps 0x3FF00000.
		temp = Double.doubleToLongBits(lie);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(open);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(loft);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(startOpen);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(startLie);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(startLoft);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(path);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(shaftLean);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(startShaftLean);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(faceToPath);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(attack);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(clubHeadSpeed);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(tempo);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(startTime);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(stopTime);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(timingCorrection);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(accuracy);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		// 0.0 and -0.0 have different bit patterns, so they hash differently, consistent with
		// Double.compare treating them as unequal.
		temp = Double.doubleToLongBits(target);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public String toString()
	{
		// Lists every field; the swing entry uses LightweightSwing.toString, and a null swing or
		// uuid prints as null.
		return "SwingSummary{" +
			"attack=" + attack +
			", id=" + id +
			", uuid=" + uuid +
			", highWatermark=" + highWatermark +
			", swing=" + swing +
			", shotShape=" + shotShape +
			", lie=" + lie +
			", open=" + open +
			", loft=" + loft +
			", startOpen=" + startOpen +
			", startLie=" + startLie +
			", startLoft=" + startLoft +
			", path=" + path +
			", shaftLean=" + shaftLean +
			", startShaftLean=" + startShaftLean +
			", faceToPath=" + faceToPath +
			", clubHeadSpeed=" + clubHeadSpeed +
			", tempo=" + tempo +
			", startTime=" + startTime +
			", stopTime=" + stopTime +
			", timingCorrection=" + timingCorrection +
			", target=" + target +
			'}';
	}
}
