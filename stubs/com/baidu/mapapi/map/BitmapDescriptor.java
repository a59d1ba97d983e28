package com.baidu.mapapi.map;

/** Stand-in for Baidu map's BitmapDescriptor. */
public final class BitmapDescriptor {
}
