package com.oblatra.waktusolatmalaysia.fragment;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the place of a location with the platform Geocoder and answers the receiver with
 * "place,latitude,longitude": result code 0 when a place was found, 1 with the place "Unknown"
 * when not.
 */
public class FetchAddressIntentService extends IntentService {

    private Geocoder geocoder;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        geocoder = new Geocoder(this, Locale.getDefault());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("com.oblatra.waktusolatmalaysia.RECEIVER");
        Location location = intent.getParcelableExtra("com.oblatra.waktusolatmalaysia.LOCATION_DATA_EXTRA");
        String place = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                place = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        // The receiver splits the answer on commas, so the place must hold none.
        String coordinates = "," + location.getLatitude() + "," + location.getLongitude();
        if (place != null) {
            bundle.putString("com.oblatra.waktusolatmalaysia.RESULT_DATA_KEY", place.replace(",", " ") + coordinates);
            receiver.send(0, bundle);
        } else {
            bundle.putString("com.oblatra.waktusolatmalaysia.RESULT_DATA_KEY", "Unknown" + coordinates);
            receiver.send(1, bundle);
        }
    }
}
