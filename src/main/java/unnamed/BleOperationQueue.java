package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.util.Log;

import java.util.LinkedList;

/**
 * Runs one GATT operation at a time for a band: each waits for the previous one's callback.
 * (The Play Billing broadcast helper that was merged into this class is billing-library code.)
 */
public final class BleOperationQueue {

    public Object gatt;

    public final Object callback;

    public final Object receiver;
    public final Context context;

    public boolean busy;

    public final Object device;
    public final Object queue;

    public BleOperationQueue(BluetoothDevice device, Context context, MiBandConnection callback) {
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(context, "context");

        this.device = device;
        this.context = context;
        this.callback = callback;
        this.queue = new LinkedList();

        this.receiver = new GattCallback(this);
    }

    public void completeOperation() {
        LinkedList queue = (LinkedList) this.queue;

        queue.poll();

        this.busy = false;

        executeNext();
    }

    public void setNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        final LinkedList q = (LinkedList) queue;

        Intrinsics.checkNotNullParameter(gatt, "gatt");
        Intrinsics.checkNotNullParameter(characteristic, "characteristic");
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            String message = "Unable to enable notification for " + characteristic.getUuid();
            Intrinsics.checkNotNullParameter(message, "msg");
            Log.e("BoxWatchLib", message);
            return;
        }
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG);
        if ((characteristic.getProperties() & 16) > 0) {
            Log.d("BoxWatchLib", "use NOTIFICATION");

            final byte[] byteArray = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;

            BleOperation operation = new BleOperation();
            operation.type = 2;
            operation.descriptor = descriptor;
            operation.value = byteArray;
            q.add(operation);

            executeNext();


        } else if ((characteristic.getProperties() & 32) > 0) {
            Log.d("BoxWatchLib", "use INDICATION");

            final byte[] byteArray = enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;

            BleOperation operation = new BleOperation();
            operation.type = 2;
            operation.descriptor = descriptor;
            operation.value = byteArray;
            q.add(operation);

            executeNext();

        } else {
            String message = "Descriptor CLIENT_CHARACTERISTIC_CONFIGURATION for characteristic " + characteristic.getUuid() + " is null";
            Intrinsics.checkNotNullParameter(message, "msg");
            Log.w("BoxWatchLib", message);
        }
    }

    public void executeNext() {
        final LinkedList q = (LinkedList) queue;
        if (busy || q.isEmpty())
            return;

        BleOperation operation = (BleOperation) q.peek();

        if (operation.characteristic == null) {
            completeOperation();
            return;
        }
        busy = true;

        int type = operation.type;
        if (type == 0) {
            Intrinsics.throwUninitializedPropertyAccessException("type");
            throw null;
        }
        String typeName = type != 1 ? type != 2 ? type != 3 ? "null" : "READ" : "WRITE_DESCRIPTOR" : "WRITE_CHARACTERISTIC";
        BluetoothGattCharacteristic logCharacteristic = operation.characteristic;
        BluetoothGattDescriptor logDescriptor = operation.descriptor;
        String message = "executeNextOperationIfNeeded " + typeName + " value:" + HexUtils.toHex(operation.value)
                + " characteristic: " + (logCharacteristic != null ? logCharacteristic.getUuid() : null)
                + " descriptor:" + (logDescriptor != null ? logDescriptor.getUuid() : null);
        Intrinsics.checkNotNullParameter(message, "msg");
        Log.d("BoxWatchLib", message);

        int operationType = operation.type;
        if (operationType == 0) {
            Intrinsics.throwUninitializedPropertyAccessException("type");
            throw null;
        }

        switch (operationType - 1) {
            case 0: {
                BluetoothGatt gatt = (BluetoothGatt) this.gatt;

                if (gatt != null) {
                    BluetoothGattCharacteristic characteristic = operation.characteristic;
                    if (characteristic != null) {
                        characteristic.setValue(operation.value);
                    }
                    gatt.writeCharacteristic(characteristic);
                }
                break;
            }
            case 1: {
                BluetoothGatt gatt2 = (BluetoothGatt) this.gatt;

                if (gatt2 != null) {
                    BluetoothGattDescriptor descriptor = operation.descriptor;
                    if (descriptor != null) {
                        descriptor.setValue(operation.value);
                    }
                    gatt2.writeDescriptor(descriptor);
                }
                break;
            }
            case 2: {
                BluetoothGatt gatt3 = (BluetoothGatt) this.gatt;

                if (gatt3 != null) {
                    gatt3.readCharacteristic(operation.characteristic);
                }
                break;
            }
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        BleOperation operation = new BleOperation();
        operation.type = 1;
        operation.characteristic = characteristic;
        operation.value = value;

        LinkedList queue = (LinkedList)this.queue;
        queue.add(operation);
        executeNext();
    }
}
