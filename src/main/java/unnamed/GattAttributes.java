/*
 * Two lookup tables of readable names, filled once by the static initializer when the class is
 * first used. Keys are UUID strings in the lowercase form that UUID.toString gives, so lookups
 * must use that same form.
 */
package unnamed;

import java.util.HashMap;

/** Names of known GATT services and characteristics, keyed by UUID string, for the log. */
public final class GattAttributes {
    public static final HashMap<String, String> SERVICES = new HashMap<>();
    public static final HashMap<String, String> CHARACTERISTICS = new HashMap<>();

    static {
        SERVICES.put(GattUuids.GENERIC_ACCESS_SERVICE.toString(), "Generic Access");
        SERVICES.put(GattUuids.GENERIC_ATTRIBUTE_SERVICE.toString(), "Generic Attribute");
        SERVICES.put(GattUuids.IMMEDIATE_ALERT_SERVICE.toString(), "Immediate Alert");
        SERVICES.put(GattUuids.DEVICE_INFORMATION_SERVICE.toString(), "Device Information");
        SERVICES.put(GattUuids.HEART_RATE_SERVICE.toString(), "Heart Rate");
        SERVICES.put(GattUuids.ALERT_NOTIFICATION_SERVICE.toString(), "Alert Notification");
        // toLowerCase brings these keys to the same lowercase form the other keys have.
        SERVICES.put(BleUuids.FEE0_SERVICE_UUID.toString().toLowerCase(), "Mi Band Service");
        SERVICES.put(BleUuids.FEE1_CHARACTERISTIC_UUID.toString().toLowerCase(), "Mi Band 2 Service");
        CHARACTERISTICS.put(GattUuids.HEART_RATE_MEASUREMENT.toString(), "Heart Rate Measurement");
        CHARACTERISTICS.put(GattUuids.uuid.toString(), "Auth");
        CHARACTERISTICS.put(GattUuids.activityCommand.toString(), "Activity Fetch Control");
        CHARACTERISTICS.put(GattUuids.activityData.toString(), "Activity Data");
        // The constants come from three classes; looking up a UUID not listed here returns null
        // from the map.
        CHARACTERISTICS.put(HuamiUuids.REALTIME_STEPS.toString(), "Realtime Steps");
    }

    private GattAttributes() {
    }
}
