// Stand-in for MPAndroidChart's Legend (the chart library is not served): the charts here draw none when it is off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
