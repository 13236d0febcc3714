package storage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import files.FileHelper;

/**
 * Writes go through a buffer over the same descriptor that seek and setLength use; seek flushes
 * the buffer first, so buffered bytes land where they were written.
 */
public class RandomFileSink implements FileSink {

    private final BufferedOutputStream output;
    private final RandomAccessFile file;
    private final FileDescriptor fileDescriptor;

    RandomFileSink(File path) throws IOException {
        file = new RandomAccessFile(path, "rw");
        fileDescriptor = file.getFD();
        // The stream shares the file's descriptor, so closing either one closes the descriptor for
        // both.
        output = new BufferedOutputStream(new FileOutputStream(file.getFD()));
    }

    @Override
    public void setLength(long size) throws IOException {
        file.setLength(size);
    }

    @Override
    public void sync() throws IOException {
        // The buffer is flushed first so that the descriptor sync also covers bytes still held in
        // memory.
        output.flush();
        fileDescriptor.sync();
    }

    @Override
    public void close() throws IOException {
        // Closing the buffered stream flushes pending bytes before the file itself is closed.
        output.close();
        file.close();
    }

    @Override
    public void seek(long offset) throws IOException {
        // Bytes still in the output buffer are flushed at the current position before the
        // descriptor is moved.
        output.flush();
        file.seek(offset);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        output.write(buffer, offset, length);
    }

    public static class RandomFileSinkFactory implements FileHelper.SinkFactory {

        @Override
        public FileSink open(File path) throws IOException {
            return new RandomFileSink(path);
        }

        @Override
        public boolean isSupported() {
            return true;
        }
    }
}
