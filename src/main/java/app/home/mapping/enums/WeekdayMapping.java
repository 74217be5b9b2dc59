/*
 * Builds two Weekday tables at class initialization, each indexed by ordinal, with the days
 * labelled 1 to 7 from MONDAY to SUNDAY. The two tables hold identical entries.
 */
package app.home.mapping.enums;

/**
 * Switch tables from {@link Weekday} ordinals to case labels, Monday first.
 */
public final class WeekdayMapping {
    /**
     * A constant not among the seven days below reads 0 and matches no case label.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Weekday.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[Weekday.MONDAY.ordinal()] = 1;
        $EnumSwitchMapping$0[Weekday.TUESDAY.ordinal()] = 2;
        $EnumSwitchMapping$0[Weekday.WEDNESDAY.ordinal()] = 3;
        $EnumSwitchMapping$0[Weekday.THURSDAY.ordinal()] = 4;
        $EnumSwitchMapping$0[Weekday.FRIDAY.ordinal()] = 5;
        $EnumSwitchMapping$0[Weekday.SATURDAY.ordinal()] = 6;
        // SUNDAY takes 7, not 0 or 1, so the week here runs Monday to Sunday whatever order the
        // enum declares.
        $EnumSwitchMapping$0[Weekday.SUNDAY.ordinal()] = 7;
        $EnumSwitchMapping$1 = new int[Weekday.values().length];
        $EnumSwitchMapping$1[Weekday.MONDAY.ordinal()] = 1;
        $EnumSwitchMapping$1[Weekday.TUESDAY.ordinal()] = 2;
        $EnumSwitchMapping$1[Weekday.WEDNESDAY.ordinal()] = 3;
        $EnumSwitchMapping$1[Weekday.THURSDAY.ordinal()] = 4;
        $EnumSwitchMapping$1[Weekday.FRIDAY.ordinal()] = 5;
        $EnumSwitchMapping$1[Weekday.SATURDAY.ordinal()] = 6;
        $EnumSwitchMapping$1[Weekday.SUNDAY.ordinal()] = 7;
    }
}
