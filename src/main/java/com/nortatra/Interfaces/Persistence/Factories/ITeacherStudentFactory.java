/*
 * Teacher–student link persistence using only the generic id-based contract.
 */
package com.nortatra.Interfaces.Persistence.Factories;

import com.nortatra.Models.TeacherStudent;

public interface ITeacherStudentFactory extends IEntityFactory<TeacherStudent> {
}
