/*
 * Path-based file access: existence, size, and opening input or output streams; implementations
 * may not support every operation.
 */
package jp.brivibex.msf_lib.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileManager {
    boolean exists(String filePath);
    int getSize(String filePath);
    InputStream openInputStream(String filePath) throws IOException;
    OutputStream openOutputStream(String filePath);
}
