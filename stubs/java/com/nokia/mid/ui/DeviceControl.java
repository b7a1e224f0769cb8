/*
 * Stand-in for Nokia's UI extension (com.nokia.mid.ui.DeviceControl), which no registry serves.
 * It controls a device, the backlight, so here it only records and prints the level that was set.
 */
package com.nokia.mid.ui;

public class DeviceControl {
	public static int lastLevel = -1;

	public static void setLights(int num, int level) {
		if (level != lastLevel) {
			System.out.println("DeviceControl.setLights(" + num + ", " + level + ")");
		}
		lastLevel = level;
	}
}
