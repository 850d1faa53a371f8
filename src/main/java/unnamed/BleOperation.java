/*
 * A mutable holder for one GATT step; type decides which of characteristic, descriptor and value
 * are set.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/** One queued GATT operation: type 1 write characteristic, 2 write descriptor, 3 read. */
public final class BleOperation {
    public int type;
    public BluetoothGattCharacteristic characteristic;
    public BluetoothGattDescriptor descriptor;
    public byte[] value;
}
