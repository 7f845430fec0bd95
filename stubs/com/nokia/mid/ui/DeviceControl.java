package com.nokia.mid.ui;

/**
 * Stand-in for the phone's backlight API (Nokia's DeviceControl), which no registry serves. It has
 * only the member KeyLog calls and prints the light number and level it is given.
 */
public class DeviceControl {
    public static void setLights(int num, int level) {
        System.out.println("lights " + num + " " + level);
    }
}
