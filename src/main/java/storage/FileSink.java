/*
 * Contract for a writable file opened for random access: resize it, move the write position, write
 * byte ranges, sync and close.
 */
package storage;

import java.io.IOException;

public interface FileSink {

    void setLength(long size) throws IOException, IllegalAccessException;

    void sync() throws IOException;

    void close() throws IOException;

    void seek(long offset) throws IOException, IllegalAccessException;

    void write(byte[] buffer, int offset, int length) throws IOException;
}
