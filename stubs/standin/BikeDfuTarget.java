/*
 * Stand-in for the HMI's Nordic Secure DFU bootloader, played by the simulated bike (SimulatedBike):
 * it adds the DFU service 0xFE59 (Control Point 8EC90001-..., write + notify; Packet 8EC90002-..., write
 * without response) to the bike's GATT table and answers each control-point opcode from what it has
 * received: Select (max object size, offset, CRC32 so far), Create (a command object starts the update
 * anew, a data object drops bytes not yet executed), Set PRN (then receipt notifications every n
 * packets), Calculate Checksum (offset and running CRC32), Execute (only a complete object). Its init
 * packet is its own text "version=..\nsize=..\ncrc32=..\n" (dfuPackage() builds the zip the app
 * downloads); after the last data object the image is checked against it, and if it matches the HMI
 * takes the version, resets (every link drops a little after the answer) and reports the new version
 * as its software revision. Callbacks for GATT calls made on the DFU library's thread are delivered
 * on one thread of this stand-in, in order, only once that thread waits for them; others go to the
 * main looper as before.
 */
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BikeDfuTarget {
	public static final UUID SERVICE = SimulatedBike.sig(0xFE59);
	public static final UUID CONTROL_POINT = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50");
	public static final UUID PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");

	static final int COMMAND = 1, DATA = 2;
	static final int MAX_COMMAND = 256, MAX_DATA = 4096;
	static final int SUCCESS = 1, OP_CODE_NOT_SUPPORTED = 2, INVALID_PARAM = 3, INSUFFICIENT_RESOURCES = 4,
			INVALID_OBJECT = 5, UNSUPPORTED_TYPE = 7, OPERATION_NOT_PERMITTED = 8;
	static final int RESET_DELAY_MS = 200;

	private final SimulatedBike bike;
	private final ExecutorService forwarder = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "bike-dfu-forwarder");
		t.setDaemon(true);
		return t;
	});

	private final ByteArrayOutputStream command = new ByteArrayOutputStream();
	private final ByteArrayOutputStream image = new ByteArrayOutputStream();
	private int type, commandSize, objectStart, objectSize, executed, prn, packets;
	private Properties init;
	/** The version of the last image that passed the check, null before. */
	public volatile String installed;

	public BikeDfuTarget(SimulatedBike bike) {
		this.bike = bike;
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic cp = new BluetoothGattCharacteristic(CONTROL_POINT,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(SimulatedBike.CCCD,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
		cccd.setValue(new byte[]{0, 0});
		cp.addDescriptor(cccd);
		service.addCharacteristic(cp);
		service.addCharacteristic(new BluetoothGattCharacteristic(PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		bike.addService(service);
		bike.writeHook = this::onWrite;
		bike.deliver = this::deliver;
	}

	/** The zip the app downloads for an HMI update: manifest.json, the image and this target's init packet. */
	public static byte[] dfuPackage(String version, byte[] image) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(image);
		String init = "version=" + version + "\nsize=" + image.length + "\ncrc32=" + Long.toHexString(crc.getValue()) + "\n";
		String manifest = "{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\",\"dat_file\":\"application.dat\"}}}";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("manifest.json"));
			zip.write(manifest.getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("application.bin"));
			zip.write(image);
			zip.putNextEntry(new ZipEntry("application.dat"));
			zip.write(init.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** The bike's deliver: callbacks caused on the main thread stay on the main looper, others go through the forwarder. */
	void deliver(Runnable callback) {
		Thread caller = Thread.currentThread();
		if (caller == Looper.getMainLooper().getThread()) {
			bike.main.post(callback);
			return;
		}
		forwarder.execute(() -> {
			if (caller != Thread.currentThread()) {
				awaitWaiting(caller);
			}
			callback.run();
		});
	}

	/** The DFU library waits on a lock after each call; a callback that comes before it waits is lost. */
	private static void awaitWaiting(Thread t) {
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			Thread.State s = t.getState();
			if (s == Thread.State.WAITING || s == Thread.State.TIMED_WAITING || s == Thread.State.TERMINATED) {
				return;
			}
			Thread.yield();
		}
	}

	synchronized void onWrite(SimulatedBike.Link link, BluetoothGattCharacteristic c, byte[] v) {
		if (!link.connected) {
			return;
		}
		if (c.getUuid().equals(PACKET)) {
			packet(link, v);
		} else if (c.getUuid().equals(CONTROL_POINT) && v.length > 0) {
			controlPoint(link, v);
		}
	}

	private void packet(SimulatedBike.Link link, byte[] v) {
		if (type == COMMAND) {
			command.write(v, 0, Math.max(0, Math.min(v.length, commandSize - command.size())));
		} else if (type == DATA) {
			image.write(v, 0, Math.max(0, Math.min(v.length, objectStart + objectSize - image.size())));
			if (prn > 0 && ++packets >= prn) {
				packets = 0;
				link.push(link.chars.get(CONTROL_POINT), answer(3, SUCCESS, image.size(), crc(image.toByteArray())));
			}
		}
	}

	private void controlPoint(SimulatedBike.Link link, byte[] v) {
		int op = v[0] & 0xFF;
		byte[] answer;
		switch (op) {
			case 0x01:
				answer = create(op, v);
				break;
			case 0x02:
				prn = v.length >= 3 ? SimulatedBike.u16(v, 1) : 0;
				packets = 0;
				answer = answer(op, v.length >= 3 ? SUCCESS : INVALID_PARAM);
				break;
			case 0x03:
				answer = type == COMMAND ? answer(op, SUCCESS, command.size(), crc(command.toByteArray()))
						: answer(op, SUCCESS, image.size(), crc(image.toByteArray()));
				break;
			case 0x04:
				answer = execute(link, op);
				break;
			case 0x06:
				int t = v.length >= 2 ? v[1] : 0;
				answer = t == COMMAND ? answer(op, SUCCESS, MAX_COMMAND, command.size(), crc(command.toByteArray()))
						: t == DATA ? answer(op, SUCCESS, MAX_DATA, image.size(), crc(image.toByteArray()))
						: answer(op, UNSUPPORTED_TYPE);
				if (t == COMMAND || t == DATA) {
					type = t;
				}
				break;
			default:
				answer = answer(op, OP_CODE_NOT_SUPPORTED);
		}
		link.push(link.chars.get(CONTROL_POINT), answer);
	}

	private byte[] create(int op, byte[] v) {
		if (v.length < 6) {
			return answer(op, INVALID_PARAM);
		}
		int t = v[1];
		int size = (int) SimulatedBike.u32(v, 2);
		if (t == COMMAND) {
			if (size > MAX_COMMAND) {
				return answer(op, INSUFFICIENT_RESOURCES);
			}
			// A new init packet starts the update over.
			command.reset();
			image.reset();
			init = null;
			executed = 0;
			commandSize = size;
		} else if (t == DATA) {
			if (init == null) {
				return answer(op, OPERATION_NOT_PERMITTED);
			}
			if (size == 0 || size > MAX_DATA) {
				return answer(op, size == 0 ? INVALID_PARAM : INSUFFICIENT_RESOURCES);
			}
			byte[] kept = image.toByteArray();
			image.reset();
			image.write(kept, 0, executed);
			objectStart = executed;
			objectSize = size;
		} else {
			return answer(op, UNSUPPORTED_TYPE);
		}
		type = t;
		packets = 0;
		return answer(op, SUCCESS);
	}

	private byte[] execute(SimulatedBike.Link link, int op) {
		if (type == COMMAND) {
			if (command.size() != commandSize || commandSize == 0) {
				return answer(op, OPERATION_NOT_PERMITTED);
			}
			Properties p = new Properties();
			try {
				p.load(new java.io.StringReader(command.toString("UTF-8")));
				Integer.parseInt(p.getProperty("size"));
				Long.parseLong(p.getProperty("crc32"), 16);
			} catch (IOException | RuntimeException e) {
				return answer(op, INVALID_OBJECT);
			}
			if (p.getProperty("version") == null) {
				return answer(op, INVALID_OBJECT);
			}
			init = p;
			return answer(op, SUCCESS);
		}
		if (type != DATA || image.size() - objectStart != objectSize) {
			return answer(op, OPERATION_NOT_PERMITTED);
		}
		executed = image.size();
		int size = Integer.parseInt(init.getProperty("size"));
		if (executed < size) {
			return answer(op, SUCCESS);
		}
		if (executed != size || crc(image.toByteArray()) != (int) Long.parseLong(init.getProperty("crc32"), 16)) {
			return answer(op, INVALID_OBJECT);
		}
		installed = init.getProperty("version");
		bike.main.postDelayed(() -> reset(installed), RESET_DELAY_MS);
		return answer(op, SUCCESS);
	}

	/** The HMI restarts on the new image: every link drops, and the software revision read from now on is the new version. */
	private void reset(String version) {
		bike.softwareRevision = version;
		for (SimulatedBike.Link l : bike.links) {
			BluetoothGattCharacteristic revision = l.chars.get(SimulatedBike.sig(0x2A28));
			if (revision != null) {
				revision.setValue(version.getBytes(StandardCharsets.US_ASCII));
			}
			l.drop();
		}
	}

	private static int crc(byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return (int) crc.getValue();
	}

	private static byte[] answer(int op, int result, int... values) {
		ByteBuffer b = ByteBuffer.allocate(3 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 0x60).put((byte) op).put((byte) result);
		for (int value : values) {
			b.putInt(value);
		}
		return b.array();
	}
}
