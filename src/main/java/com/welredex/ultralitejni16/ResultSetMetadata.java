package com.welredex.ultralitejni16;

/**
* Describes the columns of a result set.
*
* Columns are numbered from 1. A name that does not apply is null.
*/
public interface ResultSetMetadata
{
    /**
    * Get the number of columns.
    *
    * @return  the number of columns.
    * @throws ULjException  when the result set is closed.
    */
    int getColumnCount() throws ULjException;

    /**
    * Get the alias given to a column in the query (AS name).
    *
    * @param index  the column number, from 1.
    * @return  the alias, or null.
    * @throws ULjException  when there is no such column.
    */
    String getAliasName( int index ) throws ULjException;

    /**
    * Get the correlation name of the table of a column.
    *
    * @param index  the column number, from 1.
    * @return  the correlation name, or null.
    * @throws ULjException  when there is no such column.
    */
    String getCorrelationName( int index ) throws ULjException;

    /**
    * Get the name of a column qualified by its correlation name.
    *
    * @param index  the column number, from 1.
    * @return  the qualified name, or null.
    * @throws ULjException  when there is no such column.
    */
    String getQualifiedName( int index ) throws ULjException;

    /**
    * Get the name of a column in its table.
    *
    * @param index  the column number, from 1.
    * @return  the column name, or null for an expression.
    * @throws ULjException  when there is no such column.
    */
    String getTableColumnName( int index ) throws ULjException;

    /**
    * Get the name of the table of a column.
    *
    * @param index  the column number, from 1.
    * @return  the table name, or null for an expression.
    * @throws ULjException  when there is no such column.
    */
    String getTableName( int index ) throws ULjException;

    /**
    * Get a column as written in the query.
    *
    * @param index  the column number, from 1.
    * @return  the text of the column in the query.
    * @throws ULjException  when there is no such column.
    */
    String getWrittenName( int index ) throws ULjException;

    /**
    * Get the name of the domain (SQL type) of a column.
    *
    * @param index  the column number, from 1.
    * @return  the domain name.
    * @throws ULjException  when there is no such column.
    */
    String getDomainName( int index ) throws ULjException;

    /**
    * Get the domain type number of a column.
    *
    * @param index  the column number, from 1.
    * @return  the domain type.
    * @throws ULjException  when there is no such column.
    */
    short getDomainType( int index ) throws ULjException;

    /**
    * Get the precision of a NUMERIC column.
    *
    * @param index  the column number, from 1.
    * @return  the number of digits.
    * @throws ULjException  when there is no such column.
    */
    int getDomainPrecision( int index ) throws ULjException;

    /**
    * Get the scale of a NUMERIC column.
    *
    * @param index  the column number, from 1.
    * @return  the digits after the decimal point.
    * @throws ULjException  when there is no such column.
    */
    int getDomainScale( int index ) throws ULjException;

    /**
    * Get the declared size of a character or binary column.
    *
    * @param index  the column number, from 1.
    * @return  the size.
    * @throws ULjException  when there is no such column.
    */
    int getDomainSize( int index ) throws ULjException;
}
