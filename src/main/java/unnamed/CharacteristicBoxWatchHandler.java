/*
 * A BoxWatchHandler that also keeps the sensor characteristic, a PacketWriter and a
 * TransferHelper. The constructor passes name, connection and queue on to BoxWatchHandler and
 * stores the other three as final fields.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Auth handler MiBandConnection picks for bands with the newer (2021) chunked characteristic.
 * Only its state is kept here: the 2021 key exchange itself is not written, so it runs the
 * legacy handshake of BoxWatchHandler.
 */
public final class CharacteristicBoxWatchHandler extends BoxWatchHandler {
    public final BluetoothGattCharacteristic sensorCharacteristic;
    public final PacketWriter packetWriter;
    public final TransferHelper helper;

    public CharacteristicBoxWatchHandler(String name, MiBandConnection connection, BleOperationQueue deviceConnector,
            BluetoothGattCharacteristic sensorCharacteristic, PacketWriter packetWriter, TransferHelper helper) {
        // super must run first, so BoxWatchHandler's setup is done before these fields are set.
        super(name, connection, deviceConnector);
        this.sensorCharacteristic = sensorCharacteristic;
        this.packetWriter = packetWriter;
        this.helper = helper;
    }
}
