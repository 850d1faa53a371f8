/*
 * Receives Android GATT callbacks for one device and feeds them into a BleOperationQueue and the
 * MiBandConnection held as that queue's callback. Most handlers mark the queue's current operation
 * complete. onConnectionStateChange and the four-argument onDescriptorRead do not, and
 * onServicesDiscovered does so only on success. A successful connection starts service discovery.
 * Discovery then stores the gatt, builds the characteristic map, looks up the sensor and auth
 * characteristics, enables notifications and starts a session. Notifications flow to the current
 * command, the connection and an activity-fetch session that buffers data packets and reacts to
 * control replies.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public final class GattCallback extends BluetoothGattCallback {
    public final BleOperationQueue connection;

    public GattCallback(BleOperationQueue connection) {
        super();
        this.connection = connection;
    }

    /**
     * Builds the suffix appended to log lines. GATT_SUCCESS (0) gives " (success)", and a status
     * of 133 gives " (failed: 133)".
     */
    public static String describeStatus(int status) {
        return status == BluetoothGatt.GATT_SUCCESS ? " (success)" : " (failed: " + status + ")";
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        char[] chars = HexUtils.HEX_CHARS;
        HexUtils.toHex(characteristic.getValue());
        BleOperationQueue queue = this.connection;
        // A notification also marks the queue's current operation complete, before it is
        // dispatched anywhere.
        queue.completeOperation();
        MiBandConnection callback = (MiBandConnection) queue.callback;
        String address = ((BluetoothDevice) queue.device).getAddress();
        Intrinsics.checkNotNullExpressionValue(address, "device.address");
        // Dispatch order is the active command (if any), then the connection itself, then the
        // activity-fetch session below.
        BoxWatchHandler command = callback.currentCommand;
        if (command != null) {
            command.handleNotification(characteristic);
        }
        callback.handleNotification(characteristic);
        ActivityFetcher session = (ActivityFetcher) callback.lazyHandler.getValue();
        // True only when onServicesDiscovered found the sensor characteristic. It gates the early
        // finish when a control reply reports zero packets.
        boolean hasSensor = callback.sensorCharacteristic != null;
        BleOperationQueue sessionQueue = session.deviceConnector;
        UUID uuid = characteristic.getUuid();
        byte[] value = characteristic.getValue();
        if (GattUuids.activityData.equals(uuid)) {
            byte[] data = characteristic.getValue();
            Intrinsics.checkNotNullExpressionValue(data, "characteristic.value");
            // The first byte of each activity data packet is dropped and the rest is appended. A
            // 20-byte packet adds bytes 1 to 19, which is 19 bytes.
            session.dataBuffer.write(data, 1, data.length - 1);
            return;
        }
        if (GattUuids.activityCommand.equals(uuid)) {
            Intrinsics.checkNotNullExpressionValue(value, "value");
            // Control replies that start with the three-byte response header
            boolean hasHeader = 3 <= value.length;
            // Any mismatch in the first three bytes clears the flag and stops the loop. A value
            // shorter than three bytes skips the loop and counts as having no header.
            for (int index = 0; hasHeader && index < 3; index++) {
                if (value[index] != TransferProtocol.RESPONSE_HEADER[index]) {
                    hasHeader = false;
                }
            }
            if (hasHeader) {
                session.handleMetadata(value);
                // If the parsed metadata reports zero packets and a sensor characteristic exists,
                // the fetch finishes at once. Otherwise data notifications are enabled, if the
                // data characteristic is known, and the one-byte value 2 is written to the command
                // characteristic.
                if (session.totalPackets == 0 && hasSensor) {
                    session.handleFetchFinish(true);
                    return;
                }
                BluetoothGattCharacteristic notifyCharacteristic = session.dataCharacteristic;
                if (notifyCharacteristic != null) {
                    sessionQueue.setNotify(gatt, notifyCharacteristic, true);
                }
                sessionQueue.writeCharacteristic(session.commandCharacteristic, new byte[]{2});
                return;
            }
            // Control replies without the header are still passed to handleMetadata, but they
            // trigger no follow-up write.
            byte[] data = characteristic.getValue();
            Intrinsics.checkNotNullExpressionValue(data, "characteristic.value");
            session.handleMetadata(data);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        String uuid = String.valueOf(characteristic.getUuid());
        String status2 = describeStatus(status);
        char[] chars = HexUtils.HEX_CHARS;
        String message = "characteristic read: " + uuid + status2 + "  value: " + HexUtils.toHex(characteristic.getValue());
        Intrinsics.checkNotNullParameter(message, "msg");
        Log.d("BoxWatchLib", message);
        BleOperationQueue queue = this.connection;
        queue.completeOperation();
        MiBandConnection callback = (MiBandConnection) queue.callback;
        String address = ((BluetoothDevice) queue.device).getAddress();
        Intrinsics.checkNotNullExpressionValue(address, "device.address");
        callback.handleNotification(characteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        char[] chars = HexUtils.HEX_CHARS;
        String hex = HexUtils.toHex(characteristic.getValue());
        String message = "characteristic write: " + characteristic.getUuid() + describeStatus(status) + " value: " + hex;
        Intrinsics.checkNotNullParameter(message, "msg");
        Log.d("BoxWatchLib", message);
        BleOperationQueue queue = this.connection;
        // A write completion only logs and frees the queue; nothing is dispatched to the
        // connection.
        queue.completeOperation();
        String address = ((BluetoothDevice) queue.device).getAddress();
        Intrinsics.checkNotNullExpressionValue(address, "device.address");
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        String str = "connection state change, newState: " + newState + describeStatus(status);
        Intrinsics.checkNotNullParameter(str, "msg");
        Log.d("BoxWatchLib", str);
        // Connecting only starts discovery here; the listener learns nothing until discovery runs.
        // This handler never completes a queue operation.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        }
        BleOperationQueue queue = this.connection;
        MiBandConnection callback = (MiBandConnection) queue.callback;
        String address = ((BluetoothDevice) queue.device).getAddress();
        Intrinsics.checkNotNullExpressionValue(address, "device.address");
        // Every non-connected state is reported. STATE_DISCONNECTED maps to Disconnected, and any
        // other state, such as connecting or disconnecting, maps to ConnectionFailed.
        if (BluetoothProfile.STATE_CONNECTED != newState) {
            callback.connectionListener.onStateChanged(address, newState == BluetoothProfile.STATE_DISCONNECTED ? BleConnectionState.Disconnected : BleConnectionState.ConnectionFailed);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(value, "value");
        // This overload only checks its arguments and defers to the base class. The three-argument
        // overload below is the one that frees the queue.
        super.onDescriptorRead(gatt, descriptor, status, value);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        this.connection.completeOperation();
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        String str = "descriptor write: " + descriptor.getUuid() + describeStatus(status);
        Intrinsics.checkNotNullParameter(str, "msg");
        Log.d("BoxWatchLib", str);
        BleOperationQueue queue = this.connection;
        queue.completeOperation();
        Intrinsics.checkNotNullExpressionValue(((BluetoothDevice) queue.device).getAddress(), "device.address");
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Intrinsics.checkNotNullParameter(gatt, "gatt");
        BleOperationQueue queue = this.connection;
        // On failure the queue is not completed and the method returns before storing the gatt, so
        // no characteristics are mapped and no session starts.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            queue.completeOperation();
        }
        MiBandConnection callback = (MiBandConnection) queue.callback;
        String address = ((BluetoothDevice) queue.device).getAddress();
        Intrinsics.checkNotNullExpressionValue(address, "device.address");
        if (status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }
        callback.gatt = gatt;
        List<BluetoothGattService> services = gatt.getServices();
        if (services == null) {
            Log.w("BoxWatchLib", "No gatt services discovered: null!");
        } else {
            // One map gathers the characteristics of all supported services. When two services
            // share a characteristic UUID, the later one overwrites the earlier. If no supported
            // service returns characteristics, characteristicMap is not assigned in this call.
            HashSet supportedServices = callback.supportedServices;
            String str = "Unknown Service";
            HashMap map = new HashMap();
            for (BluetoothGattService service : services) {
                // A null supported set makes every service count as unsupported; it is only
                // logged.
                boolean isSupported = supportedServices != null && supportedServices.contains(service.getUuid());
                UUID uuid = service.getUuid();
                if (!isSupported) {
                    StringBuilder sb = new StringBuilder("discovered unsupported service: ");
                    // Names come from a lookup keyed by the UUID string and fall back to "Unknown
                    // Service".
                    String serviceName = (String) GattAttributes.SERVICES.get(uuid.toString());
                    sb.append(serviceName != null ? serviceName : str);
                    sb.append(' ');
                    sb.append(uuid);
                    String msg = sb.toString();
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    Log.d("BoxWatchLib", msg);
                } else {
                    String serviceName = (String) GattAttributes.SERVICES.get(uuid.toString());
                    String msg2 = "discovered supported service: " +
                            (serviceName != null ? serviceName : str) +
                            " :" + uuid;
                    Intrinsics.checkNotNullParameter(msg2, "msg");
                    Log.d("BoxWatchLib", msg2);
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    if (characteristics != null && !characteristics.isEmpty()) {
                        HashMap characteristicMap = new HashMap(characteristics.size());
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            UUID uuid3 = characteristic.getUuid();
                            Intrinsics.checkNotNullExpressionValue(uuid3, "characteristic.uuid");
                            characteristicMap.put(uuid3, characteristic);
                            StringBuilder sb = new StringBuilder("characteristic: ");
                            UUID uuid2 = characteristic.getUuid();
                            String str2 = (String) GattAttributes.CHARACTERISTICS.get(uuid2.toString());
                            if (str2 == null) {
                                str2 = "Unknown Characteristic";
                            }
                            sb.append(str2);
                            sb.append(" : ");
                            sb.append(characteristic.getUuid());
                            String msg = sb.toString();
                            Intrinsics.checkNotNullParameter(msg, "msg");
                            Log.i("BoxWatchLib", msg);
                        }
                        map.putAll(characteristicMap);
                        // The same accumulated map is reassigned after each supported service, so
                        // it ends up holding every supported service's characteristics.
                        callback.characteristicMap = map;
                    } else {
                        String msg3 = "Supported LE service " + uuid + " did not return any characteristics";
                        Intrinsics.checkNotNullParameter(msg3, "msg");
                        Log.w("BoxWatchLib", msg3);
                    }
                }
            }
        }
        try {
            // keeps the IOException handler legal for the compiler
            if (false) {
                throw (IOException) null;
            }
            // These steps run after the service loop even when getServices returned null or no
            // supported service was found. In that case the lookups run against whatever
            // characteristicMap already holds.
            callback.sensorCharacteristic = callback.findCharacteristic(BleUuids.CHARACTERISTIC_17_UUID);
            callback.authCharacteristic = callback.findCharacteristic(BleUuids.CHARACTERISTIC_16_UUID);
            callback.enableNotifications(gatt, true);
            callback.startSession(gatt);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
