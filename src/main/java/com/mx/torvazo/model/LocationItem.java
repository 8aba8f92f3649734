/*
 * Public-field holder for one area record; strings start empty and type starts at "0".
 */
package com.mx.torvazo.model;

public class LocationItem {
	
	public String area_id="";
	public String area_code="";
	public String fid="";
	public String areaname="";
	public String fullname="";
	// 0:区县	1:市 2:省
	public String type = "0";
}
