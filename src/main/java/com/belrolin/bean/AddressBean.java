/*
 * Holds one address record: who receives it, a mobile number, the region parts and the street
 * text, plus whether it is the default. Every field is a String, including IsDefault, so callers
 * compare text rather than booleans. It implements Serializable, so instances can pass through
 * Java serialization, for example as an Intent extra. Province, City and District each sit beside
 * a separate ProvinceName, CityName and DistrictName field, and no setter keeps a pair in step.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class AddressBean implements Serializable{
	private String Id;
	private String UserId;
	private String ReceivingName;
	private String MobileNo;
	private String Province;
	private String City;
	private String District;
	private String CAddress;
	/**
	 * Stored as text with no conversion; whatever value marks the default is compared by the
	 * caller.
	 */
	private String IsDefault;
	private String ProvinceName;
	private String CityName;
	private String DistrictName;
	
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getReceivingName() {
		return ReceivingName;
	}

	public void setReceivingName(String receivingName) {
		ReceivingName = receivingName;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getCAddress() {
		return CAddress;
	}

	/**
	 * The parameter cAddress maps to the field CAddress; the getter and setter keep the capital C.
	 */
	public void setCAddress(String cAddress) {
		CAddress = cAddress;
	}

	public String getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}


}
