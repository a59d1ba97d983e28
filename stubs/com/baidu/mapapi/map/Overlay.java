package com.baidu.mapapi.map;

/** Stand-in for Baidu map's Overlay. */
public class Overlay {
}
