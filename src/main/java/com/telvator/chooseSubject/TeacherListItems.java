/*
 * One entry of TeacherData's teacher list: an int PID and a TEACHER string.
 */
package com.telvator.chooseSubject;

import com.toolkit.toolkit.json.NetJsonFiled;

public class TeacherListItems  {
	@NetJsonFiled
	public int PID;
	
	@NetJsonFiled
	public String TEACHER;

}
