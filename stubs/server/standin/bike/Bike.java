package standin.bike;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the e-bike's Bluetooth LE side, a device, attached to the app through Robolectric's Bluetooth
 * shadows (the host's radio). While no phone is linked it advertises under its name every 100 ms to the running
 * scans. It offers the GATT services the app uses: 0000fe60 (commands written to fe61, replies notified on fe62,
 * for EbikeBleManager) and 0x1802 (0x2b06 written and notified, for BluetoothLeService). It answers the pairing
 * request 01 02 with a 16-byte challenge and accepts only the challenge AES-encrypted with its pairing key, with
 * 01 03 (else 01 04). Once paired it carries out each control frame (masked with the key's fourth byte, checksum
 * checked), changes its state and notifies the reply frame the app parses. It sees the app's writes by standing
 * between each GATT link and the app's callback.
 */
public final class Bike {
    private static final UUID SERVICE = uuid("fe60"), WRITE = uuid("fe61"), NOTIFY = uuid("fe62");
    private static final UUID OLD_SERVICE = uuid("1802"), OLD_CHAR = uuid("2b06"), CONFIG = uuid("2902");

    public final BluetoothDevice device;
    /** Alarm on, started (ignition on), seat locked, remote key on, battery voltage (10 mV) and current (A). */
    public int alarm, start, seatLocked = 1, remote = 1, voltage = 5040, current = 3;
    /** Switched on and in range: it advertises and accepts links. */
    public boolean on = true;
    private final byte[] key;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattService oldService = new BluetoothGattService(OLD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = characteristic(service, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattCharacteristic oldChar = characteristic(oldService, OLD_CHAR,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE);
    private Link link;

    /** A bike advertising as name at the address mac, paired with the key (32 hex digits). */
    public Bike(String name, String mac, String pairKey) {
        key = new byte[16];
        for (int i = 0; i < 16; i++) key[i] = (byte) Integer.parseInt(pairKey.substring(2 * i, 2 * i + 2), 16);
        characteristic(service, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
        notify.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> radio.post(() -> attach(gatt)));
        radio.post(new Runnable() {
            @Override
            public void run() {
                if (link != null && shadowOf(link.gatt).isClosed()) link = null;
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (on && link == null && scanner != null) {
                    for (ScanCallback scan : shadowOf(scanner).getScanCallbacks()) {
                        scan.onScanResult(1, new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos()));
                    }
                    for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                        scan.onLeScan(device, -60, new byte[0]);
                    }
                }
                radio.postDelayed(this, 100);
            }
        });
    }

    /** Goes out of range (or off): the link drops and advertising stops; setting on brings it back. */
    public void leave() {
        on = false;
        if (link != null) shadowOf(link.gatt).notifyDisconnection(device.getAddress());
    }

    public boolean paired() {
        return link != null && link.paired;
    }

    private void attach(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        if (!on || link != null) {
            shadow.getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            return;
        }
        link = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(link);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(oldService);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(oldChar);
        gatt.connect();
    }

    private void receive(Link from, UUID written, byte[] frame) {
        if (from != link) return;
        BluetoothGattCharacteristic out = written.equals(OLD_CHAR) ? oldChar : notify;
        if (Arrays.equals(frame, new byte[]{1, 2})) {
            link.challenge = new byte[16];
            new SecureRandom().nextBytes(link.challenge);
            link.paired = false;
            link.send(out, link.challenge.clone());
        } else if (frame.length == 16 && link.challenge != null) {
            link.paired = Arrays.equals(frame, encrypt(link.challenge));
            link.challenge = null;
            link.send(out, new byte[]{1, (byte) (link.paired ? 3 : 4)});
            if (link.paired) link.send(out, mask(info()));
        } else if (link.paired) {
            byte[] reply = control(mask(frame));
            if (reply != null) link.send(out, mask(reply));
        }
    }

    /** Carries out a command frame EC code len data sum 68 and returns its reply frame, or null. */
    private byte[] control(byte[] f) {
        int n = f.length;
        if (n < 5 || f[0] != (byte) 0xEC || f[n - 1] != 0x68 || f[n - 2] != sum(f, 1, n - 2)) return null;
        switch (f[1]) {
            case 0x68:
                alarm = f[3];
                return frame(0x0F, alarm);
            case 0x63:
                start = f[3];
                return frame(0x0B, start);
            case 0x67:
                seatLocked = 0;
                return frame(0x0E, seatLocked);
            case 0x76:
                remote = f[3];
                return frame(0x19, remote);
            case 0x78:
                return frame(0x19, remote);
            case 0x7F:
                return frame(0x29, voltage >> 8, voltage & 0xFF, current);
            case 0x69:
                return info();
            default:
                return null;
        }
    }

    /** The device info report: ignition, alarm, seat lock, voltage (high, low byte), current, remote key. */
    private byte[] info() {
        return frame(0x2C, start, alarm, seatLocked, voltage >> 8, voltage & 0xFF, current, remote);
    }

    private static byte[] frame(int code, int... data) {
        byte[] f = new byte[data.length + 5];
        f[0] = (byte) 0xEC;
        f[1] = (byte) code;
        f[2] = (byte) data.length;
        for (int i = 0; i < data.length; i++) f[3 + i] = (byte) data[i];
        f[f.length - 2] = sum(f, 1, f.length - 2);
        f[f.length - 1] = 0x68;
        return f;
    }

    private static byte sum(byte[] f, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) sum += f[i] & 0xFF;
        return (byte) sum;
    }

    private byte[] mask(byte[] frame) {
        byte[] out = frame.clone();
        for (int i = 0; i < out.length; i++) out[i] ^= key[3];
        return out;
    }

    private byte[] encrypt(byte[] challenge) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(challenge);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, 0);
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** One GATT link: it passes the radio's events on to the app's callback and hands the app's writes to the bike. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        byte[] challenge;
        boolean paired;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        void send(BluetoothGattCharacteristic characteristic, byte[] value) {
            characteristic.setValue(value);
            app.onCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            if (state == BluetoothProfile.STATE_DISCONNECTED && link == this) link = null;
            app.onConnectionStateChange(g, status, state);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            radio.post(() -> receive(this, characteristic.getUuid(), frame));
        }
    }
}
