package com.welredex.ultralitejni16;

import java.util.Date;

/**
* A connection to an UltraLite database.
*/
public interface Connection
{
    /**
    * The publication list naming all publications.
    */
    static final String SYNC_ALL = "*";

    /**
    * Encrypt the database with a new key.
    *
    * @param newKey  the new encryption key.
    * @throws ULjException  when the key cannot be changed.
    */
    void changeEncryptionKey( String newKey ) throws ULjException;

    /**
    * Write all committed changes to the database file.
    *
    * @throws ULjException  when the checkpoint fails.
    */
    void checkpoint() throws ULjException;

    /**
    * Commit the current transaction.
    *
    * @throws ULjException  when the commit fails.
    */
    void commit() throws ULjException;

    /**
    * Roll back the current transaction.
    *
    * @throws ULjException  when the rollback fails.
    * @see #commit
    */
    void rollback() throws ULjException;

    /**
    * Create a decimal number with a null value.
    *
    * @param precision  the number of digits, 1 to 255.
    * @param scale  the digits after the decimal point, 0 to precision.
    * @return  the decimal number.
    * @throws ULjException  when precision or scale is out of range.
    */
    DecimalNumber createDecimalNumber( int precision, int scale ) throws ULjException;

    /**
    * Create a decimal number with a value.
    *
    * @param precision  the number of digits, 1 to 255.
    * @param scale  the digits after the decimal point, 0 to precision.
    * @param value  the value, as a string.
    * @return  the decimal number.
    * @throws ULjException  when an argument is not valid.
    */
    DecimalNumber createDecimalNumber( int precision, int scale, String value ) throws ULjException;

    /**
    * Create the parameters for a synchronization over HTTP.
    *
    * Same as {@code createSyncParms( SyncParms.HTTP_STREAM, user_name, password )}.
    *
    * @param user_name  the Mobile Link user name.
    * @param password  despite its name, the synchronization script version
    *                  (see {@link SyncParms#setVersion}); set the password
    *                  with {@link SyncParms#setPassword}.
    * @return  the synchronization parameters.
    * @throws ULjException  when an argument is empty or longer than 128 characters.
    */
    SyncParms createSyncParms( String user_name, String password ) throws ULjException;

    /**
    * Create the parameters for a synchronization.
    *
    * @param protocol  {@link SyncParms#HTTP_STREAM} or {@link SyncParms#HTTPS_STREAM}.
    * @param user_name  the Mobile Link user name.
    * @param password  despite its name, the synchronization script version
    *                  (see {@link SyncParms#setVersion}); set the password
    *                  with {@link SyncParms#setPassword}.
    * @return  the synchronization parameters.
    * @throws ULjException  when an argument is not valid or the connection is released.
    */
    SyncParms createSyncParms( int protocol, String user_name, String password ) throws ULjException;

    /**
    * Create a UUID value holding a newly generated UUID.
    *
    * @return  the UUID value.
    * @throws ULjException  when the value cannot be created.
    */
    UUIDValue createUUIDValue() throws ULjException;

    /**
    * Release this connection and delete the database.
    *
    * @throws ULjException  when the database cannot be dropped.
    */
    void dropDatabase() throws ULjException;

    /**
    * Get information about the database.
    *
    * @return  the database information.
    * @throws ULjException  when it cannot be read.
    */
    DatabaseInfo getDatabaseInfo() throws ULjException;

    /**
    * Get a database property.
    *
    * "page_size" and "database_name" are understood besides the database's own names.
    *
    * @param property_name  the property name.
    * @return  the property value.
    * @throws ULjException  when the property is unknown.
    */
    String getDatabaseProperty( String property_name ) throws ULjException;

    /**
    * Get the time of the last download for a Mobile Link user.
    *
    * @param user_name  the Mobile Link user name.
    * @return  the time of the last download.
    * @throws ULjException  when it cannot be read.
    * @see #resetLastDownloadTime
    */
    Date getLastDownloadTime( String user_name ) throws ULjException;

    /**
    * Reset the time of the last download for a Mobile Link user,
    * so that the next synchronization downloads all rows.
    *
    * @param user_name  the Mobile Link user name.
    * @throws ULjException  when it cannot be reset.
    * @see #getLastDownloadTime
    */
    void resetLastDownloadTime( String user_name ) throws ULjException;

