/*
 * Plain data holder for one course's detail record: leader name and id, course name, length,
 * creation time, player type, score, progress, summary, like and enrolment counts, and review
 * state. Every field has a matching getter and setter with no checks or conversions. The fields
 * are package-private, so code in the same package can also read and write them directly.
 */
package com.telvator.chooseSubject;

public class DetailsDataModel {
	String ldname;// 领导名字
	String cname;// 课程名称
	/**
	 * Course length is kept as a String, so any progress percentage worked out against the double
	 * adduplearnlong has to parse it first; nothing here does that arithmetic.
	 */
	String period;// 课程时长
	String createtime;// 课程创建时间
	int ldid; // 领导id号
	String coursewaretype;// 播放器类型 flash
	String dscore;// 得分
	/**
	 * Numeric fields that are never set stay 0, so a fresh object reads as endlearningtype 0 and
	 * ispass 0, the not-yet-reviewed state.
	 */
	int endlearningtype;//课是否学完？
	double adduplearnlong;//课累计学习的时长，同时也用来显示课的完成进度，用该属性值与课的长度比较，得出完成百分比。
	String upability;//更新功能
	String useralias;//别名
	String content;// 课程简述
	int hp;//hp:课已被赞过多少次
	int rs;//rs:课已报名多少人
	String windowway;//课程使用打c端播放还是p端播放c?p?
	int rps;//已评价人数
	int ispass;//0 未审核 1 审核通过 2 审核不通过
	String HEADIMG;//图像
	public String getLdname() {
		return ldname;
	}
	public void setLdname(String ldname) {
		this.ldname = ldname;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public int getLdid() {
		return ldid;
	}
	public void setLdid(int ldid) {
		this.ldid = ldid;
	}
	public String getCoursewaretype() {
		return coursewaretype;
	}
	public void setCoursewaretype(String coursewaretype) {
		this.coursewaretype = coursewaretype;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getDscore() {
		return dscore;
	}
	public void setDscore(String dscore) {
		this.dscore = dscore;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public int getEndlearningtype() {
		return endlearningtype;
	}
	public void setEndlearningtype(int endlearningtype) {
		this.endlearningtype = endlearningtype;
	}
	public double getAdduplearnlong() {
		return adduplearnlong;
	}
	public void setAdduplearnlong(double adduplearnlong) {
		this.adduplearnlong = adduplearnlong;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUseralias() {
		return useralias;
	}
	public void setUseralias(String useralias) {
		this.useralias = useralias;
	}
	public String getUpability() {
		return upability;
	}
	public void setUpability(String upability) {
		this.upability = upability;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getRs() {
		return rs;
	}

	public void setRs(int rs) {
		this.rs = rs;
	}
	public int getRps() {
		return rps;
	}
	public void setRps(int rps) {
		this.rps = rps;
	}
	public int getIspass() {
		return ispass;
	}
	public void setIspass(int ispass) {
		this.ispass = ispass;
	}
	public String getWindowway() {
		return windowway;
	}
	public void setWindowway(String windowway) {
		this.windowway = windowway;
	}
	public String getHEADIMG() {
		return HEADIMG;
	}
	/**
	 * The parameter differs from the field only in letter case, so the assignment needs no this
	 * qualifier.
	 */
	public void setHEADIMG(String hEADIMG) {
		HEADIMG = hEADIMG;
	}

	

	
	
}
