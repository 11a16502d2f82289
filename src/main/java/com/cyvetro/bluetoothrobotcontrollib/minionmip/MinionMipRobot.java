/*
 * Wraps each Minion request in a RobotCommand, a command code plus data bytes, and hands it to
 * sendRobotCommand from MipRobot. Replies go through handleReceivedMipCommand. The base class
 * handles each reply first, and then, only when the registered callback implements
 * MinionMipRobotInterface, the Minion replies are decoded into typed callback calls. Avatar ID and
 * HP are kept here. setBroadcastData fills them from an advertisement, and their setters both
 * store a new value and write it to the robot. The getters return the stored value and never ask
 * the robot.
 */
package com.cyvetro.bluetoothrobotcontrollib.minionmip;

import android.bluetooth.BluetoothDevice;

import com.cyvetro.bluetoothrobotcontrollib.MipCommandValues;
import com.cyvetro.bluetoothrobotcontrollib.MipRobot;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;

/**
 * A Minion robot: a robot with its own sounds, bodycons, chips and settings. Its avatar and HP
 * are broadcast data, which it advertises, so a robot that is only found knows them too.
 */
public class MinionMipRobot extends MipRobot {

    /**
     * Every method here is called only from handleReceivedMipCommand, and only when
     * callbackInterface implements this interface; a callback that implements only the base
     * interface gets none of them.
     */
    public interface MinionMipRobotInterface {
        void minionRobotDidDetectSingleWheelTurn(MinionMipRobot sender, MinionMipCommandValues.kMinionWheelTurnValue direction);
        void minionRobotDidGetAppRGBLed(MinionMipRobot sender, byte red, byte green, byte blue);
        /**
         * The three version ints are data bytes masked with 0xff, so each lies in 0–255.
         */
        void minionRobotDidReceive570LdromApromStatus(MinionMipRobot sender, MinionMipCommandValues.kMinion570StatusValue value570Status,
                MinionMipCommandValues.kMinion570ApromStatusValue value570ApromStatus, boolean isCountedBack, int voice_file_version, int ldrom_version, int aprom_version);
        void minionRobotDidReceiveIMUDevice(MinionMipRobot sender, MinionMipCommandValues.kMinionIMUDeviceValue value);
        void minionRobotDidReceiveVoiceFileCRCValue(MinionMipRobot sender, int crcValue);
        void minionRobotDidReceiveLowPowerWarningLevel(MinionMipRobot sender, MinionMipCommandValues.kMinionLowPowerWarningLevelValue level);
    }

    /**
     * These defaults hold until broadcast data or a setter changes them.
     */
    private int avatarId = 1;
    private int hp = 100;

    public MinionMipRobot(BluetoothDevice bluetoothDevice) {
        super(bluetoothDevice);
    }

    /**
     * Reads the broadcast data of an advertisement: pairs of a BroadcastDataKey and its value.
     */
    public void setBroadcastData(byte[] data) {
        // The loop steps two bytes at a time, and the i + 1 guard drops a trailing odd byte: a
        // 5-byte array reads pairs at 0 and 2 and ignores byte 4. Keys that match neither constant
        // are skipped, and if a key repeats, the later pair wins.
        for (int i = 0; i + 1 < data.length; i += 2) {
            if (data[i] == MinionMipCommandValues.BroadcastDataKey_MinionAvatarValue) {
                // Masking gives 0–255 rather than a negative number: byte 0xC8 becomes 200, not
                // -56.
                avatarId = data[i + 1] & 0xff;
            } else if (data[i] == MinionMipCommandValues.BroadcastDataKey_MinionHPValue) {
                hp = data[i + 1] & 0xff;
            }
        }
    }

    public void playMinionMipSoundWithIndex(byte index) {
        // The second data byte is always 0, so only the index varies.
        sendRobotCommand(new RobotCommand(MipCommandValues.kMipPlaySound, index, (byte) 0));
    }

