/*
 * A serializable data holder for one home-page advertisement. It has nine string fields, each with
 * a plain getter and setter, and a toString that prints all of them. Setters store whatever they
 * are given, including null, and nothing is checked or derived.
 */
package com.norrevo.carsourcecompile.main.home.first_page.model;

import java.io.Serializable;

/**
 * 首页广告
 */
public class AdsModel implements Serializable  {
	
	
	private String advt_id;       // 广告编号,
	private String advt_href;     // 内容地址,
	private String advt_title;    // 广告标题,
	private String advt_img_url;  // 广告图片,
	private String share_flag;    // 分享标记
	private String advt_desc;     // 广告描述
	
	private String jpms_title;
	private String advt_content;
	private String share_href;		//分享地址
	
	public String getShare_href() {
		return share_href;
	}
	public void setShare_href(String share_href) {
		this.share_href = share_href;
	}
	public String getAdvt_content() {
		return advt_content;
	}
	public void setAdvt_content(String advt_content) {
		this.advt_content = advt_content;
	}
	public String getJpms_title() {
		return jpms_title;
	}
	public void setJpms_title(String jpms_title) {
		this.jpms_title = jpms_title;
	}
	public String getAdvt_id() {
		return advt_id;
	}
	public void setAdvt_id(String advt_id) {
		this.advt_id = advt_id;
	}
	public String getAdvt_href() {
		return advt_href;
	}
	public void setAdvt_href(String advt_href) {
		this.advt_href = advt_href;
	}
	public String getAdvt_title() {
		return advt_title;
	}
	public void setAdvt_title(String advt_title) {
		this.advt_title = advt_title;
	}
	public String getAdvt_img_url() {
		return advt_img_url;
	}
	public void setAdvt_img_url(String advt_img_url) {
		this.advt_img_url = advt_img_url;
	}
	public String getShare_flag() {
		return share_flag;
	}
	public void setShare_flag(String share_flag) {
		this.share_flag = share_flag;
	}
	public String getAdvt_desc() {
		return advt_desc;
	}
	public void setAdvt_desc(String advt_desc) {
		this.advt_desc = advt_desc;
	}
	
	

	/**
	 * Builds a brace-wrapped list of name='value' pairs for all nine fields. A field that was
	 * never set prints as null, for example advt_id='null'.
	 */
	@Override
	public String toString() {
		return "{" +
				"advt_id='" + advt_id + '\'' +
				", advt_href='" + advt_href + '\'' +
				", advt_title='" + advt_title + '\'' +
				", advt_img_url='" + advt_img_url + '\'' +
				", share_flag='" + share_flag + '\'' +
				", advt_desc='" + advt_desc + '\'' +
				", jpms_title='" + jpms_title + '\'' +
				", advt_content='" + advt_content + '\'' +
				", share_href='" + share_href + '\'' +
				'}';
	}
}
