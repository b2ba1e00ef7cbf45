package com.oblatra.waktusolatmalaysia.other;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * Assign the input (stream) to the output (stream)
     */
    public static void CopyStream(final InputStream input, final OutputStream output) {

        final byte[] buffer = new byte[1024];
        int read;

        // Copies until end of stream. A failed read or write is thrown on to the caller, and neither
        // stream is closed or flushed.
        try {
            while ((read = input.read(buffer, 0, buffer.length)) != -1)
                output.write(buffer, 0, read);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
