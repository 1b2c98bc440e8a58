/*
 * Feeds bytes from an InputStream into caller-supplied ByteBuffers through a 64 KiB staging array.
 * An optional length caps delivery; a negative length means unknown, and reads then run until the
 * source ends. read and skip both drain staged bytes first and touch the source only when the
 * stage is empty. They keep running totals that decide when eof is set.
 */
package jp.brivibex.msf_lib.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferInputStream {
    private InputStream m_srcStream;

    private byte[] m_buffer = new byte[0x10000];
    private int m_streamSize;
    /**
     * Staged bytes not yet delivered lie in m_buffer from m_putPtr up to m_endPtr.
     */
    private int m_putPtr;
    private int m_endPtr;
    /**
     * Counts bytes pulled from the source so far. m_totalPutSize counts bytes delivered or skipped
     * and never exceeds this count.
     */
    private int m_totalReadSize;
    private int m_totalPutSize;
    private boolean m_eof;

    private static native boolean nativeClassInit();

    static {
        if (!nativeClassInit()) {
            throw new RuntimeException("ByteBufferInputStream#nativeClassInit failed");
        }
    }

    public ByteBufferInputStream(InputStream srcStream, int streamSize) {
        m_srcStream = srcStream;
        m_streamSize = streamSize;
    }

    public void close() throws IOException {
        if (null != m_srcStream) {
            m_srcStream.close();
            m_srcStream = null;
        }

        m_putPtr = m_endPtr = 0;
    }

    /**
     * Clamps a request to what the known length still allows; for example, length 1000 with 950
     * delivered turns 100 into 50. With an unknown length the request passes through unchanged.
     */
    private int calcRemainingSize(int size) {
        if (0 <= m_streamSize) {
            int remainingSize = m_streamSize - m_totalPutSize;
            if (remainingSize < size) {
                size = remainingSize;
            }
        }
        return size;
    }

    public int read(ByteBuffer buffer, int size) {
        if (0 >= size) {
            return 0;
        }

        // Once a known length is fully delivered, size becomes 0 and read returns 0, not -1.
        size = calcRemainingSize(size);

        int totalReadSize = 0;
        int destSize = 0;
        while (0 < size) {
            if (m_putPtr < m_endPtr) {
                destSize = m_endPtr - m_putPtr;
                if (destSize >= size) {
                    destSize = size;
                }

                // The destination must have at least size bytes remaining, or put throws
                // BufferOverflowException.
                buffer.put(m_buffer, m_putPtr, destSize);
                m_putPtr += destSize;
                m_totalPutSize += destSize;
                if (0 <= m_streamSize && m_streamSize <= m_totalPutSize) {
                    m_eof = true;
                }

                size -= destSize;
                totalReadSize += destSize;
            }
            else {
                m_putPtr = m_endPtr = 0;
                try {
                    destSize = m_buffer.length;
                    // A refill never pulls past the known length, so the source is never read
                    // beyond it.
                    if (0 <= m_streamSize) {
                        int remainingSize = m_streamSize - m_totalReadSize;
                        if (remainingSize < destSize) {
                            destSize = remainingSize;
                        }
                    }

                    int readSize = m_srcStream.read(m_buffer, 0, destSize);
                    if (-1 == readSize) {
                        m_eof = true;
                        if (0 == totalReadSize) {
                            // Returns -1 only when the source ends before any byte was copied in
                            // this call; otherwise the partial count is returned.
                            return -1;
                        }
                        else {
                            break;
                        }
                    }
                    else {
                        m_endPtr = readSize;
                        m_totalReadSize += readSize;
                    }
                }
                catch (Throwable t) {
                    if (0 == totalReadSize) {
                        // An error before any byte is copied is rethrown wrapped in an Exception.
                        // After a partial copy the error is dropped and the count is returned.
                        throw sneakyThrow(new Exception(t));
                    }
                    else {
                        break;
                    }
                }
            }
        }

        return totalReadSize;
    }

    public int skip(int size) {
        if (0 >= size) {
            return 0;
        }

        size = calcRemainingSize(size);

        int totalReadedSize = 0;
        int destSize = 0;
        while (0 < size) {
            if (m_putPtr < m_endPtr) {
                destSize = m_endPtr - m_putPtr;
                if (destSize >= size) {
                    destSize = size;
                }

                m_putPtr += destSize;
                m_totalPutSize += destSize;
                if (0 <= m_streamSize && m_streamSize <= m_totalPutSize) {
                    m_eof = true;
                }

                size -= destSize;
                totalReadedSize += destSize;
            }
            else {
                m_putPtr = m_endPtr = 0;
                try {
                    // Staged bytes are consumed first. For example, with 10 bytes staged and a
                    // request of 25, the source is asked to skip the remaining 15.
                    long skipSize = m_srcStream.skip(size);
                    // A zero-byte skip is taken as the end of the stream.
                    if (0 == skipSize) {
                        m_eof = true;
                        if (0 == totalReadedSize) {
                            return 0;
                        }
                        else {
                            break;
                        }
                    }
                    else {
                        m_totalReadSize += (int)skipSize;
                        // Skipped source bytes count as both read and delivered, which keeps the
                        // two totals in step.
                        m_totalPutSize += (int)skipSize;
                        destSize = size - (int)skipSize;
                        size = destSize;
                        totalReadedSize += (int)skipSize;
                    }
                }
                catch (Throwable t) {
                    if (0 == totalReadedSize) {
                        throw sneakyThrow(new Exception(t));
                    }
                    else {
                        break;
                    }
                }
            }
        }

        return totalReadedSize;
    }

    public int length() {
        return m_streamSize;
    }

    public boolean eof() {
        return m_eof;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the Throwable leaves unchanged. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
