package com.welredex.ultralitejni16;

import java.io.InputStream;
import java.io.Reader;
import java.util.Date;

/**
* The rows of a query, read through a scrollable cursor.
*
* Columns are numbered from 1, or named by their names in the query.
* The cursor starts before the first row.
*/
public interface ResultSet
{
    /**
    * Close the result set.
    *
    * @throws ULjException  when it is already closed.
    */
    void close() throws ULjException;

    /**
    * Move to the next row.
    *
    * @return  true when on a row, false past the last row.
    * @throws ULjException  when the result set is closed.
    */
    boolean next() throws ULjException;

    /**
    * Move to the previous row.
    *
    * @return  true when on a row, false before the first row.
    * @throws ULjException  when the result set is closed.
    */
    boolean previous() throws ULjException;

    /**
    * Move before the first row.
    *
    * @return  false, as there is no row there.
    * @throws ULjException  when the result set is closed.
    */
    boolean beforeFirst() throws ULjException;

    /**
    * Move to the first row.
    *
    * @return  true when on a row, false when there are no rows.
    * @throws ULjException  when the result set is closed.
    */
    boolean first() throws ULjException;

    /**
    * Move to the last row.
    *
    * @return  true when on a row, false when there are no rows.
    * @throws ULjException  when the result set is closed.
    */
    boolean last() throws ULjException;

    /**
    * Move after the last row.
    *
    * @return  false, as there is no row there.
    * @throws ULjException  when the result set is closed.
    */
    boolean afterLast() throws ULjException;

    /**
    * Move by a number of rows from the current row.
    *
    * @param offset  the rows to move, backwards when negative.
    * @return  true when on a row.
    * @throws ULjException  when the result set is closed.
    */
    boolean relative( int offset ) throws ULjException;

    /**
    * Count the rows.
    *
    * @param precision  the most rows to count, or 0 to count all.
    * @return  the number of rows.
    * @throws ULjException  when the result set is closed.
    */
    long getRowCount( long precision ) throws ULjException;

    /**
    * Get the description of the columns.
    *
    * @return  the metadata.
    * @throws ULjException  when the result set is closed.
    */
    ResultSetMetadata getResultSetMetadata() throws ULjException;

    /**
    * Get the number of the named column.
    *
    * @param name  the column name.
    * @return  the column number, from 1.
    * @throws ULjException  when there is no such column.
    */
    int getOrdinal( String name ) throws ULjException;

    /**
    * Whether a column of the current row is null.
    *
    * @param colIndex  the column number, from 1.
    * @return  true when null.
    * @throws ULjException  when there is no such column or row.
    */
    boolean isNull( int colIndex ) throws ULjException;

    /**
    * Whether a named column of the current row is null.
    *
    * @param colName  the column name.
    * @return  true when null.
    * @throws ULjException  when there is no such column or row.
    */
    boolean isNull( String colName ) throws ULjException;

    /**
    * Get the size of a column of the current row: bytes for binary data,
    * characters for strings.
    *
    * @param colIndex  the column number, from 1.
    * @return  the size.
    * @throws ULjException  when there is no such column or row.
    */
    int getSize( int colIndex ) throws ULjException;

    /**
    * Get the size of a named column of the current row.
    *
    * @param colName  the column name.
    * @return  the size.
    * @throws ULjException  when there is no such column or row.
    * @see #getSize(int)
    */
    int getSize( String colName ) throws ULjException;

    /**
    * Get a stream that reads a binary column of the current row.
    *
    * @param colIndex  the column number, from 1.
    * @return  the stream.
    * @throws ULjException  when the result set is closed.
    */
    InputStream getBlobInputStream( int colIndex ) throws ULjException;

    /**
    * Get a stream that reads a named binary column of the current row.
    *
    * @param colName  the column name.
    * @return  the stream.
    * @throws ULjException  when there is no such column.
    */
    InputStream getBlobInputStream( String colName ) throws ULjException;

    /**
    * Get a reader that reads a character column of the current row.
    *
    * @param colIndex  the column number, from 1.
    * @return  the reader.
    * @throws ULjException  when the result set is closed.
    */
    Reader getClobReader( int colIndex ) throws ULjException;

    /**
    * Get a reader that reads a named character column of the current row.
    *
    * @param colName  the column name.
    * @return  the reader.
    * @throws ULjException  when there is no such column.
    */
    Reader getClobReader( String colName ) throws ULjException;

    /**
    * Get a column of the current row as a boolean.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    boolean getBoolean( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as a boolean.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    boolean getBoolean( String colName ) throws ULjException;

    /**
    * Get a column of the current row as binary data.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    byte[] getBytes( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as binary data.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    byte[] getBytes( String colName ) throws ULjException;

    /**
    * Get a column of the current row as a date and time.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    Date getDate( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as a date and time.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    Date getDate( String colName ) throws ULjException;

    /**
    * Get a column of the current row as a decimal number.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    DecimalNumber getDecimalNumber( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as a decimal number.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    DecimalNumber getDecimalNumber( String colName ) throws ULjException;

    /**
    * Get a column of the current row as a double.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    double getDouble( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as a double.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    double getDouble( String colName ) throws ULjException;

    /**
    * Get a column of the current row as a float.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    float getFloat( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as a float.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    float getFloat( String colName ) throws ULjException;

    /**
    * Get a column of the current row as an int.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    int getInt( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as an int.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    int getInt( String colName ) throws ULjException;

    /**
    * Get a column of the current row as a long.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    long getLong( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as a long.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    long getLong( String colName ) throws ULjException;

    /**
    * Get a column of the current row as a string.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    String getString( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as a string.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    String getString( String colName ) throws ULjException;

    /**
    * Get a column of the current row as a UUID.
    *
    * @param colIndex  the column number, from 1.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    UUIDValue getUUIDValue( int colIndex ) throws ULjException;

    /**
    * Get a named column of the current row as a UUID.
    *
    * @param colName  the column name.
    * @return  the value.
    * @throws ULjException  when there is no such column or row.
    */
    UUIDValue getUUIDValue( String colName ) throws ULjException;
}
