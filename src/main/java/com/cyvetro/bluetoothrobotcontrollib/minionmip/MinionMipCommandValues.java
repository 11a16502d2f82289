/*
 * Holds the byte-level vocabulary for talking to the robot over Bluetooth: product IDs, command
 * codes, broadcast data keys, sound file IDs and enums for command parameters and replies. Each
 * enum keeps one byte per constant. getValue gives that byte when a command is built, and
 * getParamWithValue turns a received byte back into a constant, returning null when nothing
 * matches. The class has no instance state and needs no call order; everything is read through
 * static members.
 */
package com.cyvetro.bluetoothrobotcontrollib.minionmip;

/**
 * Used only through static members; the class itself holds no per-instance data.
 */
public class MinionMipCommandValues {

    /**
     * The product IDs are plain ints and final, unlike the command bytes below, so they cannot be
     * reassigned at run time.
     */
    public static final int MINIONMIP_BLUETOOTH_PRODUCT_ID = 0x44;
    /**
     * One above the normal product ID; a caller comparing against both can tell which of the two
     * IDs a device reports.
     */
    public static final int MINIONMIP_BLUETOOTH_PRODUCT_DFU_ID = 0x45;

    /**
     * Command codes are public static but not final, so any code can reassign them and every later
     * user of the field sees the new byte. Values below 0x80 fit in a signed byte without a cast.
     */
    public static byte kMinionPlayBodycon = 0x76;
    /**
     * Codes of 0x80 and above need the (byte) cast because Java bytes are signed and run from -128
     * to 127; 0x87 is stored as -121. The bit pattern sent is unchanged, but printing the field
     * shows the negative number.
     */
    public static byte kMinionWheelTurnDetect = (byte)0x87;
    public static byte kMinionGetWheelSpeed = (byte)0x88;
    /**
     * The get and set commands for this LED take adjacent codes, 0x8e and 0x8f.
     */
    public static byte kMinionGetAppRGBLed = (byte)0x8e;
    public static byte kMinionAppRGBLed = (byte)0x8f;
    /**
     * The reply to this query can be read with the kMinion570StatusValue enum below, and the
     * kMinion570ApromStatusValue enum holds a further set of status codes of the same kind.
     */
    public static byte kMinionGet570LdromApromStatus = (byte)0x90;
    /**
     * The reply byte can be decoded with kMinionIMUDeviceValue.getParamWithValue.
     */
    public static byte kMinionGetIMUDevice = (byte)0x92;
    public static byte kMinionGetVoiceFileCRCValue = (byte)0x93;
    /**
     * The set and get codes, 0x94 and 0x95, sit next to each other. Levels for both are the bytes
     * in kMinionLowPowerWarningLevelValue.
     */
    public static byte kMinionSetLowPowerWarningLevel = (byte)0x94;
    public static byte kMinionGetLowPowerWarningLevel = (byte)0x95;
    /**
     * The parameter for this command is taken from kMinionM051ResetValue.
     */
    public static byte kMinionSetM051Reset = (byte)0x96;
    /**
     * Sets one broadcast data value: its key, then the value. The robot advertises its values as
     * such pairs after its product ID.
     */
    public static byte kMinionSetBroadcastData = 0x2b;

    /**
     * Keys written before a value when kMinionSetBroadcastData is sent. Like the command codes,
     * these are mutable static bytes.
     */
    public static byte BroadcastDataKey_MinionAvatarValue = 0x1;
    public static byte BroadcastDataKey_MinionHPValue = 0x2;

