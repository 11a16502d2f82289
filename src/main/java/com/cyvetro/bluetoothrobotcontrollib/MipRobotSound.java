package com.cyvetro.bluetoothrobotcontrollib;

/**
 * A sound for the robot's play sound command: its index, how often it repeats, and the delay
 * after it in 30 ms units.
 */
public class MipRobotSound {
    byte index;
    byte loops;
    byte gap;

    public static MipRobotSound create(byte index, byte loops, byte gap) {
        MipRobotSound sound = new MipRobotSound();
        sound.index = index;
        sound.loops = loops;
        sound.gap = gap;
        return sound;
    }
}
