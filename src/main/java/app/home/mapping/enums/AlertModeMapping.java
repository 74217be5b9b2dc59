package app.home.mapping.enums;

/**
 * Switch tables from {@link AlertMode} ordinals to case labels.
 */
public final class AlertModeMapping {
    /**
     * NONOTIFY, WARNING and ALARM map to 1, 2 and 3. An unlisted AlertMode constant reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AlertMode.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[AlertMode.NONOTIFY.ordinal()] = 1;
        $EnumSwitchMapping$0[AlertMode.WARNING.ordinal()] = 2;
        $EnumSwitchMapping$0[AlertMode.ALARM.ordinal()] = 3;
        // Same values, kept as a separate array.
        $EnumSwitchMapping$1 = new int[AlertMode.values().length];
        $EnumSwitchMapping$1[AlertMode.NONOTIFY.ordinal()] = 1;
        $EnumSwitchMapping$1[AlertMode.WARNING.ordinal()] = 2;
        $EnumSwitchMapping$1[AlertMode.ALARM.ordinal()] = 3;
    }
}