    /**
     * Sound file IDs are boxed Byte objects rather than primitive bytes. They unbox automatically
     * wherever a byte is expected. As listed, the IDs run without a gap from 0x0 up to 0x90.
     */
    public static Byte kMinionMipSoundFile_ONEKHZ_500MS_8K16BIT = 0x0;
    public static Byte kMinionMipSoundFile_NO0ZERO = 0x1;
    public static Byte kMinionMipSoundFile_NO1ONE = 0x2;
    public static Byte kMinionMipSoundFile_NO2TWO = 0x3;
    public static Byte kMinionMipSoundFile_NO3THREE = 0x4;
    public static Byte kMinionMipSoundFile_NO4FOUR = 0x5;
    public static Byte kMinionMipSoundFile_NO5FIVE = 0x6;
    public static Byte kMinionMipSoundFile_NO6SIX = 0x7;
    public static Byte kMinionMipSoundFile_NO7SEVEN = 0x8;
    public static Byte kMinionMipSoundFile_NO8EIGHT = 0x9;
    public static Byte kMinionMipSoundFile_NO9NIGHT = 0xa;
    public static Byte kMinionMipSoundFile_NOTEN = 0xb;
    public static Byte kMinionMipSoundFile_ANGRY_STUART_DIAL_042_GROWL_LO_SI_POLATA = 0xc;
    public static Byte kMinionMipSoundFile_ANGRY_STUART_DIAL_043_GROWLING_THEN_LAUGHING = 0xd;
    public static Byte kMinionMipSoundFile_ANGRY_STUART_DIAL_075_MACURISTO_BAAH_CUSSING = 0xe;
    public static Byte kMinionMipSoundFile_ANGRY_STUART_SCREAMS_016_WHAAA_BLUMOCK = 0xf;
    public static Byte kMinionMipSoundFile_HAPPY_DMF_GIGGLES = 0x10;
    public static Byte kMinionMipSoundFile_HAPPY_DMF_MINION_HEH_HEH_BELLO = 0x11;
    public static Byte kMinionMipSoundFile_HAPPY_DMF_MINION_LAUGHING_HYSTERICALLY_DM2 = 0x12;
    public static Byte kMinionMipSoundFile_HAPPY_DMF_MINION_LAUGHS_DM2 = 0x13;
    public static Byte kMinionMipSoundFile_HAPPY_DMF_MINION_REACTS_TO_GOLF_BALL_BABBLE_DM2 = 0x14;
    public static Byte kMinionMipSoundFile_HAPPY_DMF_MINION_RELAXES_DM2 = 0x15;
    public static Byte kMinionMipSoundFile_HAPPY_DMF_MINION_WOO_HOO_DM1 = 0x16;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_DIAL_048_CUMBAYA = 0x17;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_DIAL_095_LAUGH_EN_CHE_LE_UN_LA_BOSS = 0x18;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_DIAL_096_LAUGH_TOCARINA_BOCALOO = 0x19;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_DIAL_097_LAUGH_HEY_BUDDIES = 0x1a;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_DIAL_116_OH_NO_ME_LE_DO_IT = 0x1b;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_LAUGHING_003_HA_HA_HA_HA_HA_HA = 0x1c;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_LAUGHING_008_LA_BUGEE = 0x1d;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_LAUGHING_013_STIFLED_AT_FIRST = 0x1e;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_REACTION_042_WOOO_HO_HO = 0x1f;
    public static Byte kMinionMipSoundFile_HAPPY_KEVIN_REACTION_045_YES_HA_HA = 0x20;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_DIAL_007_AH_HA_HA_PATEL = 0x21;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_DIAL_027_BRAVO_BRAVO = 0x22;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_DIAL_046_HE_HA_HA_WOO_HOO = 0x23;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_DIAL_120_WOO_HOO_LA_FRITA_PA_TA_KEYS = 0x24;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_LAUGHING_003_MOCKING = 0x25;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_LAUGHING_006_AH_HA_HA = 0x26;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_LAUGHING_013_HA_HA_HA_DIALGOUE = 0x27;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_LAUGHING_015_LONG = 0x28;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_LAUGHING_019_THEN_TRAILS_OFF = 0x29;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_REACTION_002_OH_HA_HA_HA = 0x2a;
    /**
     * A sound ID can hold the same number as a command code; here 0x2b equals
     * kMinionSetBroadcastData. The meaning of a byte therefore depends on where it is placed in a
     * command, not on its value alone.
     */
    public static Byte kMinionMipSoundFile_HAPPY_STUART_REACTION_012_HA_HA_HA_HA_YEAA = 0x2b;
    public static Byte kMinionMipSoundFile_HAPPY_STUART_REACTION_043_YEAHHHH_WOO_HOO_HOO = 0x2c;
    public static Byte kMinionMipSoundFile_JOKES_DMF_MINION_IDIOT_LAUGHS_DM1 = 0x2d;
    public static Byte kMinionMipSoundFile_JOKES_DMF_MINION_MAKING_KISSING_SOUNDS_DM1_SHORT = 0x2e;
    public static Byte kMinionMipSoundFile_JOKES_DMF_PAPADUM_EH = 0x2f;
    public static Byte kMinionMipSoundFile_JOKES_DMF_UH_HAH_HAH_BLOWS_AIR = 0x30;
    public static Byte kMinionMipSoundFile_JOKES_STUART_EFFORTS_008_DIAL_LE_BUTT = 0x31;
    public static Byte kMinionMipSoundFile_SAD_DMF_MINION_INJECTED_DM2 = 0x32;
    public static Byte kMinionMipSoundFile_SAD_DMF_MINION_RELAXED_SIGH_DM2 = 0x33;
    public static Byte kMinionMipSoundFile_SAD_STUART_DIAL_022_BLUMMOCK = 0x34;
    public static Byte kMinionMipSoundFile_SAD_STUART_DIAL_033_DEPRESSED_RAMBLING = 0x35;
    public static Byte kMinionMipSoundFile_SAD_STUART_DIAL_078_MOCALE = 0x36;
    public static Byte kMinionMipSoundFile_SAD_STUART_DIAL_104_PROFITORAL_MUMBLING = 0x37;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_ALMOST_FALLS_DM1 = 0x38;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_CRUSHED_DM1 = 0x39;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_CRYING_DM2 = 0x3a;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_FALLING_DM2 = 0x3b;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_FIGHTING_SOUNDS_DM2 = 0x3c;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_IN_VIBRATING_CHAIR_DM1 = 0x3d;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_LONG_SCREAM_WHEN_WHIPED_DM2 = 0x3e;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_SCREAMS_DM2 = 0x3f;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_SCREAMS_INTO_TRASH_CAN_DM2 = 0x40;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_SCREAMS_SEING_GRU_CAPTURED_DM2 = 0x41;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_SCREAMS_SHORT_DM2_POS_TEMP = 0x42;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_MINION_STUGGLES_WITH_DUCK_DM2 = 0x43;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_STOP_STOP_HEY_HO = 0x44;
    public static Byte kMinionMipSoundFile_SCREAMS_DMF_SUCKED_INTO_OCEAN = 0x45;
    public static Byte kMinionMipSoundFile_SCREAMS_STUART_EFFORTS_EH_OH_AHHHH = 0x46;
    public static Byte kMinionMipSoundFile_SING_DMF_BEE_DO_CLEAN = 0x47;
    public static Byte kMinionMipSoundFile_SING_DMF_MINION_HUMMING_1_DM1 = 0x48;
    public static Byte kMinionMipSoundFile_SING_DMF_MINION_HUMMING_2_DM1 = 0x49;
    public static Byte kMinionMipSoundFile_SING_DMF_MINION_SINGING_2_MAID = 0x4a;
    public static Byte kMinionMipSoundFile_SING_DMF_MINION_SINGING_FRUIT = 0x4b;
    public static Byte kMinionMipSoundFile_SING_DMF_MINION_SINGS_GO_TO_SLEEP_TEMP_DM2 = 0x4c;
    public static Byte kMinionMipSoundFile_SING_DMF_MINION_SINIGING_BELLA = 0x4d;
    public static Byte kMinionMipSoundFile_SING_DMF_MINION_TRIBAL_DANCE_SONG_DM2 = 0x4e;
    public static Byte kMinionMipSoundFile_SING_KEVIN_SINGING_INDIAN_CHANT = 0x4f;
    public static Byte kMinionMipSoundFile_SING_KEVIN_SINGING_KUKA_CHOW_KUKA_CHOW = 0x50;
    public static Byte kMinionMipSoundFile_SING_KEVIN_SINGING_OPERATIC = 0x51;
    public static Byte kMinionMipSoundFile_SING_STUART_SINGING_LA_LA_LA_LA = 0x52;
    public static Byte kMinionMipSoundFile_SPEECH_L_DMF_MINION_EXERCISING_DM1 = 0x53;
    public static Byte kMinionMipSoundFile_SPEECH_L_DMF_MINION_GETTING_SOMEONES_ATTENTION_DM1 = 0x54;
    public static Byte kMinionMipSoundFile_SPEECH_L_DMF_MINION_JABBER_DM2 = 0x55;
    public static Byte kMinionMipSoundFile_SPEECH_L_DMF_MINION_MAKING_SHADOW_PUPPET_IAMGRU_DM1 = 0x56;
    public static Byte kMinionMipSoundFile_SPEECH_L_DMF_MINION_MAKING_TOAST_DM2 = 0x57;
    public static Byte kMinionMipSoundFile_SPEECH_L_DMF_MINION_SWINGING_CLUB_DM2 = 0x58;
    public static Byte kMinionMipSoundFile_SPEECH_L_DMF_PUPOI_1_TOY = 0x59;
    public static Byte kMinionMipSoundFile_SPEECH_L_STUART_DIAL_041_FLIRTING_WITH_FIRE_HYDRANT = 0x5a;
    public static Byte kMinionMipSoundFile_SPEECH_S_DIAL_021_BELLO = 0x5b;
    public static Byte kMinionMipSoundFile_SPEECH_S_DIAL_048_HELLO = 0x5c;
    public static Byte kMinionMipSoundFile_SPEECH_S_DIAL_063_HUH = 0x5d;
    public static Byte kMinionMipSoundFile_SPEECH_S_DIAL_073_LAUGH_THANK_YOU = 0x5e;
    public static Byte kMinionMipSoundFile_SPEECH_S_DIAL_091_OK_OK = 0x5f;
    public static Byte kMinionMipSoundFile_SPEECH_S_DIAL_092_OK_POLATACA = 0x60;
    public static Byte kMinionMipSoundFile_SPEECH_S_DIAL_094_OKAY = 0x61;
    public static Byte kMinionMipSoundFile_SPEECH_S_DIAL_112_SI_SI_LA_MATACO = 0x62;
    public static Byte kMinionMipSoundFile_SPEECH_S_DIAL_115_THANK_YOU_LAPORTA_THANK_YOU = 0x63;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_AHH_GOOQUAH = 0x64;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_BACAFOOT = 0x65;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_BAPPLE = 0x66;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_GEKO = 0x67;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_GROWL_FOR_LUCY = 0x68;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_21_GUN_SALUTE_DM2 = 0x69;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_AHHH_NO_DM2 = 0x6a;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_AWWW_DM2 = 0x6b;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_BABBLE_READY_DM2 = 0x6c;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_EHHH_PPPPP_DM1 = 0x6d;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_GOLF_KARATE_SOUND_DM2 = 0x6e;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_HELLO = 0x6f;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_MAKES_DUCK_SOUND_DM2 = 0x70;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_MM_HMM_YES_DM2 = 0x71;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_OKAY_OKAY_DM1 = 0x72;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_RELAXES_AND_WAVES_DM2 = 0x73;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_TALKING_OFFERING_PAPOY_DM1 = 0x74;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MINION_VOILA_DM2_TEMP_DM2 = 0x75;
    /**
     * This sound ID, 0x76, is numerically equal to kMinionPlayBodycon.
     */
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_MOCA = 0x76;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_PUTT_PUTT = 0x77;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_UH = 0x78;
    public static Byte kMinionMipSoundFile_SPEECH_S_DMF_UHH = 0x79;
    public static Byte kMinionMipSoundFile_SPEECH_S_KEVIN_DIAL_018_BANANA = 0x7a;
    public static Byte kMinionMipSoundFile_SPEECH_S_KEVIN_DIAL_063_HA_BELLO = 0x7b;
    public static Byte kMinionMipSoundFile_SPEECH_S_KEVIN_DIAL_125_OOH_BATA_ME_HA_HA = 0x7c;
    public static Byte kMinionMipSoundFile_SPEECH_S_KEVIN_DIAL_181_YOU_GO_THAT_WAY_I_GO_THIS_WAY = 0x7d;
    public static Byte kMinionMipSoundFile_SPEECH_S_KEVIN_SINGING_001_BIG_BOSS_BIG_BOSS = 0x7e;
    public static Byte kMinionMipSoundFile_SPEECH_S_REACTION_018_HUH = 0x7f;
    /**
     * From here on the IDs are 0x80 or higher, so they need the (byte) cast. Without it, 0x80 is
     * an int outside the byte range and will not compile into a Byte. After the cast it is stored
     * as -128.
     */
    public static Byte kMinionMipSoundFile_SPEECH_S_REACTION_042_YEAH_YEAH_OOH_OOH = (byte)0x80;
    public static Byte kMinionMipSoundFile_SPEECH_S_STUART_DIAL_005_AH_MANATONITO_PORA_MUR = (byte)0x81;
    public static Byte kMinionMipSoundFile_SPEECH_S_STUART_DIAL_008_AH_MI_MALA_TIKA_A_TU_NI = (byte)0x82;
    public static Byte kMinionMipSoundFile_SPEECH_S_STUART_DIAL_011_AH_SI = (byte)0x83;
    public static Byte kMinionMipSoundFile_SPEECH_S_STUART_DIAL_083_NO_LE_ME_DO_IT_SPETA = (byte)0x84;
    public static Byte kMinionMipSoundFile_SPEECH_S_STUART_DIAL_101_PONYA_BURRITO_MACARA_DOH = (byte)0x85;

