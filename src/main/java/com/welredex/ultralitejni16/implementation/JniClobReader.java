/*
 * Reads a character column of a result set as a Reader. Bytes arrive from a JniBlobInputStream in
 * 256-byte blocks, readChar decodes each UTF-8 sequence, and read fills the caller's array until
 * it is full or the data ends.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ULjException;

import java.io.IOException;
import java.io.Reader;

final class JniClobReader extends Reader
{
    private JniBlobInputStream _byte_stream;
    private byte[] _buffer;
    private int _posn;
    private int _extent;
    private boolean _at_end;
    private byte[] _conv_buffer;

    JniClobReader(JniResultSet rset, int col)
    {
        _byte_stream = new JniBlobInputStream(rset, col);
        _buffer = new byte[256];
        _posn = 0;
        _extent = 0;
        _at_end = false;
        _conv_buffer = new byte[3];
    }

    private int readByte() throws IOException
    {
        if(_at_end) {
            return -1;
        }
        // Refills once every buffered byte has been used, resetting _posn to the start of the new
        // block.
        if(_posn >= _extent) {
            _extent = _byte_stream.read(_buffer, 0, _buffer.length);
            if(_extent == -1) {
                _at_end = true;
                return -1;
            }
            _posn = 0;
        }
        // Masking maps the signed byte to 0..255, so a data byte never equals the -1 end marker.
        return _buffer[_posn++] & 0x0FF;
    }

    private int readChar() throws IOException
    {
        int ch = readByte();
        // A lead byte above 0x7F starts a sequence whose length Utf8Size gives; that many bytes,
        // the lead included, are gathered before they are decoded and kept to 16 bits.
        if(ch > 0x07F && ch != -1) {
            int n_bytes = UTF8Support.Utf8Size((byte)ch);
            int cbno = 0;
            for(;;) {
                _conv_buffer[cbno++] = (byte)ch;
                if(cbno >=  n_bytes) {
                    break;
                }
                ch = readByte();
            }
            return UTF8Support.Utf8Decode(_conv_buffer, 0) & 0x0FFFF;
        }
        return ch;
    }

    public void close() throws IOException
    {
        try {
            JniSupport.verifyObjectAlive(_byte_stream);
            _byte_stream.close();
            _byte_stream = null;
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    public int read(char cbuf[], int offset, int length) throws IOException
    {
        if(length == 0) {
            return 0;
        }
        try {
            JniSupport.verifyObjectAlive(_byte_stream);
            int ptr = offset;
            int end = offset + length;
            while(ptr < end) {
                int ch = readChar();
                if(ch == -1) {
                    break;
                }
                cbuf[ptr++] = (char)ch;
            }
            // Returns -1 only when no character could be read, as Reader requires at end of
            // stream; a partial count is returned as is.
            int nc = ptr - offset;
            if(nc == 0) {
                nc = -1;
            }    
            return nc;
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
    }
     
}
