/*
 * Holds one search result's title, surf gear id and zip code coordinates through plain getters and
 * setters; the coordinates are boxed Doubles and stay null until set.
 */
package com.pelnotro.gearexchange;

public class SearchSurfBean {
	
	String Title;
	String SurfGearId;

	Double ZipCodeLat;
	Double ZipCodeLon;

	public Double getZipCodeLat() {
		return ZipCodeLat;
	}

	public void setZipCodeLat(Double zipCodeLat) {
		ZipCodeLat = zipCodeLat;
	}

	public Double getZipCodeLon() {
		return ZipCodeLon;
	}

	public void setZipCodeLon(Double zipCodeLon) {
		ZipCodeLon = zipCodeLon;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSurfGearId() {
		return SurfGearId;
	}

	public void setSurfGearId(String surfGearId) {
		SurfGearId = surfGearId;
	}

}
