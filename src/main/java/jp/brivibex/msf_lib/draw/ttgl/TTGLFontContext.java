/*
 * Renders single characters with an Android Paint into an 8-bit alpha bitmap and copies the pixels
 * into a direct ByteBuffer for native code to read. The constructor sizes one cell from the font
 * metrics. Each writeChar call clears the cell, draws one glyph, copies it out and records its
 * char and width, which the getters report until the next call. charWidth measures a character
 * without drawing it. Both methods use the same scratch arrays, so both lock on m_charBuff.
 */
package jp.brivibex.msf_lib.draw.ttgl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.nio.ByteBuffer;

public class TTGLFontContext {
    private Paint m_paint;
    private Canvas m_canvas;
    private Paint.FontMetricsInt m_fm = new Paint.FontMetricsInt();
    private float[] m_stringWidthBuff = new float[1];
    private char[] m_charBuff = new char[1];
    private Bitmap m_bitmap;
    private ByteBuffer m_buffer;
    private int m_bufferW;
    private int m_bufferH;

    private char m_currentChar;
    private int m_currentCharW;
    private int m_currentCharH;

    private static native boolean nativeClassInit();

    static {
        // If native setup fails, class initialization aborts, so no instance can ever be created.
        if (!nativeClassInit()) {
            throw new RuntimeException("TTGLFontContext#nativeClassInit failed");
        }
    }

    public TTGLFontContext(int textSize, boolean isBold) {
        m_paint = new Paint();
        m_paint.setTextSize(textSize);
        m_paint.getFontMetricsInt(m_fm);
        m_paint.setColor(Color.WHITE);
        m_paint.setAlpha(0xFF);
        m_paint.setAntiAlias(true);
        m_paint.setFakeBoldText(isBold);

        m_bufferH = m_fm.bottom - m_fm.top;
        // Cell height spans the font's top to bottom. Width starts as that height rounded up to a
        // multiple of 4 (30 becomes 32), then is replaced by the bitmap's real row stride so
        // buffer offsets match the copied rows.
        m_bufferW = (m_bufferH + 3) & (~3);
        m_bitmap = Bitmap.createBitmap(m_bufferW, m_bufferH, Bitmap.Config.ALPHA_8);
        m_bufferW = m_bitmap.getRowBytes();
        m_canvas = new Canvas(m_bitmap);

        m_buffer = ByteBuffer.allocateDirect(m_bufferH * m_bufferW);
        m_currentCharH = m_bufferH;
    }

    public int charWidth(char ch) {
        float width;
        synchronized (m_charBuff) {
            m_charBuff[0] = ch;
            m_paint.getTextWidths(m_charBuff, 0, 1, m_stringWidthBuff);
            width = m_stringWidthBuff[0];
        }
        // Adding 0.9 and truncating rounds up, except for fractions of 0.1 or less: 7.2 gives 8,
        // but 7.05 gives 7.
        return (int) (width + 0.9F);
    }

    public char getCurrentChar() {
        return m_currentChar;
    }

    public int getAscent() {
        return -m_fm.top;
    }

    public int getDescent() {
        return m_fm.bottom;
    }

    public int getBufferW() {
        return m_bufferW;
    }

    public int getBufferH() {
        return m_bufferH;
    }

    public ByteBuffer getBuffer() {
        return m_buffer;
    }

    public int getCurrentCharW() {
        return m_currentCharW;
    }

    public int getCurrentCharH() {
        return m_currentCharH;
    }

    public void writeChar(char ch) {
        synchronized (m_charBuff) {
            // SRC mode overwrites every pixel with transparent, erasing the previous glyph instead
            // of blending over it.
            m_canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
            m_charBuff[0] = ch;
            // Putting the baseline at -top places the tallest ascent at row 0.
            m_canvas.drawText(m_charBuff, 0, 1, 0, -m_fm.top, m_paint);
            m_buffer.clear();
            m_bitmap.copyPixelsToBuffer(m_buffer);
            // copyPixelsToBuffer advances the position, so rewinding lets readers start at the
            // first pixel.
            m_buffer.position(0);

            m_paint.getTextWidths(m_charBuff, 0, 1, m_stringWidthBuff);
            m_currentCharW = (int) (m_stringWidthBuff[0] + 0.9F);

            m_currentChar = ch;
        }
    }
}
