package app.data;

/**
 * Switch table from {@link SensorEvent} ordinals to case labels.
 */
public final class SensorEventMapping {
    /**
     * Entries are placed by ordinal. For example, LOCK_OPEN's slot holds 8 whatever its ordinal
     * is. Any SensorEvent constant not named below reads 0 and matches no case label.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SensorEvent.values().length];

    static {
        $EnumSwitchMapping$0[SensorEvent.DOOR_DETECTED.ordinal()] = 1;
        $EnumSwitchMapping$0[SensorEvent.ROOM_BRIGHTER.ordinal()] = 2;
        $EnumSwitchMapping$0[SensorEvent.ROOM_DARKER.ordinal()] = 3;
        $EnumSwitchMapping$0[SensorEvent.ROOM_HEAT_MEDIUM.ordinal()] = 4;
        $EnumSwitchMapping$0[SensorEvent.ROOM_HEAT_HIGH.ordinal()] = 5;
        $EnumSwitchMapping$0[SensorEvent.ROOM_DRY.ordinal()] = 6;
        $EnumSwitchMapping$0[SensorEvent.ROOM_COLD.ordinal()] = 7;
        $EnumSwitchMapping$0[SensorEvent.LOCK_OPEN.ordinal()] = 8;
        $EnumSwitchMapping$0[SensorEvent.LOCK_CLOSE.ordinal()] = 9;
        $EnumSwitchMapping$0[SensorEvent.QOOBO_NORMAL.ordinal()] = 10;
        $EnumSwitchMapping$0[SensorEvent.BUTTON_PUSH.ordinal()] = 11;
        $EnumSwitchMapping$0[SensorEvent.BUTTON_PUSH_LONG.ordinal()] = 12;
        $EnumSwitchMapping$0[SensorEvent.HUMAN_DETECTED.ordinal()] = 13;
    }
}
