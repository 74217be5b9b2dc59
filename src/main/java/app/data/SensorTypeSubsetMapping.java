/*
 * Builds three UserType tables during class initialization, each sized to the enum and indexed by
 * ordinal so that a switch can read a case label for a constant. The first gives twelve constants
 * labels 1 to 12. The second and third hold the same eight sensor labels, so either gives the same
 * result.
 */
package app.data;

/**
 * Switch tables from {@link UserType} ordinals to case labels; the last two cover sensors only.
 */
public final class SensorTypeSubsetMapping {
    /**
     * Any UserType constant absent from the twelve assignments below reads 0 here and matches no
     * case label.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UserType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[UserType.SENSOR_DOOR.ordinal()] = 1;
        $EnumSwitchMapping$0[UserType.SENSOR_LOCK.ordinal()] = 2;
        $EnumSwitchMapping$0[UserType.SENSOR_ROOM.ordinal()] = 3;
        $EnumSwitchMapping$0[UserType.SENSOR_HUMAN.ordinal()] = 4;
        // SENSOR_BUTTON takes 5 here but 10 or 11 in the other UserType tables, so a label only
        // has meaning within its own table.
        $EnumSwitchMapping$0[UserType.SENSOR_BUTTON.ordinal()] = 5;
        $EnumSwitchMapping$0[UserType.HUMAN.ordinal()] = 6;
        $EnumSwitchMapping$0[UserType.CALROTIA.ordinal()] = 7;
        $EnumSwitchMapping$0[UserType.SENSOR_FIRE.ordinal()] = 8;
        $EnumSwitchMapping$0[UserType.SENSOR_LIGHT.ordinal()] = 9;
        $EnumSwitchMapping$0[UserType.SENSOR_WINDOW.ordinal()] = 10;
        $EnumSwitchMapping$0[UserType.SENSOR_QOOBO0.ordinal()] = 11;
        $EnumSwitchMapping$0[UserType.UNKNOWN.ordinal()] = 12;
        // Only eight sensor types get labels. HUMAN, CALROTIA, SENSOR_FIRE and UNKNOWN stay 0 and
        // match no case label.
        $EnumSwitchMapping$1 = new int[UserType.values().length];
        $EnumSwitchMapping$1[UserType.SENSOR_DOOR.ordinal()] = 1;
        $EnumSwitchMapping$1[UserType.SENSOR_HUMAN.ordinal()] = 2;
        $EnumSwitchMapping$1[UserType.SENSOR_LIGHT.ordinal()] = 3;
        $EnumSwitchMapping$1[UserType.SENSOR_WINDOW.ordinal()] = 4;
        $EnumSwitchMapping$1[UserType.SENSOR_ROOM.ordinal()] = 5;
        $EnumSwitchMapping$1[UserType.SENSOR_LOCK.ordinal()] = 6;
        $EnumSwitchMapping$1[UserType.SENSOR_QOOBO0.ordinal()] = 7;
        $EnumSwitchMapping$1[UserType.SENSOR_BUTTON.ordinal()] = 8;
        // This table is built entry for entry like the second one, with SENSOR_DOOR as 1 and
        // SENSOR_BUTTON as 8, so editing one without the other makes switches that read them
        // disagree.
        $EnumSwitchMapping$2 = new int[UserType.values().length];
        $EnumSwitchMapping$2[UserType.SENSOR_DOOR.ordinal()] = 1;
        $EnumSwitchMapping$2[UserType.SENSOR_HUMAN.ordinal()] = 2;
        $EnumSwitchMapping$2[UserType.SENSOR_LIGHT.ordinal()] = 3;
        $EnumSwitchMapping$2[UserType.SENSOR_WINDOW.ordinal()] = 4;
        $EnumSwitchMapping$2[UserType.SENSOR_ROOM.ordinal()] = 5;
        $EnumSwitchMapping$2[UserType.SENSOR_LOCK.ordinal()] = 6;
        $EnumSwitchMapping$2[UserType.SENSOR_QOOBO0.ordinal()] = 7;
        $EnumSwitchMapping$2[UserType.SENSOR_BUTTON.ordinal()] = 8;
    }
}
