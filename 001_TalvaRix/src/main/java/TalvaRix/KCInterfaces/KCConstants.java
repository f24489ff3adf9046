package TalvaRix.KCInterfaces;

/**
 * SDK constants.
 */
public interface KCConstants 
{
	static final String sdkImgDir = "/TalvaRix/Images";

	/** Top and bottom margin, in pixels, of a message box that is not full screen */
	static final int KC_VERTICAL_BORDER = 40;
	
	/** Image alignment flags **/
	static final int KC_ALIGN_VCENTRE = 1;
	/**
	 * Each alignment flag is a single bit (1, 2, 4, 8, 16, 64), so flags can be OR-ed together;
	 * KC_ALIGN_RIGHT | KC_ALIGN_TOP gives 10.
	 */
	static final int KC_ALIGN_RIGHT = 2;
	static final int KC_ALIGN_LEFT = 4;
	static final int KC_ALIGN_TOP = 8;
	static final int KC_ALIGN_BOTTOM = 16;
	static final int KC_ALIGN_HCENTRE = 64;

	/** 
	 * USE: To set the scroll mode for any scrollbar
	 */
	static final int KC_SCROLL_SINGLE = 10; 
	/**
	 * Scroll modes are plain values compared one at a time, not bit flags.
	 */
	static final int KC_SCROLL_DOUBLE = 11; 
	static final int KC_SCROLL_NONE = -1; 

	/* File picker entry types */ 
	static final int KC_DIRECTORY = 0;
	static final int KC_FOUND_EXTENSION = 1;
	static final int KC_FILE_WITH_EXTENSION = 2; 
	static final int KC_FILE_WITHOUT_EXTENSION = 3;

	/* Moto non linux keypad */
    static final byte MOTO_NON_LINUX_RSK      = -22;
    /**
     * Soft keys report negative key codes, which fit in a byte.
     */
    static final byte MOTO_NON_LINUX_LSK      = -21;
    static final byte MOTO_NON_LINUX_HASH     = '#'; /* 0x00000023 */
    static final byte MOTO_NON_LINUX_SPACE     = '*';
    static final byte MOTO_NON_LINUX_MSK      = -23;


    /* Moto linux keypad  */
    static final byte MOTO_LINUX_RSK      = -22;
    static final byte MOTO_LINUX_LSK      = -21;
    static final byte MOTO_LINUX_HASH     = '#'; /* 0x00000023 */
    static final byte MOTO_LINUX_SPACE     = '*';
    static final byte MOTO_LINUX_MSK      = -23;
    /**
     * Clear is defined only for the Linux keypad; the other key values match the non-Linux set.
     */
    static final byte MOTO_LINUX_CLEAR    = 8;

    /* Emulator Nokia keypad  */
    static final byte EMULATOR_RSK      = -7;    /* 0xFFFFFFF9  */
    static final byte EMULATOR_LSK      = -6;    /* 0xFFFFFFFA */
    static final byte EMULATOR_HASH     = '#'; /* 0x00000023 '#' */
    static final byte EMULATOR_SPACE     = '*';
    static final byte EMULATOR_MSK      = -5;    /* 0xFFFFFFFB */
}
