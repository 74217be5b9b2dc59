// Stands in for MPAndroidChart 3.0.x (not served here): the legend, which this stand-in only switches on or off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
