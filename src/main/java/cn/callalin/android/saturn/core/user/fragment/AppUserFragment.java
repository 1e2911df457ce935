package cn.callalin.android.saturn.core.user.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * A user page fragment that keeps the user's location, which the first page of the user's topic
 * list broadcasts as "cn.callalin.android.saturn.ACTION_LOCATION".
 */
public class AppUserFragment extends Fragment {
    public static final String ACTION_LOCATION = "cn.callalin.android.saturn.ACTION_LOCATION";
    public static final String EXTRA_LOCATION = "location";

    public MyLocation location;

    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Serializable extra = intent.getSerializableExtra(EXTRA_LOCATION);
            if (extra instanceof MyLocation) {
                location = (MyLocation) extra;
                onLocationChanged(location);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextCompat.registerReceiver(requireContext().getApplicationContext(), locationReceiver,
                new IntentFilter(ACTION_LOCATION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        requireContext().getApplicationContext().unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    /** The last location received; null until one arrives. */
    public MyLocation getLocation() {
        return location;
    }

    /** Called on the main thread whenever a new location arrives. */
    public void onLocationChanged(MyLocation location) {
    }

    /**
     * Where a user is. Both coordinates are -1.0 when the server gave no location.
     */
    public static class MyLocation implements Serializable {
        public double latitude;
        public double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        /** Whether the server gave a location. */
        public boolean isKnown() {
            return latitude != -1.0 || longitude != -1.0;
        }
    }
}
