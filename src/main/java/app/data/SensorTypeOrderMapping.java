/*
 * Builds one ordinal-indexed table that turns each listed UserType into a case label from 1 to 12,
 * filled once when the class initializes.
 */
package app.data;

/**
 * Switch table from {@link UserType} ordinals to case labels.
 */
public final class SensorTypeOrderMapping {
    /**
     * Holds the same twelve constants as SensorTypeMapping, except that SENSOR_QOOBO0 takes 10 and
     * SENSOR_BUTTON takes 11, the reverse of that table's order.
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
        $EnumSwitchMapping$0[UserType.SENSOR_QOOBO0.ordinal()] = 10;
        $EnumSwitchMapping$0[UserType.SENSOR_BUTTON.ordinal()] = 11;
        $EnumSwitchMapping$0[UserType.UNKNOWN.ordinal()] = 12;
    }
}
