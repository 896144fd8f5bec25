package com.welredex.ultralitejni16;

/**
 * Used for reporting the results of synchronization.
 */
public abstract class SyncResult
{
    //
    // declare status codes for authentication status
    //
    public interface AuthStatusCode
    {
        static final int UNKNOWN                 = 0;
        static final int VALID                   = 1;
        static final int VALID_BUT_EXPIRES_SOON  = 2;
        static final int EXPIRED                 = 3;
        static final int INVALID                 = 4;
        static final int IN_USE                  = 5;
    }

    //
    // Get the authentication status.
    //
    // Returns an integer code indicating the status of the authentication at the remote.
    // You can use the codes to construct a User Friendly Message to a calling application or user.
    public abstract int getAuthStatus();

    //
    // Get the authentication status value as provided by the authenticate_user,
    // authenticate_user_hashed or authenticate_parameters event.
    //
    // Returns the authentication status value stored in the log file after the upload is processed.
    public abstract int getAuthValue();

    //
    // Get the authentication status message.
    //
    // Returns a readable string from some mapping of authentication language code
    // or from the ml_username table. If no authentication message has been given,
    // an empty string is returned.
    // You can use use the codes to construct a User Friendly Message to a calling application or user.
    //
    public abstract String getAuthMessage();

    //
    // INDICATES WHETHER OR NOT THE UPLOAD WAS SUCCESSFUL.
    //
    public abstract boolean isUploadOK();

    //
    // Gets the number of insert operations received from the remote in this
    // synchronization. This quantity represents the number of rows inserted to
    // consolidated table.
    //
    public abstract long getReceivedInserts();

    //
    // Gets the number of delete operations received from the remote in this
    // synchronization.  This quantity represents the number of rows deleted to consolidated table.
    //
    public abstract long getReceivedDeletes();

    //
    // Gets the number of update operations received from the remote in this
    // synchronization. This quantity represents the number of rows updated to consolidated table.
    //
    public abstract long getReceivedUpdates();

    //
    // Gets the number of delete operations received from the remote in this
    // synchronization the effect of which is a truncate of the whole table.
    //
    public abstract long getReceivedTruncateDeletes();

    //
    // Gets the number of delete operations that were ignored in this
    // synchronization.  This is normally because of an update conflict.
    //
    public abstract long getReceivedIgnoredDeletes();

    //
    // Gets the number of update operations that were ignored in this
    // synchronization.  This is normally because of an update conflict.
    //
    public abstract long getReceivedIgnoredUpdates();

    //
    // Get the number of insert operations sent to the remote in this
    // synchronization.  This quantity represents the number of rows inserted to a consolidated database.
    //
    public abstract long getSentInserts();

    //
    // Get the number of delete operations sent to the remote in this
    // synchronization.  This quantity represents the number of rows deleted to a consolidated database.
    //
    public abstract long getSentDeletes();

    //
    // Get the number of update operations sent to the remote in this
    // synchronization.  This quantity represents the number of rows updated to a consolidated database.
    //
    public abstract long getSentUpdates();

    //
    // Returns the number of bytes sent to the server.
    // 
    public abstract long getSentByteCount();

    //
    // getReceivedByteCount returns the number of bytes received from
    // the server.
    // 
    public abstract long getReceivedByteCount();

    //
    // getStreamErrorCode returns the error code of the stream if any occured
    // during the synchronization.
    //
    public abstract int getStreamErrorCode(); 

    //
    // getStreamErrorMessage returns the error message of the stream.  If 
    // an error occurs prior to the stream being allocated, e.g. low on memory,
    // the message may be empty.
    //
    public abstract String getStreamErrorMessage(); 

    //
    // Gets the total number of rows that were downloaded during synchronization. 
    // The total counts delete operations, update operations and insert operations.
    //
    public abstract long getReceivedRowCount(); 

    //
    // Get a value indicating, since the previous synchronization, if rows were ignored because they generated constraint violation error.
    //
    public abstract boolean getIgnoredRows();

    //
    // Get the current downloaded table name.
    //
    public abstract String getCurrentTableName(); 

    //
    // Get the total number of rows that were downloaded during synchronization.  The total counts delete operations, update operations and insert operations.
    //
    public abstract long getTotalDownloadRowCount(); 

    //
    // Get the total number of tables that will be downloaded from the server for this sync. Returns -1 if this number cant be determined.
    //
    public abstract int getTotalTableCount(); 

    //
    // Get the total number of tables already synced during this sync
    //
    public abstract int getSyncedTableCount();

    //
    // If the download was not acknowledged this will return true, indicating
    // that the download is (possibly) still present in the database. Note that
    // when resuming a previously partial download this will still return true if
    // it did not complete this time. If download has been disabled, the value
    // returned is not valid.
    //
    public abstract boolean getPartialDownloadRetained(); 

}
