// Stand-in for the Bluetooth LE writing tablet (a hardware device): its GATT service fff0 and
// the command/notification protocol the app's tablet SDK speaks (commands on fff1, frames on fff4).
package standin.tablet;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A tablet with a MAC address, a name and pages stored in its memory. The host that plays the
 * Bluetooth stack shows {@link #scanResult} in LE scans and, when the app opens a GATT to the
 * tablet, puts {@link #service()} up for discovery and routes the GATT's callbacks through
 * {@link #connect}. Every notification is computed from the strokes and pages it is given.
 * Notifications are sent on the main looper, one frame (at most 20 bytes) each.
 */
public final class StandInTablet {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** A pen sample in tablet units; pressure 0..8191. */
    public static final class Point {
        public final int x, y, pressure;
        public final boolean down;

        public Point(int x, int y, int pressure, boolean down) {
            this.x = x;
            this.y = y;
            this.pressure = pressure;
            this.down = down;
        }
    }

    public final String address;
    public final String name;
    /** Writing area in tablet units, and the buffer size the parameters report. */
    public final int width = 0x5208, height = 0x3A98, bufferSize = 0x2000;

    private final List<List<Point>> pages = new ArrayList<>();
    /** Index of the stored page that record mode sends next. */
    private int page;
    private boolean live;
    private boolean recording;

    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify;
    private final Handler air = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying;

    public StandInTablet(String address, String name) {
        this.address = address;
        this.name = name;
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
    }

    public BluetoothGattService service() {
        return service;
    }

    /** Stores a page (one stroke list) in the tablet's memory for record mode. */
    public void addPage(List<Point> stroke) {
        pages.add(stroke);
    }

    /** The pen moves over the tablet: in real-time mode the points go out as live frames. */
    public void draw(List<Point> stroke) {
        if (!live) return;
        for (byte[] frame : pointFrames(stroke, 2, false)) {
            send(frame);
        }
    }

    /** The advertisement: connectable, with the tablet's name as the complete local name. */
    public ScanResult scanResult(BluetoothDevice device) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        ad.write(nameBytes.length + 1);
        ad.write(0x09);
        ad.write(nameBytes, 0, nameBytes.length);
        return new ScanResult(device, ScanRecord.parseFromBytes(ad.toByteArray()), -50, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * The app opened a GATT to the tablet: returns the callback the host's GATT should call. It
     * passes every event on to the app's callback and takes the app's writes as commands.
     */
    public BluetoothGattCallback connect(BluetoothGatt gatt, final BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
        notifying = false;
        live = false;
        recording = false;
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    notifying = false;
                    live = false;
                    recording = false;
                }
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                if (descriptor.getUuid().equals(CCCD)) {
                    notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] command = characteristic.getValue();
                app.onCharacteristicWrite(g, characteristic, status);
                if (characteristic.getUuid().equals(WRITE) && command != null && command.length > 0) {
                    onCommand(command);
                }
            }
        };
    }

    /** Commands on fff1: 01 parameters, 02 real-time mode, 03 [index] record mode, 04 next page, 05 quit. */
    void onCommand(byte[] command) {
        switch (command[0]) {
            case 1: {
                int count = pages.size() - page;
                send(new byte[]{1, 1, (byte) (height >> 8), (byte) height, (byte) (width >> 8), (byte) width,
                        (byte) (bufferSize >> 8), (byte) bufferSize,
                        (byte) (count >> 24), (byte) (count >> 16), (byte) (count >> 8), (byte) count});
                break;
            }
            case 2:
                live = true;
                recording = false;
                send(new byte[]{1, 2});
                break;
            case 3: {
                live = false;
                recording = true;
                int from = command.length >= 5 ? (command[1] & 0xff) << 24 | (command[2] & 0xff) << 16
                        | (command[3] & 0xff) << 8 | (command[4] & 0xff) : 0;
                sendPage(from);
                break;
            }
            case 4:
                if (recording) {
                    page++;
                    sendPage(0);
                }
                break;
            case 5:
                recording = false;
                send(new byte[]{1, 0});
                break;
            default:
                break;
        }
    }

    /**
     * Record mode: 01 03 with the page's frame count and the start index, then the page's frames
     * from that index, each with its 8-bit sequence number, the last one marked x7. With no page
     * left: 01 00.
     */
    private void sendPage(int from) {
        if (page >= pages.size()) {
            recording = false;
            send(new byte[]{1, 0});
            return;
        }
        List<byte[]> frames = pointFrames(pages.get(page), 3, true);
        int total = frames.size();
        send(new byte[]{1, 3, (byte) (total >> 24), (byte) (total >> 16), (byte) (total >> 8), (byte) total,
                (byte) (from >> 24), (byte) (from >> 16), (byte) (from >> 8), (byte) from});
        for (byte[] frame : frames.subList(Math.min(from, total), total)) {
            send(frame);
        }
    }

    /**
     * Up to three points per frame: byte 0 is the pen-down flags (high nibble, first point in the
     * top bit) and the frame kind (low nibble), byte 1 the sequence number, then x, y and pressure
     * of each point as little-endian 16-bit values.
     */
    private static List<byte[]> pointFrames(List<Point> stroke, int kind, boolean numbered) {
        List<byte[]> frames = new ArrayList<>();
        int count = (stroke.size() + 2) / 3;
        for (int f = 0; f < count; f++) {
            List<Point> points = stroke.subList(f * 3, Math.min(stroke.size(), f * 3 + 3));
            byte[] frame = new byte[2 + 6 * points.size()];
            int flags = 0;
            for (int i = 0; i < points.size(); i++) {
                Point p = points.get(i);
                if (p.down) flags |= 0x8 >> i;
                int at = 2 + 6 * i;
                frame[at] = (byte) p.x;
                frame[at + 1] = (byte) (p.x >> 8);
                frame[at + 2] = (byte) p.y;
                frame[at + 3] = (byte) (p.y >> 8);
                frame[at + 4] = (byte) p.pressure;
                frame[at + 5] = (byte) (p.pressure >> 8);
            }
            int last = numbered && f == count - 1 ? 7 : kind;
            frame[0] = (byte) (flags << 4 | last);
            frame[1] = numbered ? (byte) f : 0;
            frames.add(frame);
        }
        return frames;
    }

    /** One notification on fff4, once the app has enabled notifications. */
    private void send(final byte[] frame) {
        air.post(() -> {
            if (!notifying || app == null) return;
            notify.setValue(frame);
            app.onCharacteristicChanged(gatt, notify, frame);
        });
    }
}
