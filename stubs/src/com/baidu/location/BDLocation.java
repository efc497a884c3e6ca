// Stand-in for the Baidu location SDK (not served by any registry): one location fix.
package com.baidu.location;

/**
 * Only position, city and fix type are held, fixed in the constructor; the SDK's location carries
 * many more fields.
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final double longitude;
	private final double latitude;
	private final String city;
	private final int locType;

	public BDLocation(double longitude, double latitude, String city, int locType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
		this.locType = locType;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCity() {
		return city;
	}

	public int getLocType() {
		return locType;
	}
}
