/*
 * Streams the bytes of one result-set column by handing each read to JniResultSet.readColumnBytes,
 * which reports how many bytes it read and returns 0 once the column is used up. Every call first
 * checks the result set with JniSupport.verifyObjectAlive, and any ULjException is rethrown as an
 * IOException with the same message.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ULjException;

import java.io.IOException;
import java.io.InputStream;

final class JniBlobInputStream extends InputStream
{
    private JniResultSet _rset;
    private int _col_no;

    JniBlobInputStream(JniResultSet rset, int col)
    {
        _rset = rset;
        _col_no = col;
    }

    public void close() throws IOException
    {
        try {
            JniSupport.verifyObjectAlive(_rset);
            _rset = null;
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    public int read() throws IOException
    {
        int ret_value = -1;
        try {
            JniSupport.verifyObjectAlive(_rset);
            byte[] buffer = new byte[1];
            // A zero count from readColumnBytes means no bytes remain, so ret_value stays -1 to
            // signal end of stream.
            if(_rset.readColumnBytes(_col_no, buffer, 0, 1) != 0) {
                // Masking turns the signed byte into the 0 to 255 range, so a stored byte of -1 is
                // returned as 255.
                ret_value = (buffer[0] & 0x0ff);
            }
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
        return ret_value;
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        int nbytes = 0;
        
        // A zero-length request returns 0 without checking or touching the result set.
        if(len != 0) {
            try {
                JniSupport.verifyObjectAlive(_rset);
                nbytes = _rset.readColumnBytes(_col_no, b, off, len);
                // The InputStream contract uses -1, not 0, to mark end of stream.
                if(nbytes == 0) {
                    nbytes = -1;
                }
            }
            catch(ULjException ex) {
                throw new IOException(ex.getMessage());
            }
        }
        return nbytes;
    }
}
