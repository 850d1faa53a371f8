package unnamed;

import java.util.UUID;

/** Huami protocol UUIDs of the band's own service and characteristics. */
public final class HuamiUuids {
    public static final UUID FIRMWARE_SERVICE = UUID.fromString("00001530-0000-3512-2118-0009af100700");
    public static final UUID REALTIME_STEPS = UUID.fromString("00000007-0000-3512-2118-0009af100700");
    /** Device events (service FEE0). */
    public static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("00000010-0000-3512-2118-0009af100700");

    private HuamiUuids() {
    }
}
