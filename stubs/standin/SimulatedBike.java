/*
 * Stand-in for the e-bike: a simulated BLE e-bike on Robolectric's Bluetooth shadows (the app's
 * Android host here). It advertises the e-bike service under its name and address, accepts the
 * connection, offers the GATT table the e-bike library requires and speaks the protocol as the
 * library implements it (shared/ref/bike-protocol.txt). It keeps its own state and computes every
 * answer from what it was sent: the acknowledgement [0x10, cmd, status] of each write, the pages
 * asked for (once or in a loop) plus its own status pages 5, 10 and 40, the power characteristic,
 * the throttle's CAN reply, SPI dumps and the controller firmware update. A run sets its speed,
 * battery level and fault word; trip, ride time and odometer grow with the speed over time.
 * Other stand-ins (the HMI's DFU target) add services with addService() and see the writes to
 * characteristics the bike does not know through writeHook; Link.push() and Link.drop() are theirs too.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

public class SimulatedBike {
	public static final UUID SERVICE = vendor("00010000"), READ = vendor("00010001"), WRITE = vendor("00010010"),
			WRITE_ONLY = vendor("00010011"), POWER = vendor("00010004"), CCCD = sig(0x2902);
	/** Pages the bike sends on its own with every loop: settings (5, makes the library ready for writes), riding state (10), faults (40). */
	static final int[] STATUS_PAGES = {5, 10, 40};
	static final int PERIOD_MS = 1000, ADVERTISING_MS = 200;

	public final String name, address;
	/** Device Information; the model number's 5th character picks the controller type, a software revision "x.06.y" the MPF data writer. */
	public String manufacturer = "Stand-in", modelNumber = "EB01M0001", serialNumber = "SN-0000000001",
			hardwareRevision = "1.0", firmwareRevision = "1.0", softwareRevision = "1.06.3";
	/** The 16-character texts of pages 11-28 (index = page id): serials, models, versions, makers. */
	public final String[] info = new String[29];
	/** The factory unlock key: checkKey accepts it as well as the key the rider set. */
	public long masterKey = 4206681855L;

	public int speed, battery = 80, assist = 1, assistModes = 5, light, sensitivity = 50, wheel = 2200,
			speedLimit = 250, units, fullCapacity = 500, bypass = -1, headlight = 1;
	public long fault, shutDownTimer = 600, key = -1;
	public double trip, odometer = 1234000, rideTime;
	public boolean powered = true, suspended, locked, charging, throttle;
	/** What the SPI flash holds: 1 event log, 3 period log (2, the riding status, is the live state). */
	public final StringBuilder[] spi = {null, new StringBuilder(), null, new StringBuilder()};
	/** The controller image received by the last firmware update. */
	public byte[] controllerImage;

	public WriteHook writeHook;
	/** Where the client's callbacks go; the main looper, in order, unless another stand-in needs otherwise. */
	public Executor deliver;
	public final List<Link> links = new ArrayList<>();
	final List<BluetoothGattService> extra = new ArrayList<>();
	final Handler main = new Handler(Looper.getMainLooper());
	long clock = SystemClock.uptimeMillis();
	int fwCount, fwNext, fwAsked, fwType;
	byte[] fwVersion;
	ByteArrayOutputStream fwImage;

	public interface WriteHook {
		void onWrite(Link link, BluetoothGattCharacteristic c, byte[] value);
	}

	public SimulatedBike(String name, String address) {
		this.name = name;
		this.address = address;
		deliver = main::post;
		String[] what = {"MOTOR-SN-A", "MOTOR-SN-B", "MOTOR-MODEL", "M-SW 2.3", "M-HW 1.1", "CTRL-SN-A", "CTRL-SN-B",
				"CTRL-MODEL", "5.10", "C-HW 1.0", "BATT-SN-A", "BATT-SN-B", "BATT-MODEL", "B-SW 1.4", "B-HW 1.0",
				"MOTOR-MAKER", "CTRL-MAKER", "BATT-MAKER"};
		System.arraycopy(what, 0, info, 11, what.length);
	}

	static UUID vendor(String head) {
		return UUID.fromString(head + "-452d-4269-6b65-58706c6f7661");
	}

	static UUID sig(int n) {
		return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", n));
	}

	/** Robolectric makes a new BluetoothAdapter for each test, while the app's statics (its scanner singleton) keep the first one. */
	static final Set<BluetoothAdapter> ADAPTERS = new LinkedHashSet<>();
	ScanResult advertisement;
	/** Advertising: every ADVERTISING_MS while powered, each running scan (of any adapter of the run) whose filters match gets the result. */
	final Runnable advertising = new Runnable() {
		@Override
		public void run() {
			if (!powered) return;
			for (BluetoothAdapter adapter : ADAPTERS) {
				ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
				for (ShadowBluetoothLeScanner.ScanParams p : scanner.getActiveScans()) {
					if (p.scanCallback() != null && (p.scanFilters() == null || p.scanFilters().stream().anyMatch(f -> f.matches(advertisement)))) {
						p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
					}
				}
			}
			main.postDelayed(this, ADVERTISING_MS);
		}
	};

	/** Starts advertising the e-bike service under the bike's name (until the test's main looper is reset). */
	public SimulatedBike advertise() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		ADAPTERS.add(adapter);
		BluetoothDevice device = adapter.getRemoteDevice(address);
		ShadowBluetoothDevice shadow = Shadow.extract(device);
		shadow.setName(name);
		shadow.setGattConnectionInterceptor(gatt -> {
			if (powered) {
				links.add(new Link(gatt));
			}
		});
		ByteBuffer adv = ByteBuffer.allocate(23 + name.length()).put(new byte[]{2, 1, 6, 17, 7});
		adv.order(ByteOrder.LITTLE_ENDIAN).putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
		adv.put((byte) (name.length() + 1)).put((byte) 9).put(name.getBytes(StandardCharsets.US_ASCII));
		advertisement = new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), -60, SystemClock.elapsedRealtimeNanos());
		main.removeCallbacks(advertising);
		main.post(advertising);
		return this;
	}

	/** Adds a service to the GATT table offered from the next connection on. */
	public void addService(BluetoothGattService service) {
		extra.add(service);
	}

	/** Turns the bike on again: a connection the phone keeps asking for (auto-connect) comes up. */
	public void powerOn() {
		powered = true;
		main.removeCallbacks(advertising);
		main.post(advertising);
		for (Link l : links) {
			if (l.waiting) main.post(() -> l.shadow.notifyConnection(address));
		}
	}

	public Link link() {
		for (Link l : links) {
			if (l.connected) return l;
		}
		return null;
	}

	// --- the run's controls ---------------------------------------------------------------------

	public void setSpeed(double kmh) {
		advance();
		speed = (int) Math.round(kmh * 10);
	}

	public void setFault(long word) {
		advance();
		fault = word & 0xFFFFFFFFL;
		spi[1].append(String.format("t=%d fault=%08x\n", clock / 1000, fault));
	}

	/** The rider's power button on the bike: suspend or wake it. */
	public void setSuspended(boolean on) {
		advance();
		suspended = on;
		powerChanged();
	}

	/** Trip, ride time and odometer grow with the speed while the bike is awake; the period log gets a line a minute. */
	void advance() {
		long now = SystemClock.uptimeMillis();
		if (powered && !suspended && speed > 0) {
			double metres = speed * (now - clock) / 36000.0;
			trip += metres;
			odometer += metres;
			rideTime += (now - clock) / 1000.0;
		}
		if (now / 60000 != clock / 60000) {
			spi[3].append(String.format("t=%d odo=%d batt=%d\n", now / 1000, (long) odometer, battery));
		}
		clock = now;
	}

	public int range() {
		return battery * (160 - 20 * assist) / 100;
	}

	byte[] power() {
		return new byte[]{(byte) (suspended ? 0 : 1), (byte) (locked ? 1 : 0), (byte) (charging ? 1 : 0), (byte) units};
	}

	void powerChanged() {
		for (Link l : links) {
			l.chars.get(POWER).setValue(power());
			l.push(l.chars.get(POWER), power());
		}
	}

	/** One 20-byte page, laid out as the library's parser reads it; fields the bike does not model stay 0xFF. */
	byte[] page(int id) {
		advance();
		ByteBuffer p = ByteBuffer.wrap(new byte[20]).order(ByteOrder.LITTLE_ENDIAN);
		Arrays.fill(p.array(), (byte) 0xFF);
		p.put(0, (byte) id);
		int sp = suspended ? 0 : speed;
		switch (id) {
			case 5:
				p.putInt(1, (int) shutDownTimer).putShort(5, (short) wheel).put(7, (byte) light).put(8, (byte) sensitivity).put(19, (byte) assistModes);
				break;
			case 10:
				p.put(1, (byte) assist).putShort(2, (short) sp).put(4, (byte) assistModes).put(5, (byte) battery)
						.putShort(6, (short) fullCapacity).put(14, (byte) light);
				break;
			case 40:
				p.put(1, (byte) assist).putShort(2, (short) sp).putInt(4, (int) fault);
				break;
			case 51:
				p.put(1, (byte) battery).putShort(2, (short) sp).putInt(4, (int) odometer).putInt(8, (int) trip)
						.putShort(12, (short) range()).putInt(14, (int) rideTime);
				break;
			case 52:
				p.putShort(6, (short) (fullCapacity * battery / 100)).putShort(12, (short) (sp * 100000L / 60 / wheel));
				break;
			case 54:
				p.put(1, (byte) assistModes).putShort(2, (short) wheel).putShort(4, (short) speedLimit).putShort(8, (short) fullCapacity);
				break;
			case 55:
				p.put(1, (byte) assist).put(2, (byte) sensitivity).put(3, (byte) light).putInt(4, (int) shutDownTimer).putInt(8, (int) fault);
				break;
			default:
				if (id >= 11 && id <= 28) {
					byte[] text = Arrays.copyOf(String.format("%-16s", info[id]).getBytes(StandardCharsets.US_ASCII), 16);
					p.position(1);
					p.put(text);
				}
		}
		return p.array();
	}

	byte[] pages(int... ids) {
		ByteBuffer all = ByteBuffer.allocate(20 * ids.length);
		for (int id : ids) {
			all.put(page(id));
		}
		return all.array();
	}

	String spiText(int type) {
		advance();
		return type == 2 ? String.format("odo=%d trip=%d time=%d speed=%d batt=%d fault=%08x\n",
				(long) odometer, (long) trip, (long) rideTime, speed, battery, fault) : spi[type].toString();
	}

	static int u8(byte[] v, int i) {
		return v[i] & 0xFF;
	}

	static int u16(byte[] v, int i) {
		return u8(v, i) | u8(v, i + 1) << 8;
	}

	static long u32(byte[] v, int i) {
		return (u16(v, i) | (long) u16(v, i + 2) << 16);
	}

	static int[] ids(byte[] v) {
		int n = 1;
		while (n < v.length && v[n] != 0) n++;
		int[] ids = new int[n - 1];
		for (int i = 1; i < n; i++) ids[i - 1] = u8(v, i);
		return ids;
	}

	/** A command on the write characteristic: applied to the state, acknowledged, then answered. */
	void command(Link l, byte[] v) {
		advance();
		byte[] before = power();
		int cmd = u8(v, 0);
		boolean ok = true, ridable = !locked && !suspended;
		switch (cmd) {
			case 0x01: ok = ridable && u8(v, 1) <= assistModes; if (ok) assist = u8(v, 1); break;
			case 0x02: ok = u16(v, 1) >= 500 && u16(v, 1) <= 5000; if (ok) wheel = u16(v, 1); break;
			case 0x04: key = u32(v, 1); locked = true; break;
			case 0x05: ok = u32(v, 1) == key || u32(v, 1) == masterKey; if (ok) locked = false; break;
			case 0x06: key = -1; break;
			case 0x07: ok = ridable; if (ok) light = u8(v, 1); break;
			case 0x08: break;
			case 0x09: ok = u32(v, 1) == 0 || u32(v, 1) >= 60; if (ok) shutDownTimer = u32(v, 1); break;
			case 0x0B: ok = sensitivity != 0xFF && u8(v, 1) <= 100; if (ok) sensitivity = u8(v, 1); break;
			case 0x0C: ok = v[1] != 0 || speed == 0; if (ok) suspended = v[1] == 0; break;
			case 0x0D: case 0x3D: case 0x3E: ok = l.pageMode; break;
			case 0x1E: bypass = u8(v, 1); break;
			case 0x29: case 0x2A: ok = u8(v, 1) >= 1 && u8(v, 1) <= 3; break;
			case 0x2B:
				ok = u16(v, 1) >= 500 && u16(v, 1) <= 5000 && (u16(v, 9) == 0 || u16(v, 9) >= 60);
				if (ok) {
					wheel = u16(v, 1); units = u8(v, 3); headlight = u8(v, 4); sensitivity = u8(v, 5);
					speedLimit = u8(v, 6) * 10; fullCapacity = u16(v, 7); shutDownTimer = u16(v, 9);
				}
				break;
			case 0x2C: ok = u8(v, 1) <= 1; if (ok) units = u8(v, 1); break;
			case 0x3C: l.pageMode = v[1] == 1; break;
			case 0x46: fwType = u8(v, 1); fwCount = u16(v, 2); fwVersion = Arrays.copyOfRange(v, 4, 7); fwNext = 1; fwAsked = 0;
				fwImage = new ByteArrayOutputStream(); break;
			case 0x50: l.canAnalysis = v[1] == 1; break;
			case 0x52: if (u32(v, 1) == 0x1AF && u8(v, 5) == 8) throttle = v[6] == 1; break;
			default: ok = false;
		}
		if (ok && cmd != 0x3C && cmd != 0x3D && cmd != 0x3E && cmd != 0x0D && cmd != 0x50) {
			spi[1].append(String.format("t=%d cmd=%02x\n", clock / 1000, cmd));
		}
		l.push(l.chars.get(WRITE), new byte[]{0x10, (byte) cmd, (byte) (ok ? 0 : 1)});
		if (!Arrays.equals(before, power())) powerChanged();
		if (!ok) return;
		switch (cmd) {
			case 0x08: powered = false; main.post(l::drop); break;
			case 0x0D: l.send(pages(u8(v, 1))); break;
			case 0x3D: l.send(pages(ids(v))); break;
			case 0x3E: l.loop = ids(v); break;
			case 0x29:
				l.push(l.chars.get(READ), new byte[]{(byte) 0xBE});
				byte[] text = spiText(u8(v, 1)).getBytes(StandardCharsets.US_ASCII);
				for (int i = 0; i < text.length; i += 20) {
					l.push(l.chars.get(READ), Arrays.copyOfRange(text, i, Math.min(text.length, i + 20)));
				}
				l.push(l.chars.get(READ), new byte[]{(byte) 0xED});
				break;
			case 0x2A: if (u8(v, 1) == 2) { trip = 0; rideTime = 0; } else spi[u8(v, 1)].setLength(0); break;
			case 0x46: l.push(l.chars.get(READ), new byte[]{0x3C, 2, 1, 0}); break;
			case 0x52:
				if (l.canAnalysis && u32(v, 1) == 0x1AF && u8(v, 5) == 0) {
					ByteBuffer f = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x51).putInt(0x1AF).put((byte) 8)
							.put((byte) (throttle ? 1 : 0)).put(new byte[7]).put((byte) 0).putInt((int) clock);
					l.push(l.chars.get(READ), f.array());
				}
				break;
		}
	}

	/** A write on the write-only characteristic: the bypass default and data, and firmware chunks 47 segLo segHi len d0..d7. */
	void writeOnly(Link l, byte[] v) {
		if (u8(v, 0) == 0x1E) {
			bypass = u8(v, 1);
		} else if (u8(v, 0) == 0x47 && fwCount > 0 && v.length == 12) {
			int seg = u16(v, 1);
			if (seg == fwNext) {
				fwImage.write(v, 4, Math.min(8, u8(v, 3)));
				if (++fwNext > fwCount) {
					String version = (char) fwVersion[0] + "." + (char) fwVersion[1] + (char) fwVersion[2];
					info[fwType == 0 ? 19 : 24] = version;
					controllerImage = fwType == 0 ? fwImage.toByteArray() : controllerImage;
					spi[1].append(String.format("t=%d update=%s\n", clock / 1000, version));
					fwCount = 0;
					l.push(l.chars.get(READ), new byte[]{0x3C, 0, v[1], v[2]});
				}
			} else if (seg > fwNext && fwAsked != fwNext) {
				fwAsked = fwNext;
				l.push(l.chars.get(READ), new byte[]{0x3C, 2, (byte) fwNext, (byte) (fwNext >> 8)});
			}
		}
	}

	/** One connection: its own GATT table, the client's callback behind a forwarding wrapper, its page settings. */
	public class Link {
		public final BluetoothGatt gatt;
		final ShadowBluetoothGatt shadow;
		final BluetoothGattCallback client;
		final Map<UUID, BluetoothGattCharacteristic> chars = new HashMap<>();
		public boolean connected;
		boolean pageMode, canAnalysis, waiting;
		int[] loop = {};
		int mtu = 23;
		final Runnable tick = new Runnable() {
			@Override
			public void run() {
				if (!connected) return;
				if (pageMode) {
					int[] ids = Arrays.copyOf(loop, loop.length + STATUS_PAGES.length);
					System.arraycopy(STATUS_PAGES, 0, ids, loop.length, STATUS_PAGES.length);
					send(pages(ids));
				}
				main.postDelayed(this, PERIOD_MS);
			}
		};

		Link(BluetoothGatt gatt) {
			this.gatt = gatt;
			shadow = Shadow.extract(gatt);
			BluetoothGattService bike = service(SERVICE, ch(READ, PROPERTY_NOTIFY, null), ch(WRITE, PROPERTY_WRITE | PROPERTY_INDICATE, null),
					ch(WRITE_ONLY, PROPERTY_WRITE | PROPERTY_WRITE_NO_RESPONSE, null), ch(POWER, PROPERTY_NOTIFY | PROPERTY_READ, power()));
			BluetoothGattService info = service(sig(0x180A), ch(sig(0x2A29), PROPERTY_READ, manufacturer), ch(sig(0x2A24), PROPERTY_READ, modelNumber),
					ch(sig(0x2A25), PROPERTY_READ, serialNumber), ch(sig(0x2A27), PROPERTY_READ, hardwareRevision),
					ch(sig(0x2A26), PROPERTY_READ, firmwareRevision), ch(sig(0x2A28), PROPERTY_READ, softwareRevision));
			List<BluetoothGattService> all = new ArrayList<>(Arrays.asList(bike, info,
					service(sig(0x180F), ch(sig(0x2A19), PROPERTY_READ | PROPERTY_NOTIFY, new byte[]{(byte) battery})),
					service(sig(0x1801), ch(sig(0x2A05), PROPERTY_INDICATE, null))));
			all.addAll(extra);
			for (BluetoothGattService s : all) {
				shadow.addDiscoverableService(s);
				for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
					chars.put(c.getUuid(), c);
					shadow.allowCharacteristicNotification(c);
				}
			}
			client = shadow.getGattCallback();
			shadow.setGattCallback(new Forwarder());
			main.post(() -> shadow.notifyConnection(address));
		}

		BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... cs) {
			BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			for (BluetoothGattCharacteristic c : cs) s.addCharacteristic(c);
			return s;
		}

		BluetoothGattCharacteristic ch(UUID uuid, int properties, Object value) {
			BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
					BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
			if ((properties & (PROPERTY_NOTIFY | PROPERTY_INDICATE)) != 0) {
				BluetoothGattDescriptor d = new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
				d.setValue(new byte[]{0, 0});
				c.addDescriptor(d);
			}
			if (value != null) c.setValue(value instanceof String ? ((String) value).getBytes(StandardCharsets.US_ASCII) : (byte[]) value);
			return c;
		}

		/** Notifies or indicates a value, as the client enabled it in the characteristic's CCCD; dropped otherwise. */
		public void push(BluetoothGattCharacteristic c, byte[] value) {
			BluetoothGattDescriptor d = c.getDescriptor(CCCD);
			if (!connected || d == null || d.getValue() == null || d.getValue()[0] == 0) return;
			deliver.execute(() -> {
				c.setValue(value);
				client.onCharacteristicChanged(gatt, c, value);
			});
		}

		/** Pages on the read characteristic, as many whole pages in one notification as the MTU allows. */
		void send(byte[] pages) {
			int max = Math.max(20, (mtu - 3) / 20 * 20);
			for (int i = 0; i < pages.length; i += max) {
				push(chars.get(READ), Arrays.copyOfRange(pages, i, Math.min(pages.length, i + max)));
			}
		}

		/** The bike ends the link (powered off, out of range). */
		public void drop() {
			if (connected) shadow.notifyDisconnection(address);
		}

		/** Forwards every callback to the client, later and in order, after letting the bike see the writes. */
		class Forwarder extends BluetoothGattCallback {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
				// A reconnection (gatt.connect()) to a bike that is off waits until powerOn().
				waiting = state == BluetoothProfile.STATE_CONNECTED && !powered;
				if (waiting) return;
				connected = state == BluetoothProfile.STATE_CONNECTED;
				main.removeCallbacks(tick);
				if (connected) {
					pageMode = canAnalysis = false;
					loop = new int[0];
					for (BluetoothGattCharacteristic c : chars.values()) {
						if (extra.contains(c.getService())) continue;
						for (BluetoothGattDescriptor d : c.getDescriptors()) d.setValue(new byte[]{0, 0});
					}
					main.postDelayed(tick, PERIOD_MS);
				}
				deliver.execute(() -> client.onConnectionStateChange(g, status, state));
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				deliver.execute(() -> client.onServicesDiscovered(g, status));
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
				deliver.execute(() -> {
					c.setValue(value);
					client.onCharacteristicRead(g, c, value, status);
				});
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				byte[] value = c.getValue().clone();
				deliver.execute(() -> {
					c.setValue(value);
					client.onCharacteristicWrite(g, c, status);
				});
				if (c.getUuid().equals(WRITE)) {
					command(Link.this, value);
				} else if (c.getUuid().equals(WRITE_ONLY)) {
					writeOnly(Link.this, value);
				} else if (writeHook != null) {
					writeHook.onWrite(Link.this, c, value);
				}
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
				deliver.execute(() -> client.onDescriptorWrite(g, d, status));
			}

			@Override
			public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
				deliver.execute(() -> client.onDescriptorRead(g, d, status, value));
			}

			@Override
			public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
				Link.this.mtu = mtu;
				deliver.execute(() -> client.onMtuChanged(g, mtu, status));
			}

			@Override
			public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) {
				deliver.execute(() -> client.onPhyUpdate(g, tx, rx, status));
			}

			@Override
			public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) {
				deliver.execute(() -> client.onPhyRead(g, tx, rx, status));
			}

			@Override
			public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
				deliver.execute(() -> client.onReadRemoteRssi(g, rssi, status));
			}
		}
	}
}
