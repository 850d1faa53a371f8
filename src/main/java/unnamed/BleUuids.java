/*
 * Constant BLE service and characteristic UUIDs, parsed once when the class loads and shared as
 * static fields.
 */
package unnamed;

import java.util.UUID;

public abstract class BleUuids {
    public static final UUID FEE0_SERVICE_UUID = UUID.fromString("0000FEE0-0000-1000-8000-00805f9b34fb");
    public static final UUID FEE1_CHARACTERISTIC_UUID = UUID.fromString("0000FEE1-0000-1000-8000-00805f9b34fb");
    public static final UUID FF03_CHARACTERISTIC_UUID = UUID.fromString("0000FF03-0000-1000-8000-00805f9b34fb");
    /**
     * Unlike the three above, these two do not use the Bluetooth base UUID, so they are full
     * 128-bit IDs.
     */
    public static final UUID CHARACTERISTIC_17_UUID = UUID.fromString("00000017-0000-3512-2118-0009af100700");
    public static final UUID CHARACTERISTIC_16_UUID = UUID.fromString("00000016-0000-3512-2118-0009af100700");
}
