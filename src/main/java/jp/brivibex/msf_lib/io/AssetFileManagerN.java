/*
 * Serves files from the app's bundled assets through the FileManager interface. Only opening an
 * input stream is supported; the other three operations throw UnsupportedOperationException.
 * openByteBufferInputStream first asks for the asset's length, then wraps a fresh stream in a
 * ByteBufferInputStream that uses that length as its limit.
 */
package jp.brivibex.msf_lib.io;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFileManagerN implements FileManager {
    private AssetManager m_assets;

    private static native boolean nativeClassInit();

    static {
        if (!nativeClassInit()) {
            throw new RuntimeException("AssetFileManagerN#nativeClassInit failed");
        }
    }

    public AssetFileManagerN(Context context) {
        m_assets = context.getAssets();
    }

    @Override
    public boolean exists(String filePath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSize(String filePath) {
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream openInputStream(String filePath) throws IOException {
        return m_assets.open(filePath);
    }

    @Override
    public OutputStream openOutputStream(String filePath) {
        throw new UnsupportedOperationException();
    }

    public ByteBufferInputStream openByteBufferInputStream(String filePath) throws IOException {
        long streamSize = -1;
        AssetFileDescriptor assetDesc = null;
        try {
           assetDesc = m_assets.openFd(filePath);
           streamSize = assetDesc.getLength();
           // Lengths that do not fit in an int become -1, which ByteBufferInputStream treats as an
           // unknown size.
           if (-1 != streamSize && Integer.MAX_VALUE < streamSize) {
               streamSize = -1;
           }
        }
        catch (Exception e) {
            // Failing to get the length is not fatal: the stream is still opened and is read
            // without a size limit.
            streamSize = -1;
        }
        finally {
            if (null != assetDesc) {
                try {
                    assetDesc.close();
                }
                catch (Throwable t) {}
            }
        }

        ByteBufferInputStream byteBufferStream = null;

        InputStream stream = openInputStream(filePath);
        try {
            byteBufferStream = new ByteBufferInputStream(stream, (int)streamSize);
        }
        finally {
            // The stream is closed only if wrapping failed. On success it belongs to the returned
            // object, whose close closes it.
            if (null == byteBufferStream) {
                stream.close();
            }
        }

        return byteBufferStream;
    }
}
