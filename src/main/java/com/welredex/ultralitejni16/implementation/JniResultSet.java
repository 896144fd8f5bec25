/*
 * Exposes a native result set cursor through the ResultSet interface. Cursor movement and typed
 * column reads are native calls. The Java side adds name-based overloads that resolve the ordinal
 * and delegate, Date and DecimalNumber construction, blob and clob readers, and package-private
 * column-description getters. A result set lazily creates and caches one JniResultSetMetadata. It
 * also holds a back-reference to the statement that produced it, so close can check the connection
 * and free the statement's single result-set slot.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.DecimalNumber;
import com.welredex.ultralitejni16.ResultSet;
import com.welredex.ultralitejni16.ResultSetMetadata;
import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.ULjException;
import com.welredex.ultralitejni16.UUIDValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

final class JniResultSet extends JniBase
                         implements ResultSet {

    /**
     * Set by JniPreparedStatement.executeQuery right after the result set is created. close reads
     * this statement's _parent and then sets the field to null.
     */
    private JniPreparedStatement _prep_stmt;
    /**
     * Created on the first getResultSetMetadata call and reused after that.
     */
    private JniResultSetMetadata _metadata;

    JniResultSet(  long objectPointer )
    {
        super( objectPointer );
    }

    /************************/
    /* JNI methods library */
    /************************/
    private native void
    ulcClose()
        throws  com.welredex.ultralitejni16.ULjException;

    /**
     * Each package-private descriptor getter checks that the object is alive before making the
     * native call.
     */
    int
    getColumnCount()
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        return ulcGetColumnCount();
    }

    short
    getDomainPrecision( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        return ulcGetDomainPrecision( colIndex );
    }

    short
    getDomainScale( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        return ulcGetDomainScale( colIndex );
    }

    /**
     * ulcGetDomainSize returns a short, which is widened to int here.
     */
    int
    getDomainSize( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        return ulcGetDomainSize( colIndex );
    }

    short
    getDomainType( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        return ulcGetDomainType( colIndex );
    }

    String
    getDomainName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        return ulcGetDomainName( colIndex );
    }
    String
    getAliasName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        String value = ulcGetAliasName( colIndex );
        // An empty name from native code is returned as null, so callers test only for null. The
        // name getters below apply the same rule, while getDomainName returns the native value
        // unchanged.
        if( value != null && value.length() == 0 ) {
            value = null;
        }
        return value;
    }
    String
    getCorrelationName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        String value = ulcGetCorrelationName( colIndex );
        if( value != null && value.length() == 0 ) {
            value = null;
        }
        return value;
    }
    String
    getQualifiedName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        String value = ulcGetQualifiedName( colIndex );
        if( value != null && value.length() == 0 ) {
            value = null;
        }
        return value;
    }
    String
    getTableColumnName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        String value = ulcGetTableColumnName( colIndex );
        if( value != null && value.length() == 0 ) {
            value = null;
        }
        return value;
    }
    String
    getTableName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        String value = ulcGetTableName( colIndex );
        if( value != null && value.length() == 0 ) {
            value = null;
        }
        return value;
    }
    String
    getWrittenName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException
    {
        verifyObjectAlive();
        String value = ulcGetWrittenName( colIndex );
        if( value != null && value.length() == 0 ) {
            value = null;
        }
        return value;
    }

    private native int
    ulcGetColumnCount()
        throws  com.welredex.ultralitejni16.ULjException;
    private native void
    ulcGetDate( int colIndex,
                java.util.Calendar cal )
        throws  com.welredex.ultralitejni16.ULjException;
    private native short
    ulcGetDomainPrecision( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    private native short
    ulcGetDomainScale( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    private native short
    ulcGetDomainSize( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    private native short
    ulcGetDomainType( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    public native String
    ulcGetDomainName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    public native String
    ulcGetAliasName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    public native String
    ulcGetCorrelationName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    public native String
    ulcGetQualifiedName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    public native String
    ulcGetWrittenName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    public native String
    ulcGetTableColumnName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    public native String
    ulcGetTableName( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;
    /**
     * Reads up to maxLen bytes of the column into buf starting at offset. readColumnBytes passes
     * the int result through unchanged.
     */
    private native int
    ulcReadColumnBytes( int colIndex,
                        byte[] buf,
                        int offset,
                        int maxLen )
        throws  com.welredex.ultralitejni16.ULjException;

    public native boolean
    beforeFirst()
    throws ULjException;

    public native boolean
    first()
    throws ULjException;

    public native boolean
    last()
    throws ULjException;

    public native boolean
    afterLast()
    throws ULjException;

    public native boolean
    relative( int offset )
        throws  com.welredex.ultralitejni16.ULjException;

    public native long
    getRowCount( long precision )
        throws  com.welredex.ultralitejni16.ULjException;

    public native boolean
    next()
        throws  com.welredex.ultralitejni16.ULjException;

    public native boolean
    previous()
        throws  com.welredex.ultralitejni16.ULjException;

    public native boolean
    getBoolean( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;

    public native byte[]
    getBytes( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;

    public native int
    getInt( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;

    public native long
    getLong( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;

    public native float
    getFloat( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;

    public native double
    getDouble( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;

    public native String
    getString( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;

    public native UUIDValue
    getUUIDValue( int colIndex )
    throws ULjException;

    public native boolean
    isNull( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;

    public native int
    getOrdinal( java.lang.String name )
        throws  com.welredex.ultralitejni16.ULjException;

    public native int
    getSize( int colIndex )
        throws  com.welredex.ultralitejni16.ULjException;

    /****************/
    /* Java methods */
    /****************/
    public InputStream
    getBlobInputStream( int colIndex )
        throws ULjException
    {
        // Each stream or reader is bound to this result set and one column. The name variants
        // resolve the ordinal once, when the stream is created.
        verifyObjectAlive();
        return new JniBlobInputStream( this, colIndex );
    }

    public InputStream
    getBlobInputStream( String colName )
        throws ULjException
    {
        verifyObjectAlive();
        return new JniBlobInputStream( this, getOrdinal( colName ) );
    }

    public Reader
    getClobReader( int colIndex )
        throws ULjException
    {
        verifyObjectAlive();
        return new JniClobReader( this, colIndex );
    }

    public Reader
    getClobReader( String colName )
        throws ULjException
    {
        verifyObjectAlive();
        return new JniClobReader( this, getOrdinal( colName ) );
    }

    public Date
    getDate( int colIndex )
        throws ULjException
    {
        Calendar cal = new GregorianCalendar();
        // A new GregorianCalendar starts at the current time. Clearing it means any field the
        // native call does not fill stays at its cleared default instead of today's values.
        cal.clear();
        ulcGetDate( colIndex, cal );

        // getTime reads the filled fields in the calendar's default time zone.
        return cal.getTime();
    }

    public Date
    getDate( String colName )
        throws ULjException
    {
        return getDate( getOrdinal( colName ) );
    }

    public DecimalNumber
    getDecimalNumber( String colName )
        throws ULjException
    {
        return getDecimalNumber( getOrdinal( colName ) );
    }

    public DecimalNumber
    getDecimalNumber( int colIndex )
        throws ULjException
    {
        // Picks a precision and scale for the JniDecimalNumber from the column's domain type, then
        // fills it from the column's string form. A NULL value leaves it with those settings and
        // no value.
        int precision = 0;
        int scale = 0;
        JniDecimalNumber rslt;

        switch ( getDomainType( colIndex ) ) {
        case 1:
        case 2:
        case 19:
        case 21:
        case 22:
            // up to 10 digits plus sign
            precision = 11;
            break;
        case 3:
            {
                // Type 3 takes its declared precision and scale from the cached metadata object.
                ResultSetMetadata meta = getResultSetMetadata();
                precision = meta.getDomainPrecision( colIndex );
                scale = meta.getDomainScale( colIndex );
            }
            break;
        case 4:
        case 5:
            precision = 30;
            scale = 6;
            break;
        case 9:
            {
                if( isNull( colIndex ) ) {
                    precision = 1; // Conservative, because no string length
                                   // information is available.
                    scale = 0;
                    break;
                }
                // Both values come from the text. For "-12.345" the '.' is at i=3, so scale =
                // 7-3-1 = 3 and precision = 7, the full string length including the sign and the
                // point. With no '.', scale stays 0.
                String value = getString( colIndex );
                int i;
                for( i = 0 ; i < value.length() ; i++ ) {
                    if( value.charAt( i ) == '.' ) {
                        scale = value.length() - i - 1;
                        break;
                    }
                }
                precision = value.length();
            }
            break;
        case 20:
        case 23:
            precision = 22;
            break;
        // Any other domain type raises SQLE_CONVERSION_ERROR with NUMERIC as the target type.
        default:
            // column type is not numeric
            throw new JniException( SQLCode.SQLE_CONVERSION_ERROR, "NUMERIC",
				null, null,
				null, -1 );
        }

        rslt = new JniDecimalNumber( precision, scale );
        if ( !isNull( colIndex ) ) {
            rslt.set( getString( colIndex ) );
        }
        return rslt;
    }

    public ResultSetMetadata
    getResultSetMetadata()
        throws ULjException
    {
        verifyObjectAlive();

        // Built once and then returned on every later call, including the internal use in
        // getDecimalNumber.
        if ( _metadata == null ) {
            _metadata = new JniResultSetMetadata( this );
        }
        return _metadata;
    }

    public boolean
    getBoolean( String colName )
        throws ULjException
    {
        // Name-based getters resolve the ordinal with the native getOrdinal and delegate. Unlike
        // the statement's name-based setters, they take no lock.
        return getBoolean( getOrdinal( colName ) );
    }
    public byte[]
    getBytes( String colName )
        throws ULjException
    {
        return getBytes( getOrdinal( colName ) );
    }
    public double
    getDouble( String colName )
        throws ULjException
    {
        return getDouble( getOrdinal( colName ) );
    }
    public float
    getFloat( String colName )
        throws ULjException
    {
        return getFloat( getOrdinal( colName ) );
    }
    public int
    getInt( String colName )
        throws ULjException
    {
        return getInt( getOrdinal( colName ) );
    }
    public long
    getLong( String colName )
        throws ULjException
    {
        return getLong( getOrdinal( colName ) );
    }
    public int
    getSize( String colName )
        throws ULjException
    {
        return getSize( getOrdinal( colName ) );
    }
    public String
    getString( String colName )
        throws ULjException
    {
        return getString( getOrdinal( colName ) );
    }
    public UUIDValue
    getUUIDValue( String colName )
    throws ULjException
    {
        return getUUIDValue( getOrdinal( colName ) );
    }
    public boolean
    isNull( String colName )
        throws  com.welredex.ultralitejni16.ULjException
    {
        return isNull( getOrdinal( colName ) );
    }


    /*****************************/
    /* Methods called internally */
    /*****************************/
    int
    readColumnBytes( int colIndex, byte[] buf, int offset, int maxLen )
        throws IOException
    {
        try
        {
            // A native failure becomes an IOException carrying only its message, so stream readers
            // can report it through java.io.
            return ulcReadColumnBytes( colIndex, buf, offset, maxLen );
        }
        catch ( ULjException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    void
    setPreparedStatement( JniPreparedStatement prep_stmt ) 
    {
        // Called by JniPreparedStatement.executeQuery. close dereferences this field, so it must
        // be set first.
        _prep_stmt = prep_stmt; 
    }

    /********************************/
    /* Implementations of JDBC APIs */
    /********************************/
    public void
    close()
        throws ULjException
    {
        verifyObjectAlive();
        // After this result set's own check, the owning connection is checked too when the
        // statement has one.
        if( _prep_stmt._parent != null ) {
            ((JniConnection)_prep_stmt._parent).verifyObjectAlive();
        }
        ulcClose();
        // Frees the statement's single result-set slot so it can run another query, then drops the
        // back-reference.
        _prep_stmt.resultSetClosed();
        _prep_stmt = null;
    }
}
