/*
 * Standard Base64 codec over the A-Z, a-z, 0-9, '+', '/' alphabet with '=' padding. Two static
 * tables, built once in the initializer, map 6-bit values to characters and ASCII characters back
 * to values, and both encode and decode index them. encode emits four characters per three bytes
 * and pads the tail. decode strips whitespace, checks the length and every character, and returns
 * null instead of throwing on malformed input.
 */
package unnamed;

public abstract class Base64Codec {
    /**
     * Indexed by a 6-bit value from 0 to 63, giving that value's alphabet character.
     */
    public static final char[] encodeTable;
    /**
     * Covers ASCII 0 to 127 only, and -1 marks every character outside the alphabet, which
     * isBase64Char relies on.
     */
    public static final byte[] decodeTable;

    static {
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < 128; i++) {
            Base64Codec.decodeTable[i] = -1;
        }
        for (int i = 90; i >= 65; i--) {
            Base64Codec.decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            // 'a' (97) minus 71 gives 26, so lowercase letters continue right after 'Z' at 25.
            Base64Codec.decodeTable[i] = (byte) (i - 71);
        }
        for (int i = 57; i >= 48; i--) {
            // '0' (48) plus 4 gives 52, so digits follow 'z' at 51.
            Base64Codec.decodeTable[i] = (byte) (i + 4);
        }
        Base64Codec.decodeTable[43] = (byte) 62;
        Base64Codec.decodeTable[47] = (byte) 63;
        for (int i = 0; i <= 25; i++) {
            Base64Codec.encodeTable[i] = (char) (i + 65);
        }
        int i = 26;
        int j = 0;
        while (i <= 51) {
            Base64Codec.encodeTable[i] = (char) (j + 97);
            ++i;
            ++j;
        }
        i = 52;
        j = 0;
        while (i <= 61) {
            Base64Codec.encodeTable[i] = (char) (j + 48);
            ++i;
            ++j;
        }
        Base64Codec.encodeTable[62] = '+';
        Base64Codec.encodeTable[63] = '/';
    }

    public static String encode(byte[] data) {
        if (data == null) {
        } else {
            int numberOfBits = data.length * 8;
            if (numberOfBits == 0) {
                return "";
            }
            // The bit count is a multiple of 8, so remainder is only 0, 8 or 16, meaning zero, one
            // or two leftover bytes. For example, 4 bytes is 32 bits: quotient 1 and remainder 8,
            // giving 8 output characters.
            int remainder = numberOfBits % 24;
            int quotient = numberOfBits / 24;
            char[] dst = new char[(remainder != 0 ? quotient + 1 : quotient) * 4];

            int k = 0;
            int l = 0;
            // Each full group splits 24 bits into four 6-bit indexes. For "Man" (77, 97, 110) they
            // are 77>>2=19 'T', (1<<4)|6=22 'W', (1<<2)|1=5 'F' and 110&63=46 'u'.
            for (int i = 0; i < quotient; i++) {
                byte b0 = data[k++];

                byte b1 = data[k++];
                byte b2 = data[k++];
                byte b3 = (byte) (b1 & 0xF);
                byte b4 = (byte) (b0 & 0x3);

                byte b5 = (byte) (b0 >> 2);
                // Java bytes are signed and >> copies the sign bit, so for negative bytes the XOR
                // clears the copied high bits. For example, 0xFF>>2 is still -1, and XOR 0xC0
                // leaves 63.
                if ((b0 & 0xFFFFFF80) != 0) b5 = (byte) (b5 ^ 0xC0);

                byte b6 = (byte) (b1 >> 4);
                if ((b1 & 0xFFFFFF80) != 0) b6 = (byte) (b6 ^ 0xF0);

                byte b7 = (byte) (b2 >> 6);
                if ((b2 & 0xFFFFFF80) != 0) b7 = (byte) (b7 ^ 0xFC);

                dst[l++] = Base64Codec.encodeTable[b5];
                dst[l++] = Base64Codec.encodeTable[b6 | b4 << 4];
                dst[l++] = Base64Codec.encodeTable[(byte) (b3 << 2 | b7)];
                dst[l++] = Base64Codec.encodeTable[(byte) (b2 & 0x3F)];
            }

            switch (remainder) {
                case 8: {
                    byte b = data[k++];
                    byte b4 = (byte) (b & 0x3);
                    byte b5 = (byte) (b >> 2);
                    if ((b & 0xFFFFFF80) != 0) {
                        b5 = (byte) (b5 ^ 0xC0);
                    }
                    dst[l++] = Base64Codec.encodeTable[b5];
                    dst[l++] = Base64Codec.encodeTable[b4 << 4];
                    // 61 is '='. One leftover byte yields two characters and then two pad
                    // characters.
                    dst[l++] = 61;
                    dst[l++] = 61;
                    break;
                }
                case 16: {
                    byte b0 = data[k++];
                    byte b1 = data[k++];
                    byte b3 = (byte) (b1 & 0xF);
                    byte b4 = (byte) (b0 & 0x3);
                    byte b5 = (byte) (b0 >> 2);
                    byte b6 = (byte) (b1 >> 4);

                    if ((b0 & 0xFFFFFF80) != 0) {
                        b5 = (byte) (b5 ^ 0xC0);
                    }

                    dst[l++] = Base64Codec.encodeTable[b5];
                    if ((b1 & 0xFFFFFF80) != 0) {
                        b6 = (byte) (b6 ^ 0xF0);
                    }

                    dst[l++] = Base64Codec.encodeTable[b6 | b4 << 4];
                    dst[l++] = Base64Codec.encodeTable[b3 << 2];
                    dst[l++] = 61;
                    break;
                }
            }

            return new String(dst);
        }
        // A null array encodes to null, not to an empty string.
        return null;
    }

    public static boolean isBase64Char(char c) {
        // The range check comes first so that decodeTable is never indexed past 127.
        return (c < 128) && (Base64Codec.decodeTable[c] != -1);
    }

    public static byte[] decode(String str) {
        if (str != null) {
            char[] c = str.toCharArray();
            int num;
            if (c == null) {
                num = 0;
            } else {
                // strip whitespace in place
                int i2 = 0;
                for (char aC : c) {
                    // Only space, CR, LF and tab are dropped. num becomes the compacted length,
                    // and characters left beyond it are ignored.
                    if ((aC == ' ') || (aC == '\r') || (aC == '\n') || (aC == '\t')) {
                    } else {
                        c[i2] = aC;
                        ++i2;
                    }
                }
                num = i2;
            }

            // Input must be padded to a multiple of 4 after stripping. An empty or all-whitespace
            // string gives an empty array.
            if (num % 4 != 0) {
                return null;
            }
            int quads = num / 4;
            if (quads == 0) {
                return new byte[0];
            }

            byte[] byteBuf = new byte[3 * quads];
            int charIndex = 0;
            int byteIndex = 0;
            int quad = 0;
            // Every quad except the last must be four alphabet characters, so '=' anywhere earlier
            // returns null.
            for (; quad < quads - 1; quad++) {
                char c0 = c[charIndex++];
                if (!isBase64Char(c0)) {
                    return null;
                }
                char c1 = c[charIndex++];
                if (!isBase64Char(c1)) {
                    return null;
                }
                char c2 = c[charIndex++];
                if (!isBase64Char(c2)) {
                    return null;
                }
                char c3 = c[charIndex++];
                if (!isBase64Char(c3)) {
                    return null;
                }
                byte b0 = decodeTable[c0];
                byte b1 = decodeTable[c1];
                byte b2 = decodeTable[c2];
                byte b3 = decodeTable[c3];
                byteBuf[byteIndex++] = (byte) (b0 << 2 | b1 >> 4);
                byteBuf[byteIndex++] = (byte) ((b1 & 0xF) << 4 | b2 >> 2 & 0xF);
                byteBuf[byteIndex++] = (byte) (b2 << 6 | b3);
            }

            // last quad may carry padding
            char c0 = c[charIndex++];
            if (!isBase64Char(c0)) {
                return null;
            }
            char c1 = c[charIndex++];
            if (!isBase64Char(c1)) {
                return null;
            }
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            char c2 = c[charIndex++];
            char c3 = c[charIndex];
            if (isBase64Char(c2) && isBase64Char(c3)) {
                byte b2 = decodeTable[c2];
                byte b3 = decodeTable[c3];
                byteBuf[byteIndex++] = (byte) (b0 << 2 | b1 >> 4);
                byteBuf[byteIndex++] = (byte) ((b1 & 0xF) << 4 | b2 >> 2 & 0xF);
                byteBuf[byteIndex] = (byte) (b3 | b2 << 6);
                return byteBuf;
            }
            // One data byte, for example "TQ==" gives T=19 and Q=16, so (19<<2)|(16>>4)=77. The
            // low 4 bits of the second character must be zero, since they would fall outside any
            // byte.
            if ((c2 == '=') && (c3 == '=')) {
                if ((b1 & 0xF) != 0) {
                    return null;
                }
                byte[] array = new byte[quad * 3 + 1];
                System.arraycopy(byteBuf, 0, array, 0, quad * 3);
                array[byteIndex] = (byte) (b0 << 2 | b1 >> 4);
                return array;
            }
            // '=' in third place followed by a non-'=' character is rejected.
            if (c2 == '=') {
                return null;
            }
            // Two data bytes. The low 2 bits of the third character must be zero for the same
            // reason.
            if ((c3 == '=') && isBase64Char(c2)) {
                byte b2 = decodeTable[c2];
                if ((b2 & 0x3) != 0) {
                    return null;
                }
                byte[] array = new byte[quad * 3 + 2];
                System.arraycopy(byteBuf, 0, array, 0, quad * 3);
                array[byteIndex] = (byte) (b0 << 2 | b1 >> 4);
                array[byteIndex + 1] = (byte) (b2 >> 2 & 0xF | (b1 & 0xF) << 4);
                return array;
            }
            return null;
        }

        return null;
    }
}
