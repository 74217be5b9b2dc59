// Stands in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served here): ComponentBase, its enabled flag.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
