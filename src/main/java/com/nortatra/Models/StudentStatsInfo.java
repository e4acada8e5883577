/*
 * Mutable counters for a student's swing activity, plus a per-day count map keyed by Date; callers
 * fill it through the same-named setters and read it back.
 */
package com.nortatra.Models;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StudentStatsInfo
{
	private int swingsCount;

	private int swingSessionsCount;

	private Date recentSessionDate;

	private Integer recentSessionCount;

	public int swingsCount()
	{
		return swingsCount;
	}

	/**
	 * Returns the int field boxed, so the result is never null.
	 */
	public Integer swingSessionsCount()
	{
		return swingSessionsCount;
	}

	public Date recentSessionDate()
	{
		return recentSessionDate;
	}

	/**
	 * Returns a primitive, so the boxed field is unboxed on every read; null reads as 0.
	 */
	public int recentSessionCount()
	{
		return recentSessionCount == null ? 0 : recentSessionCount;
	}

	public Map<Date, Integer> byDay()
	{
		// Returns the live map itself, so a put by the caller changes this object's state.
		return byDay;
	}

	private Map<Date, Integer> byDay = new HashMap<Date, Integer>();

	public void swingsCount(int swingsCount)
	{
		this.swingsCount = swingsCount;
	}

	public void swingSessionsCount(int swingSessionsCount)
	{
		this.swingSessionsCount = swingSessionsCount;
	}

	public void recentSessionDate(Date recentSessionDate)
	{
		this.recentSessionDate = recentSessionDate;
	}

	public void recentSessionCount(Integer recentSessionCount)
	{
		this.recentSessionCount = recentSessionCount;
	}
}
