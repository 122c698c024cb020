// Stand-in for the Baidu location SDK (com.baidu.location), which Maven Central doesn't serve:
// one position fix.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private double altitude;
    private float radius;
    private String cityCode;
    private int gpsAccuracyStatus;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * This is always 0 here, as are the radius and the GPS accuracy status; the Baidu SDK fills
     * these from the fix.
     */
    public double getAltitude() {
        return altitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }
}
