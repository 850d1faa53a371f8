package unnamed;

import java.util.UUID;

/** GATT UUIDs of the band: Bluetooth SIG services/characteristics and the Huami protocol's FEE0/FEE1 characteristics. */
public final class GattUuids {
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID GENERIC_ACCESS_SERVICE = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    public static final UUID GENERIC_ATTRIBUTE_SERVICE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
    public static final UUID IMMEDIATE_ALERT_SERVICE = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFORMATION_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID ALERT_NOTIFICATION_SERVICE = UUID.fromString("00001811-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    /** Auth characteristic (service FEE1): handshake writes and the band's answers. */
    public static final UUID uuid = UUID.fromString("00000009-0000-3512-2118-0009af100700");
    /** Notifications enabled on connect: the auth answers. */
    public static final UUID NOTIFY_CHARACTERISTIC = uuid;
    /** Activity fetch control (service FEE0): commands and metadata answers. */
    public static final UUID activityCommand = UUID.fromString("00000004-0000-3512-2118-0009af100700");
    /** Activity fetch data (service FEE0): sample packets. */
    public static final UUID activityData = UUID.fromString("00000005-0000-3512-2118-0009af100700");

    private GattUuids() {
    }
}
