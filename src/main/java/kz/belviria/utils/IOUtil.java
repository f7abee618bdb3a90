/*
 * Reads a whole InputStream into a String in 1024-byte chunks and closes any non-null stream
 * afterwards, even when a read throws.
 */
package kz.belviria.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {
    public static String readFully(InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(is);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int length = 0;
            while ((length = bis.read(buffer)) >= 0) {
                buf.write(buffer, 0, length);
            }

            // The bytes are decoded with the platform default charset, so text in any other
            // encoding may come out garbled; a null stream returns "" without any reading.
            return buf.toString();
        } finally {
            if (bis != null) {
                bis.close();
            }
        }
    }
}