    /**
    * Get the warning of the last operation.
    *
    * @return  the warning; its SQL code is 0 when there was none.
    */
    SQLInfo getLastWarning();

    /**
    * Get the last value inserted into an autoincrement column.
    *
    * @return  the last identity value.
    */
    long getLastIdentity();

    /**
    * Get a database option.
    *
    * @param option_name  the option name.
    * @return  the option value.
    * @throws ULjException  when the option is unknown.
    * @see #setOption
    */
    String getOption( String option_name ) throws ULjException;

    /**
    * Set a database option.
    *
    * @param option_name  the option name.
    * @param new_value  the new value.
    * @throws ULjException  when the option cannot be set.
    * @see #getOption
    */
    void setOption( String option_name, String new_value ) throws ULjException;

    /**
    * Set the database id, the global_database_id option.
    *
    * @param id  the database id.
    * @throws ULjException  when it cannot be set.
    */
    void setDatabaseId( int id ) throws ULjException;

    /**
    * Get the state of the connection.
    *
    * @return  1 when the connection can be used, 0 otherwise.
    * @throws ULjException  not thrown.
    */
    byte getState() throws ULjException;

    /**
    * Prepare a SQL statement.
    *
    * @param sql  the SQL statement, with ? for its parameters.
    * @return  the prepared statement.
    * @throws ULjException  when the statement is not valid.
    */
    PreparedStatement prepareStatement( String sql ) throws ULjException;

    /**
    * Release this connection. It can not be used afterwards.
    *
    * @throws ULjException  when it is already released.
    */
    void release() throws ULjException;

    /**
    * Set the observer for monitoring synchronization progress on this connection.
    *
    * @param observer  the observer, or null for none.
    * @see #getSyncObserver
    */
    void setSyncObserver( SyncObserver observer );

    /**
    * Get the observer set with {@link #setSyncObserver}.
    *
    * @return  the observer, or null.
    */
    SyncObserver getSyncObserver();

    /**
    * Get the result of the last synchronization.
    *
    * @return  the synchronization result.
    */
    SyncResult getSyncResult();

    /**
    * Synchronize the database with a Mobile Link server.
    *
    * @param synch_parms  the synchronization parameters.
    * @throws ULjException  when the synchronization fails or synch_parms is null.
    * @see #createSyncParms
    */
    void synchronize( SyncParms synch_parms ) throws ULjException;

    /**
    * Roll back the data kept from a failed partial download.
    *
    * @throws ULjException  when it cannot be rolled back.
    * @see SyncParms#setKeepPartialDownload
    */
    void rollbackPartialDownload() throws ULjException;

    /**
    * Validate the database.
    *
    * @param flags  what to validate.
    * @param progress_listener  called as the validation goes on, or null.
    * @param owner  the table to validate, or null for all.
    * @throws ULjException  when the database is not valid.
    */
    void validateDatabase( int flags, ValidateDatabaseProgressListener progress_listener, String owner ) throws ULjException;

    /**
    * Register for a database event.
    *
    * @param event_type  the event type, such as {@link ULjEvent#TABLE_MODIFIED_EVENT}.
    * @param event_name  the object of the event, such as the table name.
    * @throws ULjException  when the registration fails.
    * @see #waitForEvent
    */
    void registerForEvent( short event_type, String event_name ) throws ULjException;

    /**
    * Unregister from a database event.
    *
    * @param event_type  the event type.
    * @param event_name  the object of the event.
    * @throws ULjException  when it was not registered.
    * @see #registerForEvent
    */
    void unregisterForEvent( short event_type, String event_name ) throws ULjException;

    /**
    * Wait for a database event registered with {@link #registerForEvent}.
    *
    * @param timeout  the time to wait, in milliseconds.
    * @return  the event, or null when no known event was received.
    * @throws ULjException  when the wait fails.
    */
    ULjEvent waitForEvent( int timeout ) throws ULjException;

    /**
    * Cancel a wait in {@link #waitForEvent}.
    *
    * @throws ULjException  when it cannot be cancelled.
    */
    void cancelWaitForEvent() throws ULjException;
}
