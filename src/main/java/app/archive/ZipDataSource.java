/*
 * Declares a byte source whose read fills part of a caller's buffer.
 */
package app.archive;

import net.lingala.zip4j.exception.ZipException;

public interface ZipDataSource {

    int read(byte[] buff, int offset, int len) throws ZipException;
}
