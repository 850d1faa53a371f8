package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.util.LinkedList;

public final class BleOperationQueue {

    public Object gatt;

    public final Object callback;

    public final Object receiver;
    public final Context context;

    public boolean busy;

    public final Object device;
    public final Object queue;

    public BleOperationQueue(Context context, PurchaseUpdateHandler unlimitedTrialHandler, ChoiceHandler longPressTimeoutHandler, BillingLogger supplier) {
        this.context = context;
        this.device = unlimitedTrialHandler;
        this.callback = longPressTimeoutHandler;
        this.queue = supplier;
        this.gatt = new PurchaseReceiver(this, true);
        this.receiver = new PurchaseReceiver(this, false);
    }
    public BleOperationQueue(BluetoothDevice device, Context context, MiBandConnection callback) {
        NullChecks.checkNotNullParameter(device, "device");
        NullChecks.checkNotNullParameter(context, "context");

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

        NullChecks.checkNotNullParameter(gatt, "gatt");
        NullChecks.checkNotNullParameter(characteristic, "characteristic");
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            String message = "Unable to enable notification for " + characteristic.getUuid();
            NullChecks.checkNotNullParameter(message, "msg");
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
            NullChecks.checkNotNullParameter(message, "msg");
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
            NullChecks.throwUninitializedProperty("type");
            throw null;
        }
        String typeName = type != 1 ? type != 2 ? type != 3 ? "null" : "READ" : "WRITE_DESCRIPTOR" : "WRITE_CHARACTERISTIC";
        BluetoothGattCharacteristic logCharacteristic = operation.characteristic;
        BluetoothGattDescriptor logDescriptor = operation.descriptor;
        String message = "executeNextOperationIfNeeded " + typeName + " value:" + HexFormatter.toHex(operation.value)
                + " characteristic: " + (logCharacteristic != null ? logCharacteristic.getUuid() : null)
                + " descriptor:" + (logDescriptor != null ? logDescriptor.getUuid() : null);
        NullChecks.checkNotNullParameter(message, "msg");
        Log.d("BoxWatchLib", message);

        int operationType = operation.type;
        if (operationType == 0) {
            NullChecks.throwUninitializedProperty("type");
            throw null;
        }

        switch (TypeOrdinals.kind(operationType)) {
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

    public void registerReceivers(boolean isConnected) {
        IntentFilter lifeCycleEventsFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        IntentFilter businessFilter = new IntentFilter("com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED");
        businessFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");

        this.busy = isConnected;

        PurchaseReceiver businessReceiver = (PurchaseReceiver) this.receiver;
        businessReceiver.update(this.context, businessFilter);

        if (this.busy) {
            PurchaseReceiver lifeCycleEventsReceiver = (PurchaseReceiver) this.gatt;
            Context context = this.context;
            synchronized (lifeCycleEventsReceiver) {
                if (!lifeCycleEventsReceiver.registered) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        context.registerReceiver(lifeCycleEventsReceiver, lifeCycleEventsFilter,
                                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null,
                                lifeCycleEventsReceiver.exported ? 2 : 4);
                    } else {
                        context.registerReceiver(lifeCycleEventsReceiver, lifeCycleEventsFilter,
                                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null);
                    }
                    lifeCycleEventsReceiver.registered = true;
                }
            }
        } else {
            PurchaseReceiver lifeCycleEventsReceiver = (PurchaseReceiver) this.gatt;
            lifeCycleEventsReceiver.update(this.context, lifeCycleEventsFilter);
        }
    }
}
