package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' Marker. */
public final class Marker {
}
