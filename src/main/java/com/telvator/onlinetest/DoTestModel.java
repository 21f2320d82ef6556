/*
 * Plain holder for one exam question with its options, answer key, score and material, plus
 * paper-level details such as the paper name, time limit and full score. Every field is public and
 * also has a getter and setter, so both reach the same storage, and nothing is validated.
 * DoOnlineTestAdapter reads getId as the key for saved answers and passes the whole model on when
 * a choice is stored.
 */
package com.telvator.onlinetest;

public class DoTestModel {

	/**
	 * DoOnlineTestAdapter turns this into a string to look up the user's saved answer in
	 * examHistorySqliteDb.
	 */
	public int id;

	public String topic;// 试题
	/**
	 * DoOnlineTestAdapter decides how many buttons to show from the size of the option list it is
	 * given, not from this count.
	 */
	public int topiccount;// 选项数量
	public String topicoption;// 选项
	public String topickey;// 正确答案
	public int parentid;// 父节点
	public int mustaright;// 是否必答
	public int spaceount;// 空格数量
	/**
	 * A double, unlike the int full-paper score below, so fractional marks per question can be
	 * held.
	 */
	public double topicmark;// 分值
	public String papername;//得到试卷名称
	public String content;//材料
	public int egid;
	public String ansawer;//	答案
	
	public int getEgid() {
		return egid;
	}

	public void setEgid(int egid) {
		this.egid = egid;
	}
	public String getAnsawer() {
		return ansawer;
	}

	public void setAnsawer(String ansawer) {
		this.ansawer = ansawer;
	}


	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int tpid;//答题详情ID

	public int getTpid() {
		return tpid;
	}

	public void setTpid(int tpid) {
		this.tpid = tpid;
	}

	public int topicid;//题目ID
	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public int basetype;//题目类型ID
	public int getBasetype() {
		return basetype;
	}

	public void setBasetype(int basetype) {
		this.basetype = basetype;
	}
	
	public String basetitle;//	题目类型名称
	public String getBasetitle() {
		return basetitle;
	}

	public void setBasetitle(String basetitle) {
		this.basetitle = basetitle;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public double getTopicmark() {
		return topicmark;
	}

	public void setTopicmark(double topicmark) {
		this.topicmark = topicmark;
	}

	public int getTopiccount() {
		return topiccount;
	}

	public void setTopiccount(int topiccount) {
		this.topiccount = topiccount;
	}

	public String getTopicoption() {
		return topicoption;
	}

	public void setTopicoption(String topicoption) {
		this.topicoption = topicoption;
	}

	public String getTopickey() {
		return topickey;
	}

	public void setTopickey(String topickey) {
		this.topickey = topickey;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public int getMustaright() {
		return mustaright;
	}

	public void setMustaright(int mustaright) {
		this.mustaright = mustaright;
	}

	public int getSpaceount() {
		return spaceount;
	}

	public void setSpaceount(int spaceount) {
		this.spaceount = spaceount;
	}

	/**
	 * Paper-level value carried on each question model, as are papername and score.
	 */
	public int timelimit;//考试时间

	public String getPapername() {
		return papername;
	}

	public void setPapername(String papername) {
		this.papername = papername;
	}
	
	public int getTimelimit() {
		return timelimit;
	}

	public void setTimelimit(int timelimit) {
		this.timelimit = timelimit;
	}

	/**
	 * An int, so a fractional full score cannot be stored here even though topicmark can be
	 * fractional.
	 */
	public int score;//	试卷满分
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String topremark;//	备注
	public String getTopremark() {
		return topremark;
	}

	public void setTopremark(String topremark) {
		this.topremark = topremark;
	}
	
	/**
	 * Stored and returned unchanged; nothing here reads it.
	 */
	public String extanswer;
 
	public String getExtanswer() {
		return extanswer;
	}

	public void setExtanswer(String extanswer) {
		this.extanswer = extanswer;
	}
}