    /**
     * This last group continues the same numbering straight after 0x85, ending at 0x90.
     */
    public static Byte kMinionMipSoundFile_NEW_FART_2 = (byte)0x86;
    public static Byte kMinionMipSoundFile_NEW_FART_9 = (byte)0x87;
    public static Byte kMinionMipSoundFile_NEW_FART_10 = (byte)0x88;
    public static Byte kMinionMipSoundFile_NEW_FART_11 = (byte)0x89;
    public static Byte kMinionMipSoundFile_NEW_FART_19 = (byte)0x8a;
    public static Byte kMinionMipSoundFile_NEW_FART_21 = (byte)0x8b;
    public static Byte kMinionMipSoundFile_NEW_FART_SQUEAK_4 = (byte)0x8c;
    public static Byte kMinionMipSoundFile_NEW_FART_WET = (byte)0x8d;
    public static Byte kMinionMipSoundFile_NEW_SING_DM3_MAJOR_GENERAL_SHORT = (byte)0x8e;
    public static Byte kMinionMipSoundFile_NEW_CHARACTER_FART_01 = (byte)0x8f;
    public static Byte kMinionMipSoundFile_NEW_CREAKY_FART_02 = (byte)0x90;

    /**
     * Maps the four wheel turn parameters to bytes 0x00 to 0x03. Any other byte decodes to null.
     */
    public static enum kMinionWheelTurnValue {
        kMinionWheelTurn_LeftForward((byte)0x00),
        kMinionWheelTurn_LeftReverse((byte)0x01),
        kMinionWheelTurn_RightForward((byte)0x02),
        kMinionWheelTurn_RightReverse((byte)0x03);

