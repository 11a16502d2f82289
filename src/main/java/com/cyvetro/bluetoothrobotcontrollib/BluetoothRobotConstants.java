package com.cyvetro.bluetoothrobotcontrollib;

/**
 * Values of the Nuvoton chip's firmware update, as the robot sends and takes them.
 */
public class BluetoothRobotConstants {

    /**
     * The chip's running mode, numbered as kMinionM051ResetValue: 1 is the bootloader (LDROM),
     * 2 the application (APROM).
     */
    public static enum nuvotonBootloaderMode {
        kNuvotonBootloaderMode_LDROM((byte)0x01),
        kNuvotonBootloaderMode_APROM((byte)0x02);

        byte value;

        private nuvotonBootloaderMode(byte value)
        {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }

        public static nuvotonBootloaderMode getParamWithValue(byte value) {
            for (nuvotonBootloaderMode cmd : values()){
                if (cmd.value == value) {
                    return cmd;
                }
            }

            return null;
        }
    }

    /**
     * Whether the robot holds a whole firmware image.
     */
    public static enum nuvotonFirmwareStatus {
        kNuvotonFirmwareStatus_Complete((byte)0x01),
        kNuvotonFirmwareStatus_Incomplete((byte)0x02);

        byte value;

        private nuvotonFirmwareStatus(byte value)
        {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }

        public static nuvotonFirmwareStatus getParamWithValue(byte value) {
            for (nuvotonFirmwareStatus cmd : values()){
                if (cmd.value == value) {
                    return cmd;
                }
            }

            return null;
        }
    }

    /**
     * How writing the image to the chip ended.
     */
    public static enum nuvotonFirmwareCompleteStatus {
        kNuvotonFirmwareCompleteStatus_Success((byte)0x01),
        kNuvotonFirmwareCompleteStatus_Failed((byte)0x02);

        byte value;

        private nuvotonFirmwareCompleteStatus(byte value)
        {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }

        public static nuvotonFirmwareCompleteStatus getParamWithValue(byte value) {
            for (nuvotonFirmwareCompleteStatus cmd : values()){
                if (cmd.value == value) {
                    return cmd;
                }
            }

            return null;
        }
    }
}
