package app.data;

/**
 * Switch table from {@link DeviceType} ordinals to case labels.
 */
public final class SensorTypeMapping {
    /**
     * All twelve listed constants get labels 1 to 12. A DeviceType constant missing from this list
     * reads 0 and matches no case label.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DeviceType.values().length];

    static {
        $EnumSwitchMapping$0[DeviceType.SENSOR_DOOR.ordinal()] = 1;
        $EnumSwitchMapping$0[DeviceType.SENSOR_LOCK.ordinal()] = 2;
        $EnumSwitchMapping$0[DeviceType.SENSOR_ROOM.ordinal()] = 3;
        $EnumSwitchMapping$0[DeviceType.SENSOR_HUMAN.ordinal()] = 4;
        $EnumSwitchMapping$0[DeviceType.CALROTIA.ordinal()] = 5;
        $EnumSwitchMapping$0[DeviceType.HUMAN.ordinal()] = 6;
        $EnumSwitchMapping$0[DeviceType.SENSOR_WINDOW.ordinal()] = 7;
        $EnumSwitchMapping$0[DeviceType.SENSOR_LIGHT.ordinal()] = 8;
        $EnumSwitchMapping$0[DeviceType.SENSOR_FIRE.ordinal()] = 9;
        $EnumSwitchMapping$0[DeviceType.SENSOR_BUTTON.ordinal()] = 10;
        // Here SENSOR_QOOBO0 is 11 and SENSOR_BUTTON is 10, unlike SensorTypeOrderMapping, so
        // labels cannot be shared between tables.
        $EnumSwitchMapping$0[DeviceType.SENSOR_QOOBO0.ordinal()] = 11;
        $EnumSwitchMapping$0[DeviceType.UNKNOWN.ordinal()] = 12;
    }
}
