/*
 * Exposes a native prepared statement through the PreparedStatement interface. Binding parameters,
 * running statements and schema queries go straight to native methods. The Java methods add
 * liveness checks, name-to-ordinal lookups, Date and DecimalNumber conversion, and tracking of the
 * one open result set. The statement and its result set point at each other: executeQuery stores
 * the new result set in _result_set and hands it this statement. Closing the result set calls
 * resultSetClosed to clear that field, and another query can run only after that. Closing the
 * statement closes any open result set first.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.DecimalNumber;
import com.welredex.ultralitejni16.PreparedStatement;
import com.welredex.ultralitejni16.ResultSet;
import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.ULjException;
import com.welredex.ultralitejni16.UUIDValue;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

final class JniPreparedStatement extends JniBase
                                 implements PreparedStatement {

    /**
     * The one result set open on this statement, or null. executeQuery refuses to run while it is
     * set, and resultSetClosed clears it.
     */
    private JniResultSet _result_set;
    /**
     * Owning connection, cast to JniConnection when closing. When it is null, both this close and
     * the result set's close skip the connection liveness check.
     */
    protected Object _parent;

    JniPreparedStatement(  long objectPointer )
    {
        super( objectPointer );
    }

    /**
     * Writes len bytes from buf, starting at off, into the column at index. A ULjException becomes
     * an IOException carrying only its message, so java.io-style callers see native write failures
     * as I/O errors.
     */
    void writeColumnBytes( int index, byte[] buf, int off, int len )
        throws IOException
    {
        try
        {
            ulcWriteColumnBytes( index, buf, off, len );
        }
        catch ( ULjException e )
        {
            throw new IOException( e.getMessage() );
        }
    }
    /**
     * Same as writeColumnBytes but for character data, which is still passed as a byte array.
     */
    void writeColumnChars( int index, byte[] buf, int off, int len )
        throws IOException
    {
        try
        {
            ulcWriteColumnChars( index, buf, off, len );
        }
        catch ( ULjException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    // Methods implemented in JNI
    private native JniResultSet
    ulcExecuteQuery()
        throws ULjException;
    public native void
    closeStatement()
        throws ULjException;
    private native void
    executeStatement()
        throws ULjException;
    public native int
    getOrdinal( java.lang.String name )
        throws ULjException;
    public native short
    getParameterCount()
        throws ULjException;
    public native short
    getParameterType( int index )
        throws ULjException;
    public native String
    getPlan()
        throws ULjException;
    public native int
    getUpdateCount()
        throws ULjException;
    public native boolean
    hasResultSet()
        throws ULjException;
    public native void
    set( int index, boolean val )
        throws ULjException;
    public native void
    set( int index, byte[] val )
        throws ULjException;
    private native void
    ulcSetDate( int index,
                java.util.Calendar val )
        throws  ULjException;
    public native void
    set( int index, int val )
        throws ULjException;
    public native void
    set( int index, long val )
        throws ULjException;
    public native void
    set( int index, float val )
        throws ULjException;
    public native void
    set( int index, double val )
        throws ULjException;
    public native void
    set( int index, String val )
    throws ULjException;
    public native void
    set( int index, com.welredex.ultralitejni16.UUIDValue val )
        throws ULjException;

    private native void
    ulcWriteColumnBytes( int index, byte[] buf, int off, int len )
        throws  ULjException;
    private native void
    ulcWriteColumnChars( int index, byte[] buf, int off, int len )
        throws  ULjException;
    public native void
    setNull( int index )
        throws ULjException;

    /****************/
    /* Java methods */
    /****************/
    public void
    close()
        throws ULjException
    {
        // Checks the owning connection first, then this statement, before any native state is
        // touched.
        if( _parent != null ) {
            ((JniConnection)_parent).verifyObjectAlive();
        }
        verifyObjectAlive();
        // closing statement also closes associated resultSet - let the object know
        if( _result_set != null ) {
            _result_set.close();
        }
        closeStatement();
        // Clears the result-set slot. When a result set was open, its own close has already
        // cleared it through the back-reference.
        resultSetClosed();
    }

    public boolean
    execute()
        throws ULjException
    {
        verifyObjectAlive();

        // Picks the path by whether the statement yields rows. Queries go through executeQuery, so
        // the result set is recorded for getResultSet; everything else goes through
        // executeStatement. The method returns true either way.
        if ( hasResultSet() ) {
            executeQuery();
        } else {
            executeStatement();
        }
        return true;
    }

    public ResultSet
    executeQuery()
        throws ULjException
    {
        verifyObjectAlive();

        // Only allowed to have one active result set at a time
        if ( _result_set != null ) {
            // A second executeQuery while one result set is open raises SQLE_TOO_MANY_RESULT_SETS.
            // The caller must first close the earlier result set, which clears _result_set.
            JniException.throwException( SQLCode.SQLE_TOO_MANY_RESULT_SETS );
        } else {
            _result_set = ulcExecuteQuery();
            // The back-reference lets the result set's close reach the owning connection and call
            // resultSetClosed here.
            _result_set.setPreparedStatement( this );
        }
        return _result_set;
    }

    public java.io.OutputStream
    getBlobOutputStream( int colIndex )
        throws ULjException
    {
        verifyObjectAlive();
        // The returned stream is bound to this statement and to the given column index.
        return new JniBlobOutputStream( this, colIndex );
    }

    public java.io.OutputStream
    getBlobOutputStream( String colName )
        throws ULjException
    {
        // Holds this statement's monitor across the name lookup and the call it feeds, so
        // name-based calls from different threads on the same statement do not interleave.
        synchronized ( this ) {
            return getBlobOutputStream( getOrdinal( colName ) );
        }
    }

    public java.io.Writer
    getClobWriter( int colIndex )
        throws ULjException
    {
        verifyObjectAlive();
        return new JniClobWriter( this, colIndex );
    }

    public java.io.Writer
    getClobWriter( String colName )
        throws ULjException
    {
        synchronized ( this ) {
            return getClobWriter( getOrdinal( colName ) );
        }
    }

    public String
    getPlanTree()
        throws ULjException
    {
        verifyObjectAlive();
        // Plan trees are not supported here; always raises an error
        JniException.throwException( SQLCode.SQLE_NOT_IMPLEMENTED );
        return null;
    }

    public ResultSet
    getResultSet()
        throws ULjException
    {
        verifyObjectAlive();
        return _result_set;
    }

    public void
    set( int index, Date val )
        throws ULjException
    {
        if ( val == null ) {
            setNull( index );
        } else {
            // The native setter takes a Calendar, so the Date is wrapped in a GregorianCalendar
            // using the JVM default time zone. A null Date becomes SQL NULL instead.
            Calendar cal = new GregorianCalendar();
            cal.setTime( val );
            ulcSetDate( index, cal );
        }
    }
    public void
    set( int index, DecimalNumber val )
        throws ULjException
    {
        // A decimal is bound through its string form using the String setter, and null maps to
        // setNull.
        if ( val == null ) {
            setNull( index );
        } else {
            set( index, val.toString() );
        }
    }


    // Methods implemented in Java, with index variant
    public void
    set( String colName, boolean val )
        throws ULjException
    {
        // Each name-based setter resolves the ordinal and delegates to the index variant under the
        // same lock, so the lookup and the bind happen as one step.
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    set( String colName, byte[] val )
        throws ULjException
    {
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    set( String colName, Date val )
        throws ULjException
    {
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    set( String colName, int val )
        throws ULjException
    {
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    set( String colName, long val )
        throws ULjException
    {
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    set( String colName, float val )
        throws ULjException
    {
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    set( String colName, double val )
        throws ULjException
    {
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    set( String colName, String val )
        throws ULjException
    {
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    set( String colName, UUIDValue val )
        throws ULjException
    {
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    set( String colName, DecimalNumber val )
        throws ULjException
    {
        synchronized ( this ) {
            set( getOrdinal( colName ), val );
        }
    }
    public void
    setNull( String colName )
        throws ULjException
    {
        synchronized ( this ) {
            setNull( getOrdinal( colName ) );
        }
    }

    /*****************************/
    /* Methods called internally */
    /*****************************/
    void
    resultSetClosed()
    {
        // Called from this statement's close and from the result set's close. If this were not
        // called, executeQuery would reject every later query on this statement.
        _result_set = null;
    }

}
