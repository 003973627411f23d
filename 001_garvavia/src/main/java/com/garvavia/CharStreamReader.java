/*
 * Turns a byte stream into chars, two bytes per char with the low byte first. The constructor
 * skips the stream's first two bytes. readChars then fills a caller's buffer on each call, and
 * close releases the stream.
 */
package com.garvavia;

import java.io.IOException;
import java.io.InputStream;

final class CharStreamReader {
    private InputStream is;

    CharStreamReader(InputStream is) {
        this.is = is;
        try {
            is.skip(2);
        } catch (IOException ex) {
        }
    }

    public final void close() {
        try {
            is.close();
        } catch (Exception ex) {
        }
    }

    public final int readChars(char[] buf) {
        // At most two bytes per buffer slot are requested, so a 10-char buffer reads up to 20
        // bytes.
        int readed, remain = buf.length << 1;
        int j, p;
        byte tmp[] = new byte[remain];
        try {
            readed = is.read(tmp);
            // A read that ends inside a char takes the char's other byte before decoding.
            if (readed > 0 && (readed & 1) == 1 && (j = is.read()) >= 0)
                tmp[readed++] = (byte) j;
            int k = 0;
            for (int i = 0; k < readed; i++) {
                j = tmp[k++];
                if (j < 0)
                    j += 256;
                p = tmp[k++];
                if (p < 0)
                    p += 256;
                // Each byte is lifted out of Java's signed range, then the pair is combined as low
                // plus high times 256, so bytes 0x41 then 0x4E give char 0x4E41.
                buf[i] = (char) (j + (p << 8));
            }
            // Returns half the bytes consumed, which is the number of chars filled, or -1 at end
            // of stream or on any exception.
            if (readed != -1)
                return k >> 1;
            else
                return -1;
        } catch (Exception ex) {
        }
        return -1;
    }
}
