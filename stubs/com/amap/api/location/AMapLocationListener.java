// Stand-in for the map SDK's location listener (stubs/).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
