/*
 * Stand-in for MPAndroidChart's Legend (the library is not served here): the app only switches it
 * off, so this stand-in holds the switch and draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