        /**
         * The field is package-private and not final, so code in this package could change a
         * constant's byte. getParamWithValue would then match the new byte.
         */
        byte value;

        /**
         * Enum constructors are private by rule; each constant passes its byte once, when the enum
         * class is initialised.
         */
        private kMinionWheelTurnValue(byte value)
        {
            this.value = value;
        }

        /**
         * Returns the raw byte to put in an outgoing command.
         */
        public byte getValue() {
            return this.value;
        }

        /**
         * Does a linear scan over values() and returns the first constant whose byte equals the
         * argument, or null if none does. For example, 0x02 gives kMinionWheelTurn_RightForward
         * and 0x04 gives null. values() builds a fresh array on every call, which is cheap for
         * four constants.
         */
        public static kMinionWheelTurnValue getParamWithValue(byte value) {
            for (kMinionWheelTurnValue cmd : values()){
                if (cmd.value == value) {
                    return cmd;
                }
            }

            // Callers must handle null, since unknown or corrupt bytes reach this line rather than
            // throwing.
            return null;
        }
    }

    /**
     * Constants are declared with bytes 0x01, 0x02, then 0x00. The declaration order only affects
     * the order of the scan, because no two constants share a byte.
     */
    public static enum kMinionIMUDeviceValue {
        kMinionIMUDevice_MPU6880((byte)0x01),
        kMinionIMUDevice_ICM20618((byte)0x02),
        /**
         * Because 0x00 is mapped to this constant, a zero reply byte decodes to a real constant,
         * not to null. Only bytes 0x03 and above, or negative ones, return null.
         */
        kMinionIMUDevice_IMU_ERROR((byte)0x00);

