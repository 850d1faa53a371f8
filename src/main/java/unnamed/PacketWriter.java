/*
 * Pairs a GATT characteristic with the chunk size; both are set once in the constructor and
 * exposed as public final fields.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

/** Writes the newer protocol's chunks to characteristic, mtu bytes at a time. */
public final class PacketWriter {
    public final BluetoothGattCharacteristic characteristic;
    public final int mtu;

    public PacketWriter(BluetoothGattCharacteristic characteristic, int mtu) {
        this.characteristic = characteristic;
        this.mtu = mtu;
    }
}
