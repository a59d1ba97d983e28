package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' PolylineOptions. */
public final class PolylineOptions {
}
