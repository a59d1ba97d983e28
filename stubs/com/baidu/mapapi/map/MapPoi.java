package com.baidu.mapapi.map;

/** Stand-in for Baidu map's MapPoi. */
public class MapPoi {
}
