package app.data;

/**
 * Switch table from {@link UserType} ordinals to case labels.
 */
public final class SensorTypeMapping {
    /**
     * All twelve listed constants get labels 1 to 12. A UserType constant missing from this list
     * reads 0 and matches no case label.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UserType.values().length];

    static {
        $EnumSwitchMapping$0[UserType.SENSOR_DOOR.ordinal()] = 1;
        $EnumSwitchMapping$0[UserType.SENSOR_LOCK.ordinal()] = 2;
        $EnumSwitchMapping$0[UserType.SENSOR_ROOM.ordinal()] = 3;
        $EnumSwitchMapping$0[UserType.SENSOR_HUMAN.ordinal()] = 4;
        $EnumSwitchMapping$0[UserType.CALROTIA.ordinal()] = 5;
        $EnumSwitchMapping$0[UserType.HUMAN.ordinal()] = 6;
        $EnumSwitchMapping$0[UserType.SENSOR_WINDOW.ordinal()] = 7;
        $EnumSwitchMapping$0[UserType.SENSOR_LIGHT.ordinal()] = 8;
        $EnumSwitchMapping$0[UserType.SENSOR_FIRE.ordinal()] = 9;
        $EnumSwitchMapping$0[UserType.SENSOR_BUTTON.ordinal()] = 10;
        // Here SENSOR_QOOBO0 is 11 and SENSOR_BUTTON is 10, unlike SensorTypeOrderMapping, so
        // labels cannot be shared between tables.
        $EnumSwitchMapping$0[UserType.SENSOR_QOOBO0.ordinal()] = 11;
        $EnumSwitchMapping$0[UserType.UNKNOWN.ordinal()] = 12;
    }
}
