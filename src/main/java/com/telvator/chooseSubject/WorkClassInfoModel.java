package com.telvator.chooseSubject;

/**
 * The fields are package-private, so code outside com.telvator.chooseSubject reaches them only
 * through the accessors. Apart from ldid, values such as price are kept as strings.
 */
public class WorkClassInfoModel {
	
	String cname;
	
	String xxrx;
	String price;
	String xxcs;
	String content; 
	
	int ldid;
	
	String headimg;

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getXxrx() {
		return xxrx;
	}

	public void setXxrx(String xxrx) {
		this.xxrx = xxrx;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getXxcs() {
		return xxcs;
	}

	public void setXxcs(String xxcs) {
		this.xxcs = xxcs;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLdid() {
		return ldid;
	}

	public void setLdid(int ldid) {
		this.ldid = ldid;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

}
