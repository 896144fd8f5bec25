/*
 * Writes characters into a prepared-statement parameter as UTF-8. Bytes collect in a 256-byte
 * buffer, and each full buffer goes to writeColumnChars for the same parameter number. The final
 * partial buffer is sent only by close.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ULjException;

import java.io.IOException;
import java.io.Writer;

final class JniClobWriter extends Writer
{
    private JniPreparedStatement _prep_stmt;
    private int _var_no;
    private byte[] _buffer;
    private int _extent;
    private byte[] _utf8;
    private boolean _write_occurred;

    JniClobWriter(JniPreparedStatement st, int var)
    {
        _prep_stmt = st;
        _var_no = var;
        _buffer = new byte[256];
        _utf8 = new byte[4];
        _extent = 0;
    }

    private void writeBuffer() throws IOException
    {
        // Sends when bytes are pending, or when nothing has ever been sent; a writer closed
        // without receiving any character therefore still issues one zero-length write.
        if(_extent > 0 || !_write_occurred) {
            _prep_stmt.writeColumnChars(_var_no, _buffer, 0, _extent);
            _extent = 0;
            _write_occurred = true;
        }
    }

    private void writeByte(byte b) throws IOException
    {
        if(_extent >= _buffer.length) {
            writeBuffer();
        }
        _buffer[_extent++] = b;
        // Cleared after each byte, so the zero-length write at close happens only when no byte was
        // ever buffered.
        _write_occurred = false;
    }

    public void close() throws IOException
    {
        try {
            JniSupport.verifyObjectAlive(_prep_stmt);
            writeBuffer();
            _prep_stmt = null;
            _buffer = null;
            _utf8 = null;
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * Only checks that the statement is still open; buffered bytes stay put until the buffer fills
     * or the writer closes.
     */
    public void flush() throws IOException
    {
        try {
            JniSupport.verifyObjectAlive(_prep_stmt);
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    public void write(int ch) throws IOException
    {
        try {
            JniSupport.verifyObjectAlive(_prep_stmt);
            // Chars below 128 are a single UTF-8 byte. Others are encoded into _utf8, and the
            // returned number of bytes is buffered in order.
            if(ch < 128) {
                writeByte((byte)ch);
            }
            else {
                int nbytes = UTF8Support.Utf8Encode((char)ch, _utf8, 0);
                for(int bno = 0; bno < nbytes; bno++) {
                    writeByte(_utf8[bno]);
                }
            }
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    public void write(char cbuf[], int offset, int length) throws IOException
    {
        try {
            JniSupport.verifyObjectAlive(_prep_stmt);
            while(length > 0) {
                write(cbuf[offset++]);
                length--;
            }
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
    }
}
