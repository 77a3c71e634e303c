/*
 * Collects the Bluetooth LE identifiers the app uses to find services, read or subscribe to
 * characteristics and write descriptors on the bike. Most are 16-bit Bluetooth SIG assigned
 * numbers placed in the standard base UUID 0000xxxx-0000-1000-8000-00805f9b34fb, so only the first
 * eight hex digits tell them apart. The EBIKE entries share a custom base instead. Every member is
 * static, so callers read them directly without an instance.
 */
package com.belleria.ebikeutility;

import android.os.ParcelUuid;

import java.util.UUID;

public class BLEUUID {
	/**
	 * Cycling Speed and Cadence service (0x1816), which groups the CSC measurement, feature,
	 * sensor location and control point characteristics below.
	 */
	public static UUID UUID_SERVICE_CSC = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_SERVICE_HEART_RATE = UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_SERVICE_POWER = UUID.fromString("00001818-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_SERVICE_BATTERY = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_SERVICE_DEVICE_INFO = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_SERVICE_EBIKE = UUID.fromString("00010000-452d-4269-6b65-58706c6f7661");
	public static UUID UUID_SERVICE_DFU = UUID.fromString("00010000-452d-4269-6b65-58706c6f7661");
	public static UUID UUID_SERVICE_GENERIC_ATTRIBUTE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
	/**
	 * Held as a ParcelUuid, the wrapper Android uses for service UUIDs in scan records and scan
	 * filters. Its value differs from UUID_SERVICE_EBIKE, so the two do not match each other.
	 */
	public static ParcelUuid PARCEL_UUID_SERVICE_EBIKE = ParcelUuid.fromString("00005800-0000-1000-8000-41564f4c5058");

	public static UUID UUID_CHARACTERISTICS_FITNESS_MACHINE_BIKE_DATA = UUID.fromString("00002AD2-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_CHARACTERISTICS_CSC_MEASUREMENT = UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_CHARACTERISTICS_CSC_FEATURE = UUID.fromString("00002a5c-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_CHARACTERISTICS_SNESOR_LOCATION = UUID.fromString("00002a5d-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_CHARACTERISTICS_SC_CONTROL_POINT = UUID.fromString("00002a55-0000-1000-8000-00805f9b34fb");
	public static UUID UUID_CHARACTERISTICS_HR_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTICS_POWER_MEASUREMENT = UUID.fromString("00002a63-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTICS_POWER_CONTROL_POINT = UUID.fromString("00002a66-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTICS_BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

	/**
	 * These vendor characteristics differ from the EBIKE service UUID only in the first group, for
	 * example 00010001 against 00010000.
	 */
	public static final UUID UUID_CHARACTERISTICS_EBIKE_READ = UUID.fromString("00010001-452d-4269-6b65-58706c6f7661");
	public static final UUID UUID_CHARACTERISTICS_EBIKE_WRITE = UUID.fromString("00010010-452d-4269-6b65-58706c6f7661");
	public static final UUID UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE = UUID.fromString("00010011-452d-4269-6b65-58706c6f7661");
	public static final UUID UUID_CHARACTERISTICS_EBIKE_POWER = UUID.fromString("00010004-452d-4269-6b65-58706c6f7661");

	public static final UUID UUID_CHARACTERISTICS_MANUFACTURER_NAME = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTICS_MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTICS_SERIAL_NUMBER = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTICS_HARDWARE_REVISION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTICS_FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTICS_SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

	/**
	 * Service Changed characteristic (0x2A05) of the Generic Attribute service, which signals that
	 * the peer's attribute table has changed.
	 */
	public static final UUID  UUID_SERVICE_CHANGED = UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb");

	/**
	 * Client Characteristic Configuration descriptor (0x2902); writing its value turns
	 * notifications or indications on or off for the characteristic that owns it.
	 */
	public static UUID UUID_DESCRIPTOR_NOTIRY = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


}
