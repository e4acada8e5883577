/*
 * Carries one recorded swing for a history list: club angles at start and at impact, path, speed,
 * timing, rating, record time and club naming. Plain getters and setters with shared names move
 * values in and out. The only derived values are swingDate, built from the millisecond recordDate,
 * and clubFullName, joined from two name parts. There is no equals or hashCode, so instances
 * compare by identity.
 */
package com.nortatra.Models;

import java.util.Date;

public class SwingHistoryItem
{
	private int id;
	private int swingNumber;
	private int shotShape;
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
	private boolean hasVideo;
	/**
	 * Stored separately from recordDate; nothing here derives one from the other, so the caller
	 * must set both.
	 */
	private int recordday;

	public int id()
	{
		return id;
	}

	public int swingNumber()
	{
		return swingNumber;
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

	public boolean hasVideo()
	{
		return hasVideo;
	}

	public int recordday()
	{
		return recordday;
	}

	public String abbrNames()
	{
		return abbrNames;
	}

	public int countInGroup()
	{
		return countInGroup;
	}

	public long recordDate()
	{
		return recordDate;
	}

	/**
	 * Builds a fresh Date from the epoch-millisecond recordDate on each call, so changing the
	 * returned Date leaves this item untouched; if recordDate was never set it is 0, which gives
	 * the epoch itself.
	 */
	public Date swingDate()
	{
		return new Date(recordDate);
	}

	public String swingDesc()
	{
		return swingDesc;
	}

	public int rating()
	{
		return rating;
	}

	public String clubAbbrName()
	{
		return clubAbbrName;
	}

	public void shotShape(int shotShape)
	{
		this.shotShape = shotShape;
	}

	public String clubFullName()
	{
		// Joins the parts with a space only when both are non-null and non-empty; for example "7"
		// and "Iron" give "7 Iron", while "Driver" and "" give "Driver".
		if (clubFirstName == null || clubLastName == null || clubFirstName.length() == 0 || clubLastName.length() == 0)
		{
			// String concatenation renders a null part as the text null, so a null first name with
			// last name "Iron" returns "nullIron".
			return clubFirstName + clubLastName;
		}
		return clubFirstName + " " + clubLastName;
	}

	public void id(int id)
	{
		this.id = id;
	}

	public void swingNumber(int swingNumber)
	{
		this.swingNumber = swingNumber;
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

	/**
	 * Milliseconds since the epoch, read back by swingDate through the Date(long) constructor.
	 */
	public void recordDate(long recordDate)
	{
		this.recordDate = recordDate;
	}

	public void rating(int rating)
	{
		this.rating = rating;
	}

	public void recordday(int recordday)
	{
		this.recordday = recordday;
	}

	public void swingDesc(String swingDesc)
	{
		this.swingDesc = swingDesc;
	}

	public void clubFirstName(String clubFirstName)
	{
		this.clubFirstName = clubFirstName;
	}

	public void clubLastName(String clubLastName)
	{
		this.clubLastName = clubLastName;
	}

	public void clubShortName(String clubShortName)
	{
		this.clubShortName = clubShortName;
	}

	public void clubAbbrName(String clubAbbrName)
	{
		this.clubAbbrName = clubAbbrName;
	}

	public void hasVideo(boolean hasVideo)
	{
		this.hasVideo = hasVideo;
	}

	public void countInGroup(int countInGroup)
	{
		this.countInGroup = countInGroup;
	}

	public void abbrNames(String abbrNames)
	{
		this.abbrNames = abbrNames;
	}

	private long recordDate;
	private String swingDesc;
	private int rating;
	/**
	 * Within this class, first and last name are read only by clubFullName, which has no matching
	 * setter.
	 */
	private String clubFirstName;
	private String clubLastName;
	private String clubShortName;
	private String clubAbbrName;
	private int countInGroup;
	private String abbrNames;
}