    public void playMinionMipBodycon(byte bodyconId) {
        sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionPlayBodycon, bodyconId));
    }

    public void getMinionMipAppRGBLed() {
        sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionGetAppRGBLed));
    }

    public void getMinionMip570LdromApromStatus() {
        sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionGet570LdromApromStatus));
    }

    public void getMinionMipIMUDevice() {
        sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionGetIMUDevice));
    }

    public void getMinionMipVoiceFileCRCValue() {
        sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionGetVoiceFileCRCValue));
    }

    /** A level that is not in the table (null) sends nothing. */
    public void setMinionMipSetLowPowerWarningLevel(MinionMipCommandValues.kMinionLowPowerWarningLevelValue level) {
        // Only the enum's byte value is sent.
        if (level != null) {
            sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionSetLowPowerWarningLevel, level.getValue()));
        }
    }

    public void getMinionMipGetLowPowerWarningLevel() {
        sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionGetLowPowerWarningLevel));
    }

    /** A value that is not in the table (null) sends nothing. */
    public void resetMinionMipM051(MinionMipCommandValues.kMinionM051ResetValue value) {
        if (value != null) {
            sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionSetM051Reset, value.getValue()));
        }
    }

    public void setMinionMipAvatarID(int avatarId) {
        // The field is updated before sending and keeps the full int, while the command carries
        // only its low eight bits; 300 would be stored as 300 but sent as 44.
        this.avatarId = avatarId;
        sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionSetBroadcastData, MinionMipCommandValues.BroadcastDataKey_MinionAvatarValue, (byte) avatarId));
    }

    public int getMinionMipAvatarID() {
        return avatarId;
    }

    public void setMinionMipHP(int hp) {
        this.hp = hp;
        sendRobotCommand(new RobotCommand(MinionMipCommandValues.kMinionSetBroadcastData, MinionMipCommandValues.BroadcastDataKey_MinionHPValue, (byte) hp));
    }

    public int getMinionMipHP() {
        return hp;
    }

    @Override
    protected void handleReceivedMipCommand(RobotCommand command) {
        // Calling the superclass first means the base-class replies and callbacks still fire for a
        // Minion.
        super.handleReceivedMipCommand(command);
        // instanceof is false for null, so a missing callback also ends handling here.
        if (!(callbackInterface instanceof MinionMipRobotInterface)) {
            return;
        }
        MinionMipRobotInterface callback = (MinionMipRobotInterface) callbackInterface;
        byte cmd = command.getCmd();
        byte[] data = command.getData();
        if (cmd == MinionMipCommandValues.kMinionWheelTurnDetect) {
            // Each branch reads fixed data positions, so a reply shorter than its branch needs
            // throws ArrayIndexOutOfBoundsException.
            callback.minionRobotDidDetectSingleWheelTurn(this, MinionMipCommandValues.kMinionWheelTurnValue.getParamWithValue(data[0]));
        } else if (cmd == MinionMipCommandValues.kMinionGetAppRGBLed) {
            // The colour bytes are passed raw and signed, so a red of 0xC8 arrives as -56.
            callback.minionRobotDidGetAppRGBLed(this, data[0], data[1], data[2]);
        } else if (cmd == MinionMipCommandValues.kMinionGet570LdromApromStatus) {
            // Status, APROM status, counted back (0 or 1), voice file, LDROM and APROM versions.
            callback.minionRobotDidReceive570LdromApromStatus(this, MinionMipCommandValues.kMinion570StatusValue.getParamWithValue(data[0]),
                    MinionMipCommandValues.kMinion570ApromStatusValue.getParamWithValue(data[1]), data[2] == 1,
                    data[3] & 0xff, data[4] & 0xff, data[5] & 0xff);
        } else if (cmd == MinionMipCommandValues.kMinionGetIMUDevice) {
            callback.minionRobotDidReceiveIMUDevice(this, MinionMipCommandValues.kMinionIMUDeviceValue.getParamWithValue(data[0]));
        } else if (cmd == MinionMipCommandValues.kMinionGetVoiceFileCRCValue) {
            // A 16-bit CRC, high byte first.
            callback.minionRobotDidReceiveVoiceFileCRCValue(this, ((data[0] & 0xff) << 8) | (data[1] & 0xff));
        } else if (cmd == MinionMipCommandValues.kMinionGetLowPowerWarningLevel) {
            // A byte with no matching level is passed as whatever getParamWithValue returns for
            // it.
            callback.minionRobotDidReceiveLowPowerWarningLevel(this, MinionMipCommandValues.kMinionLowPowerWarningLevelValue.getParamWithValue(data[0]));
        }
    }
}
