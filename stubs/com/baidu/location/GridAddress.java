// Part of the stand-ins for the Baidu location SDK and the geocoder (there is no geocoding service): address text
// made from coordinates. Each level names the grid cell holding the point, from
// coarse to fine: 省 a 1 degree cell, 市 0.1, 区 0.01, 路 0.001 and 号 0.0001, e.g. "N39E116省N39.9E116.3市...".
package com.baidu.location;

import java.util.Locale;

public final class GridAddress {
    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int DISTRICT = 2;
    public static final int STREET = 3;
    public static final int NUMBER = 4;
    private static final String[] SUFFIXES = {"省", "市", "区", "路", "号"};

    private GridAddress() {
    }

    public static String part(double latitude, double longitude, int level) {
        return cell(latitude, "N", "S", level) + cell(longitude, "E", "W", level) + SUFFIXES[level];
    }

    public static String full(double latitude, double longitude) {
        StringBuilder address = new StringBuilder();
        for (int level = PROVINCE; level <= NUMBER; level++) {
            address.append(part(latitude, longitude, level));
        }
        return address.toString();
    }

    private static String cell(double value, String positive, String negative, int digits) {
        double scale = Math.pow(10, digits);
        double floored = Math.floor(Math.abs(value) * scale + 1e-7) / scale;
        return (value < 0 ? negative : positive) + String.format(Locale.US, "%." + digits + "f", floored);
    }
}
