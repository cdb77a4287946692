/*
 * Fixed ESC/POS byte sequences, written to the printer as they are; callers must not change these
 * shared arrays.
 */
package b.c.b.a.a.c.j;

/**
 * ESC/POS command bytes.
 */
public final class PrinterCommands {
    /**
     * ESC @ returns the printer to its power-on formatting, clearing alignment, size, bold and
     * underline.
     */
    public static final byte[] RESET = {0x1B, 0x40};
    public static final byte[] LINE_FEED = {0x0A};

    /**
     * ESC a n: the last byte chooses left 0, centre 1 or right 2.
     */
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0};
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 1};
    public static final byte[] ALIGN_RIGHT = {0x1B, 0x61, 2};

    // GS ! n: the high digit widens, the low digit heightens (0 is normal).
    public static final byte[] TEXT_SIZE_NORMAL = {0x1D, 0x21, 0x00};
    public static final byte[] TEXT_SIZE_X1 = {0x1D, 0x21, 0x01};
    public static final byte[] TEXT_SIZE_X2 = {0x1D, 0x21, 0x02};
    public static final byte[] TEXT_SIZE_X10 = {0x1D, 0x21, 0x10};
    /**
     * 0x11 doubles both width and height, while 0x10 doubles the width only.
     */
    public static final byte[] TEXT_SIZE_LARGE = {0x1D, 0x21, 0x11};
    public static final byte[] TEXT_SIZE_X21 = {0x1D, 0x21, 0x21};
    public static final byte[] TEXT_SIZE_X22 = {0x1D, 0x21, 0x22};

    // GS v 0, normal density; followed by the row width in bytes and the height in dots, each
    // low byte first, then the rows of dots, eight to a byte, the first dot in the high bit.
    public static final byte[] RASTER_IMAGE = {0x1D, 0x76, 0x30, 0x00};

    /**
     * ESC E and ESC - switch bold and underline; the last byte is 1 for on and 0 for off.
     */
    public static final byte[] BOLD_ON = {0x1B, 0x45, 1};
    public static final byte[] BOLD_OFF = {0x1B, 0x45, 0};
    public static final byte[] UNDERLINE_ON = {0x1B, 0x2D, 1};
    public static final byte[] UNDERLINE_OFF = {0x1B, 0x2D, 0};

    private PrinterCommands() {
    }
}
