/*
 * Foreground service that keeps sampling the device location while it runs. onStartCommand posts
 * the foreground notification, then registers listeners on the network and GPS providers; these
 * listeners only log the fixes they receive. A Timer task calls getLocation once a second.
 * getLocation reads each provider's last known fix, keeps the more accurate one, and hands it and
 * its provider name to ActivityRecordManager. onDestroy removes both listeners and cancels the
 * timer, and returning START_STICKY asks the system to recreate the service if it is killed.
 */
package com.dorsavia.globe;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dorsavia.datamanager.ActivityRecordManager;
import com.dorsavia.globe.common.Constant;

import java.util.Timer;
import java.util.TimerTask;

public class LocationUpdateService extends Service {
    public static final String TAG = LocationUpdateService.class.getSimpleName();
    /**
     * Used both as the minimum time between provider updates and as the timer period, in
     * milliseconds. A distance of 0 requests updates regardless of movement.
     */
    private final long LOCATION_REFRESH_TIME = 1000;
    private final float LOCATION_REFRESH_DISTANCE = 0;
    private LocationManager mLocationManager;
    private Location mLocation;
    private String mLocationProvider;
    /**
     * Fixes delivered to these listeners are only logged. getLocation reads the providers' last
     * known fixes instead, and these active requests keep those fixes refreshed.
     */
    private LocationListener mLocationListener_NETWORK = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "onLocationChanged_NETWORK");
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override
        public void onProviderEnabled(String provider) { }
        @Override
        public void onProviderDisabled(String provider) { }
    };
    private LocationListener mLocationListener_GPS = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "onLocationChanged_GPS");
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override
        public void onProviderEnabled(String provider) { }
        @Override
        public void onProviderDisabled(String provider) { }
    };
    /**
     * Cancelled in onDestroy; after that it cannot accept any more tasks.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = null;

    public LocationUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        // The notification is posted again on every start command with the same notification id,
        // so repeated starts update a single notification.
        prepareForegroundNotification();

        startLocationUpdates();

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        if(mLocationManager != null){
            mLocationManager.removeUpdates(mLocationListener_NETWORK);
            mLocationManager.removeUpdates(mLocationListener_GPS);
        }

        if(mTimerTask != null){
            mTimerTask.cancel();
        }
        mTimer.cancel();

        super.onDestroy();
    }

    private void prepareForegroundNotification() {
        //Notification build
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, a channel must exist before a notification can use it. Creating a
            // channel with an id that already exists does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(Constant.CHANNEL_ID,
                    "Location Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = this.getSystemService(
                    NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent i = new Intent(this, MainActivity.class);
        PendingIntent pIntent;
        // From API 31, a PendingIntent must state whether it is mutable, so FLAG_MUTABLE is passed
        // there. Older versions use FLAG_UPDATE_CURRENT instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pIntent = PendingIntent.getActivity(this, 1, i, PendingIntent.FLAG_MUTABLE);
        } else {
            pIntent = PendingIntent.getActivity(this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(this,Constant.CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_notification_description))
                .setSmallIcon(R.drawable.icon_bikeman)
                .setContentIntent(pIntent)
                .build();

        startForeground(Constant.LOCATION_SERVICE_NOTIF_ID, notification);
    }

    private void startLocationUpdates() {
        mLocationManager = (LocationManager) this.getSystemService(this.LOCATION_SERVICE);

        // Without fine location permission no updates are requested, but the timer below still
        // starts. getLocation checks the permission again on each tick and does nothing if it is
        // missing.
        if(ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, mLocationListener_NETWORK);
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_REFRESH_TIME, LOCATION_REFRESH_DISTANCE, mLocationListener_GPS);
        }

        // A repeat onStartCommand finds mTimerTask already set and schedules no second task. The
        // provider requests above are still made again with the same listeners, which replaces
        // each listener's earlier request.
        if(mTimerTask == null){
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    getLocation();
                }
            };

            // The first run is immediate (delay 0), and later runs follow every
            // LOCATION_REFRESH_TIME ms on the Timer's own thread.
            mTimer.schedule(mTimerTask, 0, LOCATION_REFRESH_TIME);
            Log.d(TAG, "mTimerTask scheduled");
        }else{
            Log.d(TAG, "mTimerTask != null");
        }
    }

    private void getLocation() {
        Log.d(TAG, "getLocation");

        if(ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            Location location_NETWORK = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location location_GPS = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            // getAccuracy is an estimated radius in meters, so the smaller value wins. For
            // example, GPS 12 and network 30 keeps GPS, GPS 40 and network 25 keeps network, and
            // equal values keep GPS.
            if(location_GPS != null && location_NETWORK != null){
                if(location_GPS.getAccuracy() > location_NETWORK.getAccuracy()){
                    mLocation = location_NETWORK;
                    mLocationProvider = LocationManager.NETWORK_PROVIDER;
                    Log.d(TAG, "1");
                }else{
                    mLocation = location_GPS;
                    mLocationProvider = LocationManager.GPS_PROVIDER;
                    Log.d(TAG, "2");
                }
            }else if(location_GPS != null){
                mLocation = location_GPS;
                mLocationProvider = LocationManager.GPS_PROVIDER;
                Log.d(TAG, "3");
            }else if(location_NETWORK != null){
                mLocation = location_NETWORK;
                mLocationProvider = LocationManager.NETWORK_PROVIDER;
                Log.d(TAG, "4");
            }

            // When neither provider has a fix, the previous location is cleared.
            // ActivityRecordManager then receives null for both values instead of an old fix.
            if(location_GPS == null && location_NETWORK == null){
                mLocation = null;
                mLocationProvider = null;
                Log.d(TAG, "5");
            }

            ActivityRecordManager.getInstance().setLocation(mLocation);
            ActivityRecordManager.getInstance().setLocationProvider(mLocationProvider);

            String output = "N/A";
            if(mLocation != null){
                double latitude = mLocation.getLatitude();
                double longitude = mLocation.getLongitude();
                double altitude = mLocation.getAltitude();

                // Logged as latitude,longitude,altitude, or as N/A when there is no fix.
                output = latitude + "," + longitude + "," + altitude;
            }

            Log.d(TAG, output);
        }
    }
}
