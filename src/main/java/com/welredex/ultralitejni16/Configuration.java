package com.welredex.ultralitejni16;

/**
* Specifies the properties used to create or connect to an UltraLite database.
*/
public interface Configuration
{
    /**
    * Set the name of the database.
    *
    * @param a_name  the database name.
    * @return  this configuration.
    * @throws ULjException  when it cannot be set.
    * @see #getDatabaseName
    */
    Configuration setDatabaseName( String a_name ) throws ULjException;

    /**
    * Get the name of the database.
    *
    * @return  the database name.
    * @see #setDatabaseName
    */
    String getDatabaseName();

    /**
    * Set the page size, in bytes, of a database to be created.
    *
    * 0 (the default) leaves the choice to the database.
    *
    * @param a_size  the page size.
    * @return  this configuration.
    * @throws ULjException  when it cannot be set.
    * @see #getPageSize
    */
    Configuration setPageSize( int a_size ) throws ULjException;

    /**
    * Get the page size of a database to be created.
    *
    * @return  the page size, 0 when not set.
    * @see #setPageSize
    */
    int getPageSize();

    /**
    * Set the password used to connect to the database.
    *
    * @param a_password  the password.
    * @return  this configuration.
    * @throws ULjException  when it cannot be set.
    */
    Configuration setPassword( String a_password ) throws ULjException;

    /**
    * Set the user name used to connect to the database.
    *
    * @param a_name  the user name.
    * @see #getUserName
    */
    void setUserName( String a_name );

    /**
    * Get the user name used to connect to the database.
    *
    * @return  the user name.
    * @see #setUserName
    */
    String getUserName();

    /**
    * Set additional connection parameters, as a connection string of
    * name=value pairs separated by semicolons.
    *
    * @param a_string  the connection string.
    * @see #getConnectionString
    */
    void setConnectionString( String a_string );

    /**
    * Get the additional connection parameters.
    *
    * @return  the connection string.
    * @see #setConnectionString
    */
    String getConnectionString();

    /**
    * Set additional parameters used when the database is created, as a
    * string of name=value pairs separated by semicolons.
    *
    * @param a_string  the creation string.
    * @see #getCreationString
    */
    void setCreationString( String a_string );

    /**
    * Get the additional creation parameters.
    *
    * @return  the creation string.
    * @see #setCreationString
    */
    String getCreationString();
}
