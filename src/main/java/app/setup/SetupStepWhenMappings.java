/*
 * Numbers the eight SetupStep values 1 through 8 in this order: STARTUP, PREPARE, BLUETOOTH, WIFI,
 * USER_PROFILE, PAIRING, CALROTIA_PROFILE, INSTRUCTION.
 */
package app.setup;

import com.garlania.calrotia.android.activity.setup.SetupActivity;

// Ordinal-to-branch table used when switching over SetupActivity.SetupStep.
public final class SetupStepWhenMappings {
    /**
     * Sized from values().length, so a step added to the enum gets slot 0, the array default,
     * until a line for it is added below.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SetupActivity.SetupStep.values().length];

    static {
        $EnumSwitchMapping$0[SetupActivity.SetupStep.STARTUP.ordinal()] = 1;
        $EnumSwitchMapping$0[SetupActivity.SetupStep.PREPARE.ordinal()] = 2;
        $EnumSwitchMapping$0[SetupActivity.SetupStep.BLUETOOTH.ordinal()] = 3;
        $EnumSwitchMapping$0[SetupActivity.SetupStep.WIFI.ordinal()] = 4;
        $EnumSwitchMapping$0[SetupActivity.SetupStep.USER_PROFILE.ordinal()] = 5;
        $EnumSwitchMapping$0[SetupActivity.SetupStep.PAIRING.ordinal()] = 6;
        $EnumSwitchMapping$0[SetupActivity.SetupStep.CALROTIA_PROFILE.ordinal()] = 7;
        $EnumSwitchMapping$0[SetupActivity.SetupStep.INSTRUCTION.ordinal()] = 8;
    }
}
