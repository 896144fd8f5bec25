/*
 * Streams bytes into one variable of a prepared statement by handing each write to
 * JniPreparedStatement.writeColumnBytes. Single-byte writes go through the array form, and a flag
 * records whether anything was written. If nothing was, close sends a zero-length write before it
 * drops the statement.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ULjException;

import java.io.IOException;
import java.io.OutputStream;

final class JniBlobOutputStream extends OutputStream
{
    private JniPreparedStatement _prep_stmt;
    private int _var_no;
    /**
     * Set only after writeColumnBytes returns without an exception; close reads it.
     */
    private boolean _write_occurred;

    JniBlobOutputStream(JniPreparedStatement st, int vno)
    {
        _prep_stmt = st;
        _var_no = vno;
    }

    public void close() throws IOException
    {
        try {
            JniSupport.verifyObjectAlive(_prep_stmt);
            // With no prior write, one zero-length write still reaches the variable; the one-byte
            // buffer is passed with len 0.
            if(!_write_occurred) {
                byte[] empty = new byte[1];
                empty[0] = 0x00;
                _prep_stmt.writeColumnBytes(_var_no, empty, 0, 0);
            }
            _prep_stmt = null;
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    public void write(int b) throws IOException
    {
        byte[] ba = new byte[1];
        // The cast keeps the low 8 bits, so 0x1FF is stored as (byte)0xFF.
        ba[0] = (byte)b;
        write(ba, 0, 1);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        try {
            JniSupport.verifyObjectAlive(_prep_stmt);
            _prep_stmt.writeColumnBytes(_var_no, b, off, len);
            _write_occurred = true;
        }
        catch(ULjException ex) {
            throw new IOException(ex.getMessage());
        }
    }
}
