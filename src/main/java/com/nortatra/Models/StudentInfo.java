/*
 * Holds one student's identity, email, teacher note and confirmation flag, plus a per-student
 * StudentStatsInfo, using same-named methods as getter and setter. Equality, hashing and toString
 * use only the four scalar fields, so two students with different stats still compare equal.
 */
package com.nortatra.Models;

import java.util.UUID;

public class StudentInfo implements Cloneable
{
	public UUID uuid()
	{
		return uuid;
	}

	public String email()
	{
		return email;
	}

	public String teacherNote()
	{
		return teacherNote;
	}

	public boolean isConfirmed()
	{
		return isConfirmed;
	}

	public StudentStatsInfo studentStatsInfo()
	{
		return studentStatsInfo;
	}

	public void uuid(UUID uuid)
	{
		this.uuid = uuid;
	}

	public void email(String email)
	{
		this.email = email;
	}

	public void teacherNote(String teacherNote)
	{
		this.teacherNote = teacherNote;
	}

	public void isConfirmed(boolean isConfirmed)
	{
		this.isConfirmed = isConfirmed;
	}

	private UUID uuid;
	private String email;
	private String teacherNote;
	private boolean isConfirmed;
	/**
	 * Created once per instance and has no setter, so it is never null; callers update the
	 * returned object in place.
	 */
	private StudentStatsInfo studentStatsInfo = new StudentStatsInfo();

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		StudentInfo that = (StudentInfo) o;

		if (isConfirmed != that.isConfirmed)
			return false;
		if (email != null ? !email.equals(that.email) : that.email != null)
			return false;
		if (teacherNote != null ? !teacherNote.equals(that.teacherNote) : that.teacherNote != null)
			return false;
		if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null)
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Uses the 31-multiplier hash over exactly the four fields that equals checks, so equal
		// objects get equal hashes.
		int result = uuid != null ? uuid.hashCode() : 0;
		result = 31 * result + (email != null ? email.hashCode() : 0);
		result = 31 * result + (teacherNote != null ? teacherNote.hashCode() : 0);
		result = 31 * result + (isConfirmed ? 1 : 0);
		return result;
	}

	@Override
	public StudentInfo clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields shallowly, so the copy shares this instance's
		// StudentStatsInfo, and a stats change made through either one shows in both.
		return (StudentInfo) super.clone();
	}

	@Override
	public String toString()
	{
		return "StudentInfo{" +
			"uuid=" + uuid +
			", email='" + email + '\'' +
			", teacherNote='" + teacherNote + '\'' +
			", isConfirmed=" + isConfirmed +
			'}';
	}
}
