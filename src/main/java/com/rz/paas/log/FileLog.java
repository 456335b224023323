package com.rz.paas.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A log file written through a buffer file: text is kept in the buffer and moved into the log
 * file once the buffer passes its size, on {@link #flushAsyncNative()} and when the log path
 * changes.
 */
public class FileLog {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * How many bytes the buffer holds.
     */
    protected long prt;
    private File bufferFile;
    private int bufferSize;
    private File logFile;

    /**
     * The flag is not used.
     */
    protected synchronized void nativeInit(String bufferPath, int bufferSize, String logPath, boolean flag) {
        bufferFile = new File(bufferPath);
        // bufferPath needs a parent directory, because getParentFile() is null for a bare name.
        bufferFile.getParentFile().mkdirs();
        this.bufferSize = bufferSize;
        logFile = new File(logPath);
        // Starts from what an earlier run left in the buffer, so that text goes out with the next
        // flush.
        prt = bufferFile.length();
    }

    protected synchronized void changeLogPathNative(String logPath) {
        // Flushes first so the buffered text lands in the old log file, not the new one.
        flushAsyncNative();
        logFile = new File(logPath);
    }

    protected synchronized void printFile(String text) {
        // Before nativeInit, text is dropped.
        if (bufferFile == null) {
            return;
        }
        byte[] bytes = text.getBytes(UTF_8);
        try (OutputStream out = new FileOutputStream(bufferFile, true)) {
            out.write(bytes);
            // Counted only after a successful write, so a failed write does not advance toward a
            // flush.
            prt += bytes.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The test is strictly greater than bufferSize, so a single line longer than bufferSize is
        // moved into the log file at once.
        if (prt > bufferSize) {
            flushAsyncNative();
        }
    }

    /**
     * Moves the buffer into the log file; done when it returns.
     */
    public synchronized void flushAsyncNative() {
        // There is nothing to move when there is no buffer yet or it was already flushed and
        // deleted.
        if (bufferFile == null || !bufferFile.exists()) {
            return;
        }
        logFile.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(bufferFile);
             OutputStream out = new FileOutputStream(logFile, true)) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed copy the buffer and prt stay as they are, so the next flush copies the
            // buffer again.
            return;
        }
        // The buffer is deleted rather than truncated, and the next printFile creates it again by
        // appending.
        bufferFile.delete();
        prt = 0;
    }
}
