/*
 * Holds one user's basic profile for the first page of the learning record: an image value,
 * username, real name, sex, birth date, age, experience, department, phone, mobile and email. Only
 * the image value has a setter but no getter.
 */
package com.telvator.learnrecord;

/**
 * 基本信息（学习档案第一页的一行数据）
 */
public class BaseInfoModel {
	/**
	 * An int, unlike the other fields; nothing here reads it back.
	 */
	private int imag;
	private String username;
	private String name;
	private String sex;
	private String birthdate;
	/**
	 * Kept as text, not computed from birthdate, so the two can disagree if set separately.
	 */
	private String age;
	private String experience;
	/**
	 * The spelling is kept in the field name and in its getter and setter.
	 */
	private String departement;
	/**
	 * Kept separately from mobile below; each has its own getter and setter.
	 */
	private String phone;
	private String mobile;
	private String email;

	public void setImag(int imag) {
		this.imag = imag;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getDepartement() {
		return departement;
	}

	public void setDepartement(String departement) {
		this.departement = departement;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
