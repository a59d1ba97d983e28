package com.baidu.mapapi.map;

/** Stand-in for Baidu map's OverlayOptions. */
public abstract class OverlayOptions {
	Object[] shape;
}
