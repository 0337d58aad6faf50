// Stand-in for the map SDK's location client (stubs/): reports to its listener what Android's own
// LocationManager knows (the newest last known position of the providers the mode allows, then, unless
// the option asks for one result, each update), with the address from the device's Geocoder when one
// is present; with no position or no permission it reports an error code instead.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub takes positions only from Android's LocationManager and addresses only from the device
 * Geocoder. The map SDK uses its own positioning and address service, so results such as city and
 * area codes differ.
 */
public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mStarted && usable(location)) {
                deliver(toAMapLocation(location));
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option == null ? new AMapLocationClientOption() : option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void startLocation() {
        stopLocation();
        mStarted = true;
        final AMapLocation first = lastKnownLocation();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(first);
            }
        });
        // In once mode a single result is posted and no updates are registered. Otherwise each
        // allowed provider keeps reporting at the option's interval until stopLocation runs.
        if (mOption.isOnceLocation()) {
            mStarted = false;
            return;
        }
        for (String provider : providers()) {
            try {
                mLocationManager.requestLocationUpdates(provider, mOption.getInterval(), 0f, mUpdates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider can't be used; the others still report
            }
        }
    }

    public void stopLocation() {
        mStarted = false;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mUpdates);
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>();
        if (mLocationManager == null) {
            return providers;
        }
        for (String provider : mLocationManager.getProviders(true)) {
            boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
            AMapLocationClientOption.AMapLocationMode mode = mOption.getLocationMode();
            if (mode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    || (mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) == gps) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private AMapLocation lastKnownLocation() {
        Location newest = null;
        try {
            for (String provider : providers()) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (usable(location) && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        }
        if (newest == null) {
            return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no position known to the device");
        }
        return toAMapLocation(newest);
    }

    private boolean usable(Location location) {
        return location != null && (mOption.isMockEnable() || !location.isFromMockProvider());
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation result = new AMapLocation(location);
        result.setLocationType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        if (mOption.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    result.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                    result.setCountry(address.getCountryName());
                    result.setProvince(address.getAdminArea());
                    result.setCity(address.getLocality());
                    result.setDistrict(address.getSubLocality());
                }
            } catch (Exception e) {
                // no address: the position is still reported
            }
        }
        return result;
    }

    private void deliver(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