        byte value;

        private kMinionIMUDeviceValue(byte value)
        {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }

        /**
         * Uses the same linear scan as the other enums. With three constants, at most three
         * comparisons are made.
         */
        public static kMinionIMUDeviceValue getParamWithValue(byte value) {
            for (kMinionIMUDeviceValue cmd : values()){
                if (cmd.value == value) {
                    return cmd;
                }
            }

            return null;
        }
    }

    /**
     * Its bytes 0x01 and 0x02 are the same numbers used by kMinion570StatusValue, but the two
     * enums are separate types. Decoding a byte with the wrong enum still succeeds and gives the
     * wrong constant.
     */
    public static enum kMinionM051ResetValue {
        kMinionM051Reset_LDROM((byte)0x01),
        kMinionM051Reset_APROM((byte)0x02);

        byte value;

        private kMinionM051ResetValue(byte value)
        {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }

        /**
         * Returns null for any byte other than 0x01 or 0x02, including 0x00.
         */
        public static kMinionM051ResetValue getParamWithValue(byte value) {
            for (kMinionM051ResetValue cmd : values()){
                if (cmd.value == value) {
                    return cmd;
                }
            }

            return null;
        }
    }

    /**
     * Decodes the reply to kMinionGet570LdromApromStatus into one of two states. Any other byte
     * has no constant.
     */
    public static enum kMinion570StatusValue {
        kMinion570StatusInLdrom((byte)0x01),
        kMinion570StatusInAprom((byte)0x02);

