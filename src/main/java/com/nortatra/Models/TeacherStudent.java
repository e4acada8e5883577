/*
 * Links one teacher to one student by their int ids, with a free-text note. It keeps no high
 * watermark: the getter always returns null and the setter drops its argument. Code that stores a
 * watermark through IEntity and reads it back therefore gets null.
 */
package com.nortatra.Models;

public class TeacherStudent implements IEntity {
	private int id;
	private int teacherId;
	private int studentId;
	private String note;

	@Override
	public int id() {
		return id;
	}

	public int teacherId() {
		return teacherId;
	}

	public int studentId() {
		return studentId;
	}

	public String note() {
		return note;
	}

	@Override
	public Integer highWatermark() {
		return null;
	}

	public void id(int id) {
		this.id = id;
	}

	public void teacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public void studentId(int studentId) {
		this.studentId = studentId;
	}

	public void note(String note) {
		this.note = note;
	}

	@Override
	public void highWatermark(Integer highWatermark) {
		// NO OP
	}

	@Override
	public TeacherStudent clone() throws CloneNotSupportedException {
		return (TeacherStudent) super.clone();
	}
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		TeacherStudent that = (TeacherStudent) o;

		if (id != that.id) return false;
		if (studentId != that.studentId) return false;
		if (teacherId != that.teacherId) return false;
		return !(note != null ? !note.equals(that.note) : that.note != null);

	}

	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + teacherId;
		result = 31 * result + studentId;
		result = 31 * result + (note != null ? note.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "TeacherStudent{" +
				"id=" + id +
				", teacherId=" + teacherId +
				", studentId=" + studentId +
				", note='" + note + '\'' +
				'}';
	}

}
