package com.baidu.mapapi.map;

/** Stand-in for Baidu Map's MapStatusUpdate. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) { this.status = status; }
}
