package encoding;

/**
 * Aztec mode tables. Modes: 0 upper, 1 lower, 2 digit (4-bit code words), 3 mixed, 4 punctuation.
 */
final class ModeTables {

    static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    /**
     * Latch codes from one mode to another: the code sequence in the low 16 bits, its bit count above.
     */
    static final int[][] LATCH_TABLE = {
        {
            0,
            (5 << 16) + 28,                           // U -> L/L
            (5 << 16) + 30,                           // U -> D/L
            (5 << 16) + 29,                           // U -> M/L
            (10 << 16) + (29 << 5) + 30,              // U -> M/L -> P/L
        },
        {
            (9 << 16) + (30 << 4) + 14,               // L -> D/L -> U/L
            0,
            (5 << 16) + 30,                           // L -> D/L
            (5 << 16) + 29,                           // L -> M/L
            (10 << 16) + (29 << 5) + 30,              // L -> M/L -> P/L
        },
        {
            (4 << 16) + 14,                           // D -> U/L
            (9 << 16) + (14 << 5) + 28,               // D -> U/L -> L/L
            0,
            (9 << 16) + (14 << 5) + 29,               // D -> U/L -> M/L
            (14 << 16) + (14 << 10) + (29 << 5) + 30, // D -> U/L -> M/L -> P/L
        },
        {
            (5 << 16) + 29,                           // M -> U/L
            (5 << 16) + 28,                           // M -> L/L
            (10 << 16) + (29 << 5) + 30,              // M -> U/L -> D/L
            0,
            (5 << 16) + 30,                           // M -> P/L
        },
        {
            (5 << 16) + 31,                           // P -> U/L
            (10 << 16) + (31 << 5) + 28,              // P -> U/L -> L/L
            (10 << 16) + (31 << 5) + 30,              // P -> U/L -> D/L
            (10 << 16) + (31 << 5) + 29,              // P -> U/L -> M/L
            0,
        },
    };

    /**
     * Shift codes, written in the current mode's code width; -1 where no shift exists.
     */
    static final int[][] SHIFT_TABLE = {
        {-1, -1, -1, -1, 0},  // U: P/S
        {28, -1, -1, -1, 0},  // L: U/S, P/S
        {15, -1, -1, -1, 0},  // D: U/S, P/S
        {-1, -1, -1, -1, 0},  // M: P/S
        {-1, -1, -1, -1, -1},
    };

    private ModeTables() {
    }
}