        byte value;

        private kMinion570StatusValue(byte value)
        {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }

        /**
         * For example, 0x02 gives kMinion570StatusInAprom, and 0x00 or 0x03 give null.
         */
        public static kMinion570StatusValue getParamWithValue(byte value) {
            for (kMinion570StatusValue cmd : values()){
                if (cmd.value == value) {
                    return cmd;
                }
            }

            return null;
        }
    }

    /**
     * Holds three result codes, 0x01 to 0x03; only 0x01 is named for correct code.
     */
    public static enum kMinion570ApromStatusValue {
        kMinion570ApromStatus_CodeCorrect((byte)0x01),
        kMinion570ApromStatus_FlagError((byte)0x02),
        kMinion570ApromStatus_CrcError((byte)0x03);

        byte value;

        private kMinion570ApromStatusValue(byte value)
        {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }

        /**
         * The scan compares signed bytes, so the argument must be the raw reply byte and not an
         * unsigned int value. For these small positive codes, the two are the same.
         */
        public static kMinion570ApromStatusValue getParamWithValue(byte value) {
            for (kMinion570ApromStatusValue cmd : values()){
                if (cmd.value == value) {
                    return cmd;
                }
            }

            return null;
        }
    }

    /**
     * Holds each selectable warning level as its byte for kMinionSetLowPowerWarningLevel, and
     * decodes the byte returned by kMinionGetLowPowerWarningLevel.
     */
    public static enum kMinionLowPowerWarningLevelValue {
        /**
         * The bytes rise with the level but are not consecutive; most adjacent levels differ by 2.
         * Only the exact listed bytes decode.
         */
        kMinionLowPowerWarningLevel_3_7V((byte)0x47),
        kMinionLowPowerWarningLevel_3_8V((byte)0x49),
        kMinionLowPowerWarningLevel_3_9V((byte)0x4b),
        kMinionLowPowerWarningLevel_4_0V((byte)0x4d),
        kMinionLowPowerWarningLevel_4_1V((byte)0x4f),
        kMinionLowPowerWarningLevel_4_2V((byte)0x51),
        kMinionLowPowerWarningLevel_4_3V((byte)0x53),
        kMinionLowPowerWarningLevel_4_4V((byte)0x55),
        kMinionLowPowerWarningLevel_4_5V((byte)0x57),
        kMinionLowPowerWarningLevel_4_6V((byte)0x59),
        kMinionLowPowerWarningLevel_4_7V((byte)0x5b),
        kMinionLowPowerWarningLevel_4_8V((byte)0x5d),
        kMinionLowPowerWarningLevel_4_9V((byte)0x5f),
        kMinionLowPowerWarningLevel_5_0V((byte)0x60),
        kMinionLowPowerWarningLevel_5_1V((byte)0x62),
        kMinionLowPowerWarningLevel_5_2V((byte)0x64),
        kMinionLowPowerWarningLevel_5_3V((byte)0x66),
        kMinionLowPowerWarningLevel_5_4V((byte)0x68),
        kMinionLowPowerWarningLevel_5_5V((byte)0x6a),
        kMinionLowPowerWarningLevel_5_6V((byte)0x6c),
        kMinionLowPowerWarningLevel_5_7V((byte)0x6e),
        kMinionLowPowerWarningLevel_5_8V((byte)0x70),
        kMinionLowPowerWarningLevel_5_9V((byte)0x72),
        kMinionLowPowerWarningLevel_6_0V((byte)0x74),
        kMinionLowPowerWarningLevel_6_1V((byte)0x76),
        kMinionLowPowerWarningLevel_6_2V((byte)0x78),
        kMinionLowPowerWarningLevel_6_3V((byte)0x7a),
        kMinionLowPowerWarningLevel_6_4V((byte)0x7c);

        /**
         * Every listed byte is below 0x80, so none of these constants is stored as a negative
         * number.
         */
        byte value;

        private kMinionLowPowerWarningLevelValue(byte value)
        {
            this.value = value;
        }

        public byte getValue() {
            return this.value;
        }

        /**
         * Only exact matches succeed. A byte between two listed levels, such as 0x48 between 0x47
         * and 0x49, returns null rather than the nearest level.
         */
        public static kMinionLowPowerWarningLevelValue getParamWithValue(byte value) {
            for (kMinionLowPowerWarningLevelValue cmd : values()){
                if (cmd.value == value) {
                    return cmd;
                }
            }

            // Null is also returned for bytes below 0x47 or above 0x7c, so a caller showing the
            // current level must handle a missing match.
            return null;
        }
    }
}
