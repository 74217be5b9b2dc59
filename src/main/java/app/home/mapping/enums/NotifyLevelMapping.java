/*
 * Builds two EarthquakeLevel tables during class initialization, each indexed by ordinal, giving
 * the ten listed levels case labels 1 to 10 in rising order. Both tables receive identical
 * contents, so either yields the same label for a given level.
 */
package app.home.mapping.enums;

/**
 * Switch tables from {@link EarthquakeLevel} ordinals to case labels.
 */
public final class NotifyLevelMapping {
    /**
     * Filled by ordinal during class initialization, so the table follows EarthquakeLevel as loaded. A
     * constant missing from the list reads 0 and matches no case label.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[EarthquakeLevel.values().length];
    /**
     * This field is left unassigned at declaration and is created in the static block once the
     * first table is filled, so both final fields are set before any outside read.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[EarthquakeLevel.NONOTIFY.ordinal()] = 1;
        $EnumSwitchMapping$0[EarthquakeLevel.LEVEL1.ordinal()] = 2;
        $EnumSwitchMapping$0[EarthquakeLevel.LEVEL2.ordinal()] = 3;
        $EnumSwitchMapping$0[EarthquakeLevel.LEVEL3.ordinal()] = 4;
        $EnumSwitchMapping$0[EarthquakeLevel.LEVEL4.ordinal()] = 5;
        // Each label is the level's position in this list plus one: LEVEL5_LOW, listed sixth,
        // reads 6, and LEVEL7 reads 10.
        $EnumSwitchMapping$0[EarthquakeLevel.LEVEL5_LOW.ordinal()] = 6;
        $EnumSwitchMapping$0[EarthquakeLevel.LEVEL5_HIGH.ordinal()] = 7;
        $EnumSwitchMapping$0[EarthquakeLevel.LEVEL6_LOW.ordinal()] = 8;
        $EnumSwitchMapping$0[EarthquakeLevel.LEVEL6_HIGH.ordinal()] = 9;
        $EnumSwitchMapping$0[EarthquakeLevel.LEVEL7.ordinal()] = 10;
        $EnumSwitchMapping$1 = new int[EarthquakeLevel.values().length];
        $EnumSwitchMapping$1[EarthquakeLevel.NONOTIFY.ordinal()] = 1;
        $EnumSwitchMapping$1[EarthquakeLevel.LEVEL1.ordinal()] = 2;
        $EnumSwitchMapping$1[EarthquakeLevel.LEVEL2.ordinal()] = 3;
        $EnumSwitchMapping$1[EarthquakeLevel.LEVEL3.ordinal()] = 4;
        $EnumSwitchMapping$1[EarthquakeLevel.LEVEL4.ordinal()] = 5;
        $EnumSwitchMapping$1[EarthquakeLevel.LEVEL5_LOW.ordinal()] = 6;
        $EnumSwitchMapping$1[EarthquakeLevel.LEVEL5_HIGH.ordinal()] = 7;
        $EnumSwitchMapping$1[EarthquakeLevel.LEVEL6_LOW.ordinal()] = 8;
        $EnumSwitchMapping$1[EarthquakeLevel.LEVEL6_HIGH.ordinal()] = 9;
        $EnumSwitchMapping$1[EarthquakeLevel.LEVEL7.ordinal()] = 10;
    }
}
