// Stand-in for the Baidu map SDK's LogoPosition (no registry serves the SDK): the corner of the map view where
// MapView draws its caption (it has no logo image).
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightBottom
}
