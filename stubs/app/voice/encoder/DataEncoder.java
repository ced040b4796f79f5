package voice.encoder;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the sound-wave library's DataEncoder: text becomes a string of tone symbols, one
 * per hex digit of its UTF-8 bytes, between a start and an end symbol; a digit equal to the one
 * before it is sent as the repeat symbol, so that a listener hears every change of tone.
 */
public final class DataEncoder {

    /** The symbols in tone order: the sixteen hex digits, then start, end and repeat. */
    static final String SYMBOLS = "0123456789abcdefSER";

    private DataEncoder() {
    }

    public static String encodeString(String text) {
        StringBuilder code = new StringBuilder("S");
        char last = 0;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            for (char digit : new char[]{SYMBOLS.charAt((b >> 4) & 0xf), SYMBOLS.charAt(b & 0xf)}) {
                code.append(digit == last ? 'R' : digit);
                last = digit == last ? 0 : digit;
            }
        }
        return code.append('E').toString();
    }
}
