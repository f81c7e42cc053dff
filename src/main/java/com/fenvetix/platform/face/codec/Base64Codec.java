/*
 * Converts between raw bytes and the standard Base64 alphabet with '=' padding, writing output
 * straight to an OutputStream. Encoding takes the input in 3-byte groups, each giving four
 * alphabet characters, then pads a final 1- or 2-byte remainder to a full quad. Decoding trims
 * trailing whitespace and decodes every quad but the last through decodeTable, with nextI skipping
 * whitespace between characters. It then hands the final four characters to writeLastQuad, which
 * reads the padding to decide how many bytes they carry. The constructor fills decodeTable, which
 * both directions depend on agreeing with ALPHABET.
 */
package com.fenvetix.platform.face.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming Base64 processor.
 */

public class Base64Codec implements ImageWriter {
    /**
     * Index i holds the character for the 6-bit value i, so this order is what makes encoding and
     * decoding agree.
     */
    protected final byte[] ALPHABET = {
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
            (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
            (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U',
            (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
            (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
            (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
            (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w',
            (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+',
            (byte) '/'
    };

    /**
     * Written for missing positions when encoding, and compared against the third and fourth
     * characters of the final quad when decoding.
     */
    protected byte padding = (byte) '=';


    /**
     * Maps an ASCII code back to its 6-bit value, indexed directly by char, so only chars below
     * 128 fit. Entries for characters outside ALPHABET stay 0, the same value as 'A'.
     */
    protected final byte[] decodeTable = new byte[128];

    public Base64Codec() {
        initDecodeTable();
    }

    /**
     * Inverts ALPHABET: decodeTable['a'] becomes 26 because 'a' sits at index 26.
     */
    protected void initDecodeTable() {
        for (int i = 0; i < ALPHABET.length; i++) {
            decodeTable[ALPHABET[i]] = (byte) i;
        }
    }

    /**
     * encode the input data, writing the base 64 encoded bytes to the stream.
     *
     * @return the number of bytes written.
     */
    @Override
    public int write(byte[] data, int off, int length, OutputStream out)
            throws IOException {
        // For length 7, modulus is 1 and dataLength is 6, so the loop encodes two full groups and
        // the switch handles the one leftover byte.
        int modulus = length % 3;
        int dataLength = (length - modulus);
        int a1, a2, a3;

        for (int i = off; i < off + dataLength; i += 3) {
            // Masking with 0xff turns signed bytes into 0..255 so the unsigned right shifts below
            // bring in no sign bits.
            a1 = data[i] & 0xff;
            a2 = data[i + 1] & 0xff;
            a3 = data[i + 2] & 0xff;

            // The 24 bits are split into four 6-bit indexes. For 'M','a','n' (77, 97, 110) they
            // are 19, 22, 5 and 46, giving "TWFu".
            out.write(ALPHABET[(a1 >>> 2) & 0x3f]);
            out.write(ALPHABET[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
            out.write(ALPHABET[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
            out.write(ALPHABET[a3 & 0x3f]);
        }

        // A 1-byte tail gives two characters plus "==", a 2-byte tail three plus "=", so the
        // output length is always a multiple of four.
        switch (modulus) {
            case 1: {
                a1 = data[off + dataLength] & 0xff;

                out.write(ALPHABET[(a1 >>> 2) & 0x3f]);
                // The low 2 bits of a1 become the top of the index, and the remaining 4 bits are
                // zero.
                out.write(ALPHABET[(a1 << 4) & 0x3f]);
                out.write(padding);
                out.write(padding);
                break;
            }
            case 2: {
                a1 = data[off + dataLength] & 0xff;
                a2 = data[off + dataLength + 1] & 0xff;

                out.write(ALPHABET[(a1 >>> 2) & 0x3f]);
                out.write(ALPHABET[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
                out.write(ALPHABET[(a2 << 2) & 0x3f]);
                out.write(padding);
                break;
            }
        }

        // Four characters per full group plus one padded quad for any remainder; length 7 gives
        // 6/3*4 + 4 = 12.
        return (dataLength / 3 * 4) + ((modulus == 0) ? 0 : 4);
    }

    private boolean ignore(
            char c) {
        return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
    }

    /**
     * decode the base 64 encoded String data to the stream - whitespace will be ignored.
     *
     * @return the number of bytes written.
     */
    @Override
    public int write(String data, OutputStream out)
            throws IOException {
        // Counts decoded bytes written to out, not characters read.
        int length = 0;

        int i = data.length();

        // Trailing whitespace is removed first so that the last four remaining characters are the
        // final padded quad.
        while (i > 0 && ignore(data.charAt(i - 1))) {
            i--;
        }

        // The last quad starts at finish. An empty or all-whitespace string makes finish negative,
        // and the charAt calls for the last quad throw StringIndexOutOfBoundsException.
        int finish = i - 4;

        i = nextI(data, 0, finish);

        while (i < finish) {
            // Each char indexes decodeTable directly, so it must be below 128.
            byte b1 = decodeTable[data.charAt(i++)];
            i = nextI(data, i, finish);
            byte b2 = decodeTable[data.charAt(i++)];

            i = nextI(data, i, finish);
            byte b3 = decodeTable[data.charAt(i++)];

            i = nextI(data, i, finish);
            byte b4 = decodeTable[data.charAt(i++)];

            // OutputStream.write keeps only the low 8 bits, dropping the high bits the left shifts
            // leave. For example, 19, 22, 5, 46 give 77, 97, 110.
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);
            length += 3;
            i = nextI(data, i, finish);
        }

        length += writeLastQuad(out, data.charAt(finish), data.charAt(finish + 1), data.charAt(finish + 2), data.charAt(finish + 3));

        return length;
    }

    /**
     * The padding decides the count: '=' in third place means one byte, '=' only in fourth place
     * two bytes, and no '=' a full three.
     */
    private int writeLastQuad(OutputStream out, char c1, char c2, char c3, char c4)
            throws IOException {
        int length = 0;
        if (c3 == padding) {
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];

            out.write((b1 << 2) | (b2 >> 4));

            length++;
        } else if (c4 == padding) {
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];

            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));

            length += 2;
        } else {
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];

            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);

            length += 3;
        }
        return length;
    }

    /**
     * Never moves past finish, so the main loop cannot read into the last quad.
     */
    private int nextI(String data, int i, int finish) {
        while ((i < finish) && ignore(data.charAt(i))) {
            i++;
        }
        return i;
    }
}
