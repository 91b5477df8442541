// Stand-in for the Baidu location SDK (not served by any registry): a location fix.
package com.baidu.location;

public class BDLocation {

	private final double latitude, longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Null when no address was asked for or none is known. */
	public String getCity() {
		return city;
	}
}
