/*
 * Plain holder for one spot's id, name, coordinates, owning user id and address. It has a getter
 * and setter for each field and does no checking.
 */
package com.pelnotro.search;

public class SpotDetailBean {
	String spot_id;
	String spot_name;
	/**
	 * Latitude and longitude are boxed Doubles, so they stay null until set, and unboxing them
	 * before then throws.
	 */
	Double spot_latitude;
	Double spot_longitude;
	String user_id;
	String spot_address;
	public String getSpot_id() {
		return spot_id;
	}
	public void setSpot_id(String spot_id) {
		this.spot_id = spot_id;
	}
	public String getSpot_name() {
		return spot_name;
	}
	public void setSpot_name(String spot_name) {
		this.spot_name = spot_name;
	}
	public Double getSpot_latitude() {
		return spot_latitude;
	}
	public void setSpot_latitude(Double spot_latitude) {
		this.spot_latitude = spot_latitude;
	}
	public Double getSpot_longitude() {
		return spot_longitude;
	}
	public void setSpot_longitude(Double spot_longitude) {
		this.spot_longitude = spot_longitude;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSpot_address() {
		return spot_address;
	}
	public void setSpot_address(String spot_address) {
		this.spot_address = spot_address;
	}
	
	
	
}
