/**
 * Writes chars start to end - 1 of text into dest from offset, one byte per char, and returns the
 * count end - start.
 */
public class Cp1252Encoder {

    public static int encodeCp1252(CharSequence text, int start, int end, byte[] dest, int offset) {
        int length = end - start;

        // dest needs room for offset + length bytes, or an ArrayIndexOutOfBoundsException is
        // thrown. If end is less than start, nothing is written and a negative count is returned.
        for(int i = 0; i < length; ++i) {
            char c = text.charAt(i + start);
            // Chars 1 to 127 and 160 to 255 are stored as their own low byte, so 233 becomes byte
            // -23. Char 0 and every other char go through the chain below.
            if((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
                // Each listed code point maps to a byte from -128 to -97, which is 128 to 159
                // unsigned. The bytes -127, -115, -113, -112 and -99 are never produced.
                if(c == 8364) {
                    dest[i + offset] = -128;
                } else if(8218 == c) {
                    dest[offset + i] = -126;
                } else if(402 == c) {
                    dest[offset + i] = -125;
                } else if(c == 8222) {
                    dest[i + offset] = -124;
                } else if(c == 8230) {
                    dest[offset + i] = -123;
                } else if(c == 8224) {
                    dest[i + offset] = -122;
                } else if(c == 8225) {
                    dest[offset + i] = -121;
                } else if(710 == c) {
                    dest[offset + i] = -120;
                } else if(c == 8240) {
                    dest[offset + i] = -119;
                } else if(352 == c) {
                    dest[offset + i] = -118;
                } else if(c == 8249) {
                    dest[offset + i] = -117;
                } else if(338 == c) {
                    dest[offset + i] = -116;
                } else if(381 == c) {
                    dest[offset + i] = -114;
                } else if(c == 8216) {
                    dest[offset + i] = -111;
                } else if(8217 == c) {
                    dest[offset + i] = -110;
                } else if(c == 8220) {
                    dest[offset + i] = -109;
                } else if(c == 8221) {
                    dest[offset + i] = -108;
                } else if(8226 == c) {
                    dest[offset + i] = -107;
                } else if(8211 == c) {
                    dest[offset + i] = -106;
                } else if(c == 8212) {
                    dest[i + offset] = -105;
                } else if(c == 732) {
                    dest[i + offset] = -104;
                } else if(8482 == c) {
                    dest[offset + i] = -103;
                } else if(c == 353) {
                    dest[offset + i] = -102;
                } else if(8250 == c) {
                    dest[i + offset] = -101;
                } else if(c == 339) {
                    dest[i + offset] = -100;
                } else if(c == 382) {
                    dest[offset + i] = -98;
                } else if(376 == c) {
                    dest[i + offset] = -97;
                } else {
                    // Any char the chain does not list, char 0 included, becomes 63, the code of
                    // '?'.
                    dest[i + offset] = 63;
                }
            } else {
                dest[i + offset] = (byte)c;
            }
        }

        return length;
    }
}
