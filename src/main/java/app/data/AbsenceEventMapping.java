package app.data;

/**
 * Switch tables from {@link WatchRecipe} ordinals to case labels.
 */
public final class AbsenceEventMapping {
    /**
     * Sized to the enum's constant count and indexed by ordinal, so lookups stay correct if
     * WatchRecipe is reordered. Any constant not listed keeps 0, which matches no case label.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[WatchRecipe.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        // Labels start at 1 because 0 is the default for unlisted constants.
        $EnumSwitchMapping$0[WatchRecipe.HUMAN_ABSENCE.ordinal()] = 1;
        $EnumSwitchMapping$0[WatchRecipe.LOCK_FORGETTING_OUT_THE_ROOM.ordinal()] = 2;
        $EnumSwitchMapping$0[WatchRecipe.LOCK_FORGETTING_IN_THE_ROOM.ordinal()] = 3;
        // The four tables hold equal values but are separate arrays, one per switch.
        $EnumSwitchMapping$1 = new int[WatchRecipe.values().length];
        $EnumSwitchMapping$1[WatchRecipe.HUMAN_ABSENCE.ordinal()] = 1;
        $EnumSwitchMapping$1[WatchRecipe.LOCK_FORGETTING_OUT_THE_ROOM.ordinal()] = 2;
        $EnumSwitchMapping$1[WatchRecipe.LOCK_FORGETTING_IN_THE_ROOM.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[WatchRecipe.values().length];
        $EnumSwitchMapping$2[WatchRecipe.HUMAN_ABSENCE.ordinal()] = 1;
        $EnumSwitchMapping$2[WatchRecipe.LOCK_FORGETTING_OUT_THE_ROOM.ordinal()] = 2;
        $EnumSwitchMapping$2[WatchRecipe.LOCK_FORGETTING_IN_THE_ROOM.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[WatchRecipe.values().length];
        $EnumSwitchMapping$3[WatchRecipe.HUMAN_ABSENCE.ordinal()] = 1;
        $EnumSwitchMapping$3[WatchRecipe.LOCK_FORGETTING_OUT_THE_ROOM.ordinal()] = 2;
        $EnumSwitchMapping$3[WatchRecipe.LOCK_FORGETTING_IN_THE_ROOM.ordinal()] = 3;
    }
}
