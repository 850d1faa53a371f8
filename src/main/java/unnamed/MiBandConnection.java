/*
 * Tracks one Bluetooth band connection: the GATT handle, a map of discovered characteristics, an
 * optional auth key and a shared health snapshot. Heart-rate and step notifications and
 * 2021-protocol payloads are parsed, written into the snapshot and reported to the
 * ConnectionManager together with the device address. Notification on/off requests go through a
 * BleOperationQueue built in the constructor. startSession reports Connected at once when no key
 * is set; otherwise it builds a handler and sends a handshake whose flag depends on the model
 * code.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public final class MiBandConnection {
    public final BluetoothDevice bluetoothDevice;
    /**
     * Maps characteristic UUIDs to characteristics; while it is null, findCharacteristic returns
     * null for every UUID.
     */
    public HashMap characteristicMap;
    /**
     * When null or empty, startSession skips the handshake and reports Connected directly.
     */
    public String authKey;
    public BluetoothGatt gatt;
    /**
     * When null, startSession falls back to a plain BoxWatchHandler instead of the
     * characteristic-based one.
     */
    public BluetoothGattCharacteristic authCharacteristic;
    /**
     * When set, enableNotifications also toggles it, and startSession creates a TransferHelper for
     * it.
     */
    public BluetoothGattCharacteristic sensorCharacteristic;
    public final ConnectionManager connectionListener;
    /**
     * The handler made by the latest startSession; 2021 payloads of type 130 are forwarded to it.
     */
    public BoxWatchHandler currentCommand;
    public TransferHelper helper;
    public final kotlin.Lazy lazyHandler;
    /**
     * A single snapshot, mutated in place and passed to every onDataReceived call, so any listener
     * holding it sees later updates to the same object.
     */
    public final HealthSnapshot healthData = new HealthSnapshot();
    /**
     * Passed to PacketWriter as its size argument in startSession.
     */
    public final int mtu = 23;
    /**
     * A set, so registering the same service UUID twice keeps one entry.
     */
    public final HashSet supportedServices = new HashSet();
    /**
     * Model codes 1 to 5 make startSession send handshake flag -128; every other code sends 0.
     */
    public final int modelCode;
    public final BleOperationQueue writer;

    public MiBandConnection(Context context, BluetoothDevice bluetoothDevice, ConnectionManager connectionManager, int i) {
        this.modelCode = i;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bluetoothDevice, "bluetoothDevice");
        this.bluetoothDevice = bluetoothDevice;
        this.connectionListener = connectionManager;
        this.writer = new BleOperationQueue(bluetoothDevice, context, this);
        // Zeroes steps and heart rate and gives the snapshot an empty entry list before any
        // notification can update it.
        HealthSnapshot data = this.healthData;
        data.steps = 0;
        data.heartRate = 0;
        data.entries = new ArrayList();
        // The lazily created value is built on first access, not here.
        this.lazyHandler = kotlin.LazyKt.lazy(new LazyInitializer(this, 3));
        addSupportedService(GattUuids.GENERIC_ACCESS_SERVICE);
        addSupportedService(GattUuids.GENERIC_ATTRIBUTE_SERVICE);
        addSupportedService(GattUuids.HEART_RATE_SERVICE);
        addSupportedService(GattUuids.IMMEDIATE_ALERT_SERVICE);
        addSupportedService(GattUuids.DEVICE_INFORMATION_SERVICE);
        addSupportedService(GattUuids.ALERT_NOTIFICATION_SERVICE);
        UUID uuid = BleUuids.FEE0_SERVICE_UUID;
        Intrinsics.checkNotNullExpressionValue(uuid, "MiBandUUIDs.UUID_SERVICE_MIBAND_SERVICE");
        addSupportedService(uuid);
        UUID uuid2 = BleUuids.FEE1_CHARACTERISTIC_UUID;
        Intrinsics.checkNotNullExpressionValue(uuid2, "MiBandUUIDs.UUID_SERVICE_MIBAND2_SERVICE");
        addSupportedService(uuid2);
        UUID uuid3 = HuamiUuids.FIRMWARE_SERVICE;
        Intrinsics.checkNotNullExpressionValue(uuid3, "HuamiUUIDs.UUID_SERVICE_FIRMWARE_SERVICE");
        addSupportedService(uuid3);
    }

    /**
     * Adding a UUID that is already present changes nothing.
     */
    public final void addSupportedService(UUID aSupportedService) {
        Intrinsics.checkNotNullParameter(aSupportedService, "aSupportedService");
        this.supportedServices.add(aSupportedService);
    }

    /**
     * Nothing is written here: the queue's setNotify receives the characteristic, with z as the
     * on/off flag.
     */
    public final void writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean z) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        this.writer.setNotify(gatt, characteristic, z);
    }

    /**
     * Applies the same flag to up to four characteristics: three looked up by UUID and then the
     * sensor characteristic. Each one that is missing is skipped, so with no characteristic map
     * only the sensor characteristic can change.
     */
    public final void enableNotifications(BluetoothGatt bluetoothGatt, boolean z) {
        Intrinsics.checkNotNullParameter(bluetoothGatt, "gatt");
        BluetoothGattCharacteristic bluetoothGattCharacteristicFindCharacteristic = findCharacteristic(BleUuids.FF03_CHARACTERISTIC_UUID);
        if (bluetoothGattCharacteristicFindCharacteristic != null) {
            writeCharacteristic(bluetoothGatt, bluetoothGattCharacteristicFindCharacteristic, z);
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristicFindCharacteristic2 = findCharacteristic(GattUuids.NOTIFY_CHARACTERISTIC);
        if (bluetoothGattCharacteristicFindCharacteristic2 != null) {
            writeCharacteristic(bluetoothGatt, bluetoothGattCharacteristicFindCharacteristic2, z);
        }
        BluetoothGattCharacteristic bluetoothGattCharacteristicFindCharacteristic3 = findCharacteristic(HuamiUuids.NOTIFY_CHARACTERISTIC);
        if (bluetoothGattCharacteristicFindCharacteristic3 != null) {
            writeCharacteristic(bluetoothGatt, bluetoothGattCharacteristicFindCharacteristic3, z);
        }
        BluetoothGattCharacteristic sensorCharacteristic = this.sensorCharacteristic;
        if (sensorCharacteristic != null) {
            writeCharacteristic(bluetoothGatt, sensorCharacteristic, z);
        }
    }

    public final BluetoothGattCharacteristic findCharacteristic(UUID uuid) {
        HashMap map = this.characteristicMap;
        if (map != null) {
            // getOrDefault with null gives null for an unknown UUID, the same result as a missing
            // map.
            return (BluetoothGattCharacteristic) map.getOrDefault(uuid, null);
        }
        return null;
    }

    /**
     * Routes a 2021-protocol payload by its 16-bit type s. Type 130 goes to the current handler,
     * types 29 and 22 are parsed here, and any other type is only logged. For type 22, a 15-byte
     * reply with first byte 4 passes bytes 2 to 14 (13 bytes) to handleRealtimeSteps, and a
     * 14-byte notification with first byte 7 passes bytes 1 to 13.
     */
    public final void handle2021Payload(short s, byte[] payload) {
        Intrinsics.checkNotNullParameter(payload, "payload");
        if (s == 130) {
            BoxWatchHandler boxWatchHandler = this.currentCommand;
            if (boxWatchHandler != null) {
                boxWatchHandler.handlePayload(s, payload);
            }
            return;
        }
        // This check comes after the 130 case, so only the current handler ever receives an empty
        // payload.
        if (payload.length == 0) {
            String str = "Empty or null payload for "
                    .concat(String.format("0x%04x", Arrays.copyOf(new Object[]{Short.valueOf(s)}, 1)));
            Intrinsics.checkNotNullParameter(str, "msg");
            Log.w("BoxWatchLib", str);
            return;
        }
        if (s == 29) {
            // Two bytes are required because byte 1 is read on every path below.
            if (payload.length < 2) {
                Log.w("BoxWatchLib", "Heart rate payload too short");
                return;
            }
            String str = "handle2021HeartRate = " + (int) payload[1];
            Intrinsics.checkNotNullParameter(str, "msg");
            Log.i("BoxWatchLib", str);
            byte b2 = payload[0];
            // First byte 5 is an acknowledgement and 6 a sleep change, with byte 1 equal to 1 for
            // asleep or 0 for awake; no path of type 29 touches the snapshot.
            if (b2 == 5) {
                String str2 = "Band acknowledged heart rate command, status = " + (int) payload[1];
                Intrinsics.checkNotNullParameter(str2, "msg");
                Log.i("BoxWatchLib", str2);
                return;
            }
            if (b2 == 6) {
                byte b3 = payload[1];
                if (b3 == 1) {
                    Log.i("BoxWatchLib", "Fell asleep");
                    return;
                }
                if (b3 == 0) {
                    Log.i("BoxWatchLib", "Woke up");
                    return;
                }
                String str2 = "Unexpected sleep byte "
                        .concat(String.format("0x%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b3)}, 1)));
                Intrinsics.checkNotNullParameter(str2, "msg");
                Log.w("BoxWatchLib", str2);
                return;
            }
            String str2 = "Unexpected heart rate byte "
                    .concat(String.format("0x%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b2)}, 1)));
            Intrinsics.checkNotNullParameter(str2, "msg");
            Log.w("BoxWatchLib", str2);
            return;
        }
        if (s == 22) {
            byte b = payload[0];
            if (b == 4) {
                String str = "Got steps reply, status = " + (int) payload[1];
                Intrinsics.checkNotNullParameter(str, "msg");
                Log.i("BoxWatchLib", str);
                // Exactly 15 bytes are expected: a 2-byte header followed by the 13-byte block
                // that handleRealtimeSteps requires.
                if (payload.length != 15) {
                    String str2 = "Unexpected steps reply payload length " + payload.length;
                    Intrinsics.checkNotNullParameter(str2, "msg");
                    Log.e("BoxWatchLib", str2);
                    return;
                }
                handleRealtimeSteps(kotlin.collections.ArraysKt.copyOfRange(payload, 2, 15));
                return;
            }
            if (b == 6) {
                String str = "Band acknowledged realtime steps, status = " + (int) payload[1] + ", enabled = "
                        + (int) payload[2];
                Intrinsics.checkNotNullParameter(str, "msg");
                Log.i("BoxWatchLib", str);
                return;
            }
            if (b == 7) {
                Log.i("BoxWatchLib", "Got steps notification");
                // The notification has a one-byte header, so 14 bytes yield the same 13-byte block
                // as the reply.
                if (payload.length != 14) {
                    String str = "Unexpected steps reply payload length " + payload.length;
                    Intrinsics.checkNotNullParameter(str, "msg");
                    Log.e("BoxWatchLib", str);
                    return;
                }
                handleRealtimeSteps(kotlin.collections.ArraysKt.copyOfRange(payload, 1, 14));
                return;
            }
            String str = "Unexpected steps payload byte "
                    .concat(String.format("0x%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
            Intrinsics.checkNotNullParameter(str, "msg");
            Log.w("BoxWatchLib", str);
            return;
        }
        String str = "Unhandled 2021 payload "
                .concat(String.format("0x%04x", Arrays.copyOf(new Object[]{Short.valueOf(s)}, 1)));
        Intrinsics.checkNotNullParameter(str, "msg");
        Log.w("BoxWatchLib", str);
    }

    /**
     * Heart rate is accepted only as exactly two bytes with a zero first byte; other lengths or
     * flags are dropped without a log. Realtime-step values are passed on unchanged, and any other
     * UUID is ignored.
     */
    public final void handleNotification(BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        if (Intrinsics.areEqual(uuid, GattUuids.HEART_RATE_MEASUREMENT)) {
            byte[] value = characteristic.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "characteristic.value");
            Integer num2;
            if (value.length == 2 && value[0] == 0) {
                // Masking reads the byte as unsigned, so 0x00 0x9C gives 156 instead of -100.
                int heartRate = value[1] & 255;
                String str = "heart rate: " + heartRate;
                Intrinsics.checkNotNullParameter(str, "msg");
                Log.d("BoxWatchLib", str);
                num2 = heartRate;
            } else {
                num2 = null;
            }
            if (num2 != null) {
                int iIntValue = num2.intValue();
                String address = this.bluetoothDevice.getAddress();
                Intrinsics.checkNotNullExpressionValue(address, "bluetoothDevice.address");
                HealthSnapshot data = this.healthData;
                data.heartRate = iIntValue;
                this.connectionListener.onDataReceived(address, data);
            }
            return;
        }
        if (Intrinsics.areEqual(uuid, HuamiUuids.REALTIME_STEPS)) {
            handleRealtimeSteps(characteristic.getValue());
        }
    }

    /**
     * Only 13-byte blocks yield a count; null and other lengths are only logged, and the snapshot
     * and listener are left untouched.
     */
    public final void handleRealtimeSteps(byte[] bArr) {
        Integer num = null;
        if (bArr == null) {
            Log.e("BoxWatchLib", "realtime steps: value is null");
        } else if (bArr.length == 13) {
            // Step count is a little-endian 16-bit value at offsets 1..2.
            byte[] stepBytes = Arrays.copyOf(new byte[]{bArr[1], bArr[2]}, 2);
            int low = stepBytes[0] & 255;
            // For offset 1 = 0x10 and offset 2 = 0x27, (0x27 << 8) | 0x10 = 0x2710 = 10000 steps.
            int steps = (stepBytes[1] & 255) << 8 | low;
            String str = "realtime steps: " + steps;
            Intrinsics.checkNotNullParameter(str, "msg");
            Log.d("BoxWatchLib", str);
            num = steps;
        } else {
            String str = "Unrecognized realtime steps value: " + HexUtils.toHex(bArr);
            Intrinsics.checkNotNullParameter(str, "msg");
            Log.w("BoxWatchLib", str);
        }
        if (num != null) {
            int iIntValue = num.intValue();
            String address = this.bluetoothDevice.getAddress();
            Intrinsics.checkNotNullExpressionValue(address, "bluetoothDevice.address");
            HealthSnapshot data = this.healthData;
            // Only steps changes; heart rate keeps its last value in the shared snapshot.
            data.steps = iIntValue;
            this.connectionListener.onDataReceived(address, data);
        }
    }

    /**
     * With a key set, creates a PacketWriter even when the auth characteristic is null, replaces
     * currentCommand with a new handler and sends the handshake, with a CallbackRunner bound to
     * this connection as the callback.
     */
    public final void startSession(BluetoothGatt bluetoothGatt) {
        String str = this.authKey;
        if (str == null || str.length() == 0) {
            String address = this.bluetoothDevice.getAddress();
            Intrinsics.checkNotNullExpressionValue(address, "bluetoothDevice.address");
            this.connectionListener.onStateChanged(address, BleConnectionState.Connected);
            return;
        }
        BluetoothGattCharacteristic authCharacteristic = this.authCharacteristic;
        PacketWriter packetWriter = new PacketWriter(authCharacteristic, this.mtu);
        BluetoothGattCharacteristic bluetoothGattCharacteristic = this.sensorCharacteristic;
        // A TransferHelper is created only when none exists yet and a sensor characteristic is
        // present, so later sessions reuse it.
        if (bluetoothGattCharacteristic != null && this.helper == null) {
            TransferHelper transferHelper = new TransferHelper();
            transferHelper.connection = this;
            this.helper = transferHelper;
        }
        BoxWatchHandler handler;
        if (authCharacteristic != null) {
            String str3 = this.authKey;
            if (str3 == null) {
                str3 = "";
            }
            handler = new CharacteristicBoxWatchHandler(str3, this, this.writer, bluetoothGattCharacteristic, packetWriter, this.helper);
        } else {
            String str4 = this.authKey;
            handler = new BoxWatchHandler(str4 != null ? str4 : "", this, this.writer);
        }
        this.currentCommand = handler;
        int flag;
        // Models 1 to 5 send flag byte -128 (0x80); every other model code sends 0.
        switch (this.modelCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                flag = -128;
                break;
            default:
                flag = 0;
                break;
        }
        // currentCommand is already set, so a type-130 payload that arrives during the handshake
        // reaches this handler.
        handler.sendHandshake((byte) flag, (byte) 0, new CallbackRunner(this, 7));
    }
}
