/*
 * Answers column-metadata queries for a result set by forwarding each call, with the same index,
 * to the JniResultSet supplied at construction. Nothing is cached here, so each answer is whatever
 * the result set reports at the moment of the call, and any ULjException it raises passes through
 * unchanged.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ResultSetMetadata;
import com.welredex.ultralitejni16.ULjException;

final class JniResultSetMetadata implements ResultSetMetadata {
    /**
     * The only state: assigned by the constructor and read by every method, so a null here makes
     * each call fail with NullPointerException.
     */
    private JniResultSet _result_set;

    /**
     * Package-private, so instances can be created only within this package, each tied to one
     * result set.
     */
    JniResultSetMetadata( JniResultSet result_set )
    {
        _result_set = result_set;
    }

    // Methods required by the ResultSetMetadata interface
    public String
    getAliasName( int index )
        throws ULjException
    {
        return _result_set.getAliasName( index );
    }

    public int
    getColumnCount()
        throws ULjException
    {
        return _result_set.getColumnCount();
    }

    public String
    getDomainName( int index )
        throws ULjException
    {
        return _result_set.getDomainName( index );
    }

    public int
    getDomainPrecision( int index )
        throws ULjException
    {
        return _result_set.getDomainPrecision( index );
    }

    public int
    getDomainScale( int index )
        throws ULjException
    {
        return _result_set.getDomainScale( index );
    }

    public int
    getDomainSize( int index )
        throws ULjException
    {
        return _result_set.getDomainSize( index );
    }

    public short
    getDomainType( int index )
        throws ULjException
    {
        return _result_set.getDomainType( index );
    }

    public String
    getCorrelationName( int index )
        throws ULjException
    {
        return _result_set.getCorrelationName( index );
    }

    public String
    getQualifiedName( int index )
        throws ULjException
    {
        return _result_set.getQualifiedName( index );
    }

    public String
    getTableColumnName( int index )
        throws ULjException
    {
        return _result_set.getTableColumnName( index );
    }

    public String
    getTableName( int index )
        throws ULjException
    {
        return _result_set.getTableName( index );
    }

    public String
    getWrittenName( int index )
        throws ULjException
    {
        return _result_set.getWrittenName( index );
    }
}
