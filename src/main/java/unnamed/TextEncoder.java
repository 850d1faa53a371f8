/*
 * Converts bytes, digit strings and text into base-900 or base-30 values appended as chars to a
 * StringBuilder. The static block builds two reverse lookups from the byte tables, and encodeText
 * uses them to decide which characters belong to modes 2 and 3. encodeBytes and encodeNumeric do
 * not use those lookups. encodeText returns the mode it ends in so that a caller can carry it into
 * the next call.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class TextEncoder {
    public static final byte[] ALPHA_TABLE = {};
    public static final byte[] PUNCT_TABLE = {};
    public static final byte[] CHAR_INDEX = new byte[128];
    public static final byte[] PUNCT_INDEX = new byte[128];
    public static final Charset CHARSET = StandardCharsets.ISO_8859_1;

    static {
        // Every ASCII slot starts at -1; for each table position i holding a positive byte b, the
        // index maps b back to i, so -1 means the character is not in the table.
        Arrays.fill(CHAR_INDEX, (byte) -1);
        int i = 0;
        while (true) {
            byte[] bArr = ALPHA_TABLE;
            if (i >= bArr.length) {
                break;
            }
            byte b = bArr[i];
            if (b > 0) {
                CHAR_INDEX[b] = (byte) i;
            }
            i++;
        }
        Arrays.fill(PUNCT_INDEX, (byte) -1);
        int i2 = 0;
        while (true) {
            byte[] bArr2 = PUNCT_TABLE;
            if (i2 >= bArr2.length) {
                break;
            }
            byte b2 = bArr2[i2];
            if (b2 > 0) {
                PUNCT_INDEX[b2] = (byte) i2;
            }
            i2++;
        }
    }

    public static void encodeBytes(byte[] bArr, int i, int i2, StringBuilder sb) {
        // One of three fixed marker chars is chosen from the byte count i and from i2.
        if (i == 1 && i2 == 0) {
            sb.append((char) 913);
        } else if (i % 6 == 0) {
            sb.append((char) 924);
        } else {
            sb.append((char) 901);
        }
        int i3 = 0;
        char[] cArr = new char[5];
        // six bytes become five base-900 values
        while (i - i3 >= 6) {
            // Six bytes form a 48-bit value, which is below 900^5, so five digits always suffice;
            // for the bytes 0,0,0,0,3,132 the value is 900 and the output is 0,0,0,1,0.
            long j = 0;
            for (int i4 = 0; i4 < 6; i4++) {
                j = (j << 8) + (bArr[i3 + i4] & 255);
            }
            for (int i5 = 0; i5 < 5; i5++) {
                cArr[i5] = (char) (j % 900);
                j /= 900;
            }
            // Remainders come out least significant first, so they are appended in reverse.
            for (int i6 = 4; i6 >= 0; i6--) {
                sb.append(cArr[i6]);
            }
            i3 += 6;
        }
        // Up to five leftover bytes are copied one char per byte, each as a value from 0 to 255.
        for (int i7 = i3; i7 < i; i7++) {
            sb.append((char) (bArr[i7] & 255));
        }
    }

    public static void encodeNumeric(int i, int i2, String str, StringBuilder sb) {
        StringBuilder sb2 = new StringBuilder((i2 / 3) + 1);
        BigInteger valueOf = BigInteger.valueOf(900L);
        BigInteger valueOf2 = BigInteger.valueOf(0L);
        int i3 = 0;
        while (i3 < i2) {
            sb2.setLength(0);
            int i4 = i2 - i3;
            int min = Math.min(44, i4);
            // A leading 1 keeps leading zeros from being lost: 000 becomes 1000, which is
            // 1*900+100, giving the values 1 and 100.
            String str2 = '1' + str.substring(i + i3, i + i3 + min);
            BigInteger bigInteger = new BigInteger(str2);
            do {
                sb2.append((char) bigInteger.mod(valueOf).intValue());
                bigInteger = bigInteger.divide(valueOf);
            } while (!bigInteger.equals(valueOf2));
            for (int length = sb2.length() - 1; length >= 0; length--) {
                sb.append(sb2.charAt(length));
            }
            i3 += min;
        }
    }

    public static int encodeText(int offset, int length, int mode, String text, StringBuilder sb) {
        StringBuilder codeCount = new StringBuilder(length);
        int i = 0;
        while (true) {
            int position = offset + i;
            char charAt = text.charAt(position);
            byte[] bArr = CHAR_INDEX;
            byte[] bArr2 = PUNCT_INDEX;
            // A mode switch appends its marker and continues without advancing i, so the same
            // character is encoded again in the new mode.
            if (mode == 0) {
                if (isUpperChar(charAt)) {
                    // isUpperChar and isLowerChar both accept a space, so a space becomes 26 in
                    // modes 0 and 1.
                    if (charAt == ' ') {
                        codeCount.append((char) 26);
                    } else {
                        codeCount.append((char) (charAt - 'A'));
                    }
                } else if (isLowerChar(charAt)) {
                    codeCount.append((char) 27);
                    mode = 1;
                    continue;
                } else if (bArr[charAt] != -1) {
                    codeCount.append((char) 28);
                    mode = 2;
                    continue;
                } else {
                    // A character in neither letter range and not in CHAR_INDEX gets 29 plus its
                    // PUNCT_INDEX value, and the mode stays 0.
                    codeCount.append((char) 29);
                    codeCount.append((char) bArr2[charAt]);
                }
            } else if (mode == 1) {
                if (isLowerChar(charAt)) {
                    if (charAt == ' ') {
                        codeCount.append((char) 26);
                    } else {
                        codeCount.append((char) (charAt - 'a'));
                    }
                } else if (isUpperChar(charAt)) {
                    // An uppercase letter in mode 1 gets a 27 prefix but the mode stays 1, so the
                    // prefix covers only that letter.
                    codeCount.append((char) 27);
                    codeCount.append((char) (charAt - 'A'));
                } else if (bArr[charAt] != -1) {
                    codeCount.append((char) 28);
                    mode = 2;
                    continue;
                } else {
                    codeCount.append((char) 29);
                    codeCount.append((char) bArr2[charAt]);
                }
            } else if (mode == 2) {
                byte b = bArr[charAt];
                if (b != -1) {
                    codeCount.append((char) b);
                } else if (isUpperChar(charAt)) {
                    codeCount.append((char) 28);
                    mode = 0;
                    continue;
                } else if (isLowerChar(charAt)) {
                    codeCount.append((char) 27);
                    mode = 1;
                    continue;
                } else if (position + 1 < length && bArr2[text.charAt(position + 1)] != -1) {
                    codeCount.append((char) 25);
                    mode = 3;
                    continue;
                } else {
                    codeCount.append((char) 29);
                    codeCount.append((char) bArr2[charAt]);
                }
            } else {
                // A character outside PUNCT_INDEX leaves mode 3 for mode 0 through 29 and is then
                // read again.
                if (bArr2[charAt] == -1) {
                    codeCount.append((char) 29);
                    mode = 0;
                    continue;
                }
                codeCount.append((char) bArr2[charAt]);
            }
            i++;
            if (i >= length) {
                break;
            }
        }
        // pairs of values are packed into one codeword
        char c2 = 0;
        int length2 = codeCount.length();
        // Even positions hold the first value of a pair and odd positions combine as
        // first*30+second, so A then B in mode 0 gives 0*30+1=1.
        for (int i3 = 0; i3 < length2; i3++) {
            if (i3 % 2 != 0) {
                c2 = (char) (codeCount.charAt(i3) + (c2 * 30));
                sb.append(c2);
            } else {
                c2 = codeCount.charAt(i3);
            }
        }
        // An odd count pads the last value with 29, so a lone A gives 0*30+29=29.
        if (length2 % 2 != 0) {
            sb.append((char) ((c2 * 30) + 29));
        }
        return mode;
    }

    public static boolean isLowerChar(char c) {
        return c == ' ' || c >= 'a' && c <= 'z';
    }

    public static boolean isUpperChar(char c) {
        return c == ' ' || c >= 'A' && c <= 'Z';
    }
}
