package app.home.mapping.enums;

/**
 * Switch tables from {@link AlertLevel} ordinals to case labels.
 */
public final class AlertModeMapping {
    /**
     * NONOTIFY, WARNING and ALARM map to 1, 2 and 3. An unlisted AlertLevel constant reads 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AlertLevel.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[AlertLevel.NONOTIFY.ordinal()] = 1;
        $EnumSwitchMapping$0[AlertLevel.WARNING.ordinal()] = 2;
        $EnumSwitchMapping$0[AlertLevel.ALARM.ordinal()] = 3;
        // Same values, kept as a separate array.
        $EnumSwitchMapping$1 = new int[AlertLevel.values().length];
        $EnumSwitchMapping$1[AlertLevel.NONOTIFY.ordinal()] = 1;
        $EnumSwitchMapping$1[AlertLevel.WARNING.ordinal()] = 2;
        $EnumSwitchMapping$1[AlertLevel.ALARM.ordinal()] = 3;
    }
}
