/*
 * Runs a firmware update over Bluetooth with the Nordic DFU library and forwards each progress
 * event to a listener supplied by the caller. The constructor only stores the context, target
 * address, zip path and listener, and nothing connects until start is called. start builds the
 * service initiator, creates the notification channel on Android 8.0 and later, and registers a
 * progress listener that relays every callback one to one. It then launches DfuService. The
 * relaying listener removes itself after completion, abort or error, and each call to start
 * registers a new one.
 */
package com.belleria.ebikeutility.dfu;

import android.content.Context;
import android.os.Build;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DfuUpdater {


    private Context mContext;

    private String mAddress;
    private String mName;
    private String mZipPath;
    /**
     * Rebuilt on every call to start, so it holds the initiator for the latest run.
     */
    private DfuServiceInitiator starter;

    private DfuUpdaterListener mDfuUpdaterListener;

    /**
     * Mirrors the library's progress callbacks one to one, so an implementation sees the same
     * sequence of events that the DFU service reports.
     */
    public interface DfuUpdaterListener {

        void onDeviceConnecting(String deviceAddress);


        void onDeviceConnected(String deviceAddress);


        void onDfuProcessStarting(String deviceAddress);


        void onDfuProcessStarted(String deviceAddress);


        void onEnablingDfuMode(String deviceAddress);


        /**
         * percent is the overall progress, and currentPart out of partsTotal tells which part of
         * the package is being sent.
         */
        void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);


        void onFirmwareValidating(String deviceAddress);


        void onDeviceDisconnecting(String deviceAddress);


        void onDeviceDisconnected(String deviceAddress);


        void onDfuCompleted(String deviceAddress);


        void onDfuAborted(String deviceAddress);


        /**
         * error and errorType are library codes passed through unchanged, and message is the
         * library's text.
         */
        void onError(String deviceAddress, int error, int errorType, String message);
    }


    public DfuUpdater(Context context,String address,String zipPath,DfuUpdaterListener dfuUpdaterListener) {

        mContext = context;
        mAddress=address;
        mZipPath=zipPath;

        mDfuUpdaterListener = dfuUpdaterListener;

    }
    /**
     * Only affects a run if it is called before start, because start reads mName when it builds
     * the initiator; until then mName is null.
     */
    public void setName(String name) {
        this.mName=name;
    }
    public void start() {

        // Packet receipt notifications every 10 packets make the device acknowledge progress
        // during the transfer. keepBond retains an existing bond through the update. The
        // buttonless secure DFU option lets the library switch the device into DFU mode without a
        // button press.
        starter = new DfuServiceInitiator(mAddress)
                .setDeviceName(mName)
                .setKeepBond(true)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(10)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                .setZip(mZipPath);

        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(mContext);
        }

        // Registered before start() so the earliest connecting events are delivered, and unregistered
        // when the run completes, aborts or fails. No address filter is given, so events from any
        // DFU run reach mDfuUpdaterListener, which must be non-null.
        DfuServiceListenerHelper.registerProgressListener(mContext, new DfuProgressListener() {
            @Override
            public void onDeviceConnecting(String deviceAddress) {
                mDfuUpdaterListener.onDeviceConnecting(deviceAddress);
            }

            @Override
            public void onDeviceConnected(String deviceAddress) {
                mDfuUpdaterListener.onDeviceConnected(deviceAddress);
            }

            @Override
            public void onDfuProcessStarting(String deviceAddress) {
                mDfuUpdaterListener.onDfuProcessStarting(deviceAddress);
            }

            @Override
            public void onDfuProcessStarted(String deviceAddress) {
                mDfuUpdaterListener.onDfuProcessStarted(deviceAddress);
            }

            @Override
            public void onEnablingDfuMode(String deviceAddress) {
                mDfuUpdaterListener.onEnablingDfuMode(deviceAddress);
            }

            @Override
            public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
                mDfuUpdaterListener.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            }

            @Override
            public void onFirmwareValidating(String deviceAddress) {
                mDfuUpdaterListener.onFirmwareValidating(deviceAddress);
            }

            @Override
            public void onDeviceDisconnecting(String deviceAddress) {
                mDfuUpdaterListener.onDeviceDisconnecting(deviceAddress);
            }

            @Override
            public void onDeviceDisconnected(String deviceAddress) {
                mDfuUpdaterListener.onDeviceDisconnected(deviceAddress);
            }

            @Override
            public void onDfuCompleted(String deviceAddress) {
                mDfuUpdaterListener.onDfuCompleted(deviceAddress);
                // Unregistering here ends the forwarding, so events from any later run no longer
                // reach this listener.
                DfuServiceListenerHelper.unregisterProgressListener(mContext, this);
            }

            @Override
            public void onDfuAborted(String deviceAddress) {
                mDfuUpdaterListener.onDfuAborted(deviceAddress);
                DfuServiceListenerHelper.unregisterProgressListener(mContext, this);
            }

            @Override
            public void onError(String deviceAddress, int error, int errorType, String message) {
                mDfuUpdaterListener.onError(deviceAddress, error, errorType, message);
                DfuServiceListenerHelper.unregisterProgressListener(mContext, this);
            }
        });
        // Launches the library's service with this package's DfuService class, and progress
        // arrives asynchronously through the listener registered above.
        starter.start(mContext, DfuService.class);
    }
}
