// Stand-in for the Baidu location SDK's BDLocation (no registry serves the SDK): one fix. A GPS fix carries
// its coordinates and, when the option asked for them, address fields made from the coordinates (see
// GridAddress; there is no geocoding service, so the country is empty), a location description and a POI
// list holding the point itself. A failed fix (TypeCriteriaException) carries none of these.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private String addrStr;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String locationDescribe;
    private final List<Poi> poiList = new ArrayList<>();

    // A failed fix.
    BDLocation() {
        locType = TypeCriteriaException;
        latitude = 0;
        longitude = 0;
    }

    // A GPS fix at the position, with what the option asks for.
    BDLocation(double latitude, double longitude, LocationClientOption option) {
        locType = TypeGpsLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        if (option.isNeedAddress) {
            addrStr = GridAddress.full(latitude, longitude);
            country = "";
            province = GridAddress.part(latitude, longitude, GridAddress.PROVINCE);
            city = GridAddress.part(latitude, longitude, GridAddress.CITY);
            district = GridAddress.part(latitude, longitude, GridAddress.DISTRICT);
            street = GridAddress.part(latitude, longitude, GridAddress.STREET);
            streetNumber = GridAddress.part(latitude, longitude, GridAddress.NUMBER);
        }
        if (option.isNeedLocationDescribe) {
            locationDescribe = "在" + GridAddress.part(latitude, longitude, GridAddress.STREET) + "附近";
        }
        if (option.isNeedLocationPoiList) {
            poiList.add(new Poi(GridAddress.part(latitude, longitude, GridAddress.NUMBER)));
        }
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    // No indoor positioning: there is never a floor.
    public String getFloor() {
        return null;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    // Set only for network fixes; the stand-in's fixes are GPS fixes.
    public String getNetworkLocationType() {
        return null;
    }

    public boolean isIndoorLocMode() {
        return false;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
