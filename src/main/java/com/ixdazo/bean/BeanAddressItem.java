/*
 * Holds one delivery address: province, city and area ids, the area text, street address, zip,
 * phone numbers and a default flag. It is Serializable, so a whole instance can travel as an
 * Intent extra or Bundle value. It can be filled through the full constructor, or built empty and
 * filled with setters.
 */
package com.ixdazo.bean;

import java.io.Serializable;

/**
 * 收货地址，defaultFlag "2" 为默认地址
 */
public class BeanAddressItem implements Serializable {

	private String id;
	private String name;
	/**
	 * The three ids are kept apart from area, the text form; a setter on one does not update the
	 * other, so callers must change both together.
	 */
	private String provinceId;
	private String cityId;
	private String areaId;
	private String area;
	private String address;
	private String zip;
	private String tel;
	private String mobile;
	/**
	 * A String code, not a boolean; compare it with equals, not ==.
	 */
	private String defaultFlag;

	public BeanAddressItem(String id, String name, String provinceId, String cityId, String areaId, String area, String address, String zip, String tel, String mobile, String defaultFlag) {
		this.id = id;
		this.name = name;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.areaId = areaId;
		this.area = area;
		this.address = address;
		this.zip = zip;
		this.tel = tel;
		this.mobile = mobile;
		this.defaultFlag = defaultFlag;
	}

	/**
	 * Leaves every field null; any getter the caller reads before setting its field returns null.
	 */
	public BeanAddressItem() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getZip() {
		return zip;
	}

	public String getTel() {
		return tel;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
}
