/*
 * Maps ConnectionState ordinals to branch numbers: JOINING 1, SIGNINGUP 2, CONNECTED 3. Any other
 * state keeps 0, the array default.
 */
package app.setup;

import app.data.ConnectionState;

// Ordinal-to-branch table used when switching over ConnectionState.
public final class ConnectionStateWhenMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[ConnectionState.values().length];

    static {
        $EnumSwitchMapping$0[ConnectionState.JOINING.ordinal()] = 1;
        $EnumSwitchMapping$0[ConnectionState.SIGNINGUP.ordinal()] = 2;
        $EnumSwitchMapping$0[ConnectionState.CONNECTED.ordinal()] = 3;
    }
}
