package com.cyvetro.bluetoothrobotcontrollib;

import java.util.Arrays;

/**
 * One command or reply: the command code and its data bytes.
 */
public class RobotCommand {
    private byte cmd;
    private byte[] data;

    public RobotCommand(byte cmd, byte... data) {
        this.cmd = cmd;
        this.data = data;
    }

    /**
     * Decodes a notification from the robot: ASCII text of hex digits, two per byte, the first
     * byte the command code. "140E021B07" is command 0x14 with data 0E 02 1B 07.
     */
    public static RobotCommand fromHexText(byte[] text) {
        byte[] bytes = new byte[text.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(new String(text, i * 2, 2), 16);
        }
        return new RobotCommand(bytes[0], Arrays.copyOfRange(bytes, 1, bytes.length));
    }

    public byte getCmd() {
        return cmd;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The bytes written to the robot: the command code, then the data.
     */
    public byte[] toBytes() {
        byte[] bytes = new byte[data.length + 1];
        bytes[0] = cmd;
        System.arraycopy(data, 0, bytes, 1, data.length);
        return bytes;
    }
}
