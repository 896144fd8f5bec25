package com.welredex.ultralitejni16;

import java.io.OutputStream;
import java.io.Writer;
import java.util.Date;

/**
* A prepared SQL statement, with its parameters.
*
* Parameters are numbered from 1, or named by their names in the SQL statement.
*/
public interface PreparedStatement
{
    /**
    * Close the statement and its result set.
    *
    * @throws ULjException  when it is already closed.
    */
    void close() throws ULjException;

    /**
    * Execute the statement.
    *
    * A query's result set is then got with {@link #getResultSet}.
    *
    * @return  true.
    * @throws ULjException  when the execution fails.
    */
    boolean execute() throws ULjException;

    /**
    * Execute a query.
    *
    * Only one result set can be open at a time.
    *
    * @return  the result set.
    * @throws ULjException  when the execution fails or a result set is open.
    */
    ResultSet executeQuery() throws ULjException;

    /**
    * Get the result set of the statement.
    *
    * @return  the open result set, or null.
    * @throws ULjException  when the statement is closed.
    */
    ResultSet getResultSet() throws ULjException;

    /**
    * Whether the statement is a query, with a result set.
    *
    * @return  true for a query.
    * @throws ULjException  when the statement is closed.
    */
    boolean hasResultSet() throws ULjException;

    /**
    * Get the number of rows changed by the statement.
    *
    * @return  the number of rows inserted, updated or deleted.
    * @throws ULjException  when the statement is closed.
    */
    int getUpdateCount() throws ULjException;

    /**
    * Get the number of the named parameter.
    *
    * @param name  the parameter name.
    * @return  the parameter number, from 1.
    * @throws ULjException  when there is no such parameter.
    */
    int getOrdinal( String name ) throws ULjException;

    /**
    * Get the number of parameters.
    *
    * @return  the number of parameters.
    * @throws ULjException  when the statement is closed.
    */
    short getParameterCount() throws ULjException;

    /**
    * Get the domain type of a parameter.
    *
    * @param index  the parameter number, from 1.
    * @return  the domain type, as in {@link ResultSetMetadata#getDomainType}.
    * @throws ULjException  when there is no such parameter.
    */
    short getParameterType( int index ) throws ULjException;

    /**
    * Get the access plan of the statement.
    *
    * @return  the plan, as text.
    * @throws ULjException  when the statement is closed.
    */
    String getPlan() throws ULjException;

    /**
    * Get the access plan of the statement as a tree. Not supported.
    *
    * @return  never returns.
    * @throws ULjException  always.
    */
    String getPlanTree() throws ULjException;

    /**
    * Get a stream that writes a binary parameter.
    *
    * @param colIndex  the parameter number, from 1.
    * @return  the stream; close it when done.
    * @throws ULjException  when the statement is closed.
    */
    OutputStream getBlobOutputStream( int colIndex ) throws ULjException;

    /**
    * Get a stream that writes a binary parameter.
    *
    * @param colName  the parameter name.
    * @return  the stream; close it when done.
    * @throws ULjException  when there is no such parameter.
    */
    OutputStream getBlobOutputStream( String colName ) throws ULjException;

    /**
    * Get a writer that writes a character parameter.
    *
    * @param colIndex  the parameter number, from 1.
    * @return  the writer; close it when done.
    * @throws ULjException  when the statement is closed.
    */
    Writer getClobWriter( int colIndex ) throws ULjException;

    /**
    * Get a writer that writes a character parameter.
    *
    * @param colName  the parameter name.
    * @return  the writer; close it when done.
    * @throws ULjException  when there is no such parameter.
    */
    Writer getClobWriter( String colName ) throws ULjException;

    /**
    * Set a parameter to a boolean.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, boolean val ) throws ULjException;

    /**
    * Set a parameter to binary data.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, byte[] val ) throws ULjException;

    /**
    * Set a parameter to a date and time.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value, or null.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, Date val ) throws ULjException;

    /**
    * Set a parameter to a decimal number.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value, or null.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, DecimalNumber val ) throws ULjException;

    /**
    * Set a parameter to an int.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, int val ) throws ULjException;

    /**
    * Set a parameter to a long.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, long val ) throws ULjException;

    /**
    * Set a parameter to a float.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, float val ) throws ULjException;

    /**
    * Set a parameter to a double.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, double val ) throws ULjException;

    /**
    * Set a parameter to a string.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, String val ) throws ULjException;

    /**
    * Set a parameter to a UUID.
    *
    * @param index  the parameter number, from 1.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( int index, UUIDValue val ) throws ULjException;

    /**
    * Set a parameter to null.
    *
    * @param index  the parameter number, from 1.
    * @throws ULjException  when there is no such parameter.
    */
    void setNull( int index ) throws ULjException;

    /**
    * Set a named parameter to a boolean.
    *
    * @param colName  the parameter name.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, boolean val ) throws ULjException;

    /**
    * Set a named parameter to binary data.
    *
    * @param colName  the parameter name.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, byte[] val ) throws ULjException;

    /**
    * Set a named parameter to a date and time.
    *
    * @param colName  the parameter name.
    * @param val  the value, or null.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, Date val ) throws ULjException;

    /**
    * Set a named parameter to a decimal number.
    *
    * @param colName  the parameter name.
    * @param val  the value, or null.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, DecimalNumber val ) throws ULjException;

    /**
    * Set a named parameter to an int.
    *
    * @param colName  the parameter name.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, int val ) throws ULjException;

    /**
    * Set a named parameter to a long.
    *
    * @param colName  the parameter name.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, long val ) throws ULjException;

    /**
    * Set a named parameter to a float.
    *
    * @param colName  the parameter name.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, float val ) throws ULjException;

    /**
    * Set a named parameter to a double.
    *
    * @param colName  the parameter name.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, double val ) throws ULjException;

    /**
    * Set a named parameter to a string.
    *
    * @param colName  the parameter name.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, String val ) throws ULjException;

    /**
    * Set a named parameter to a UUID.
    *
    * @param colName  the parameter name.
    * @param val  the value.
    * @throws ULjException  when there is no such parameter.
    */
    void set( String colName, UUIDValue val ) throws ULjException;

    /**
    * Set a named parameter to null.
    *
    * @param colName  the parameter name.
    * @throws ULjException  when there is no such parameter.
    */
    void setNull( String colName ) throws ULjException;
}
