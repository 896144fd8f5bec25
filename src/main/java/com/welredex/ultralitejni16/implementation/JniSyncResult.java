/*
 * Holds the outcome of one synchronization as a set of counters, flags and messages. Package code
 * fills some of them through setters, and callers read them all through the public getters
 * required by SyncResult. The constructor runs reset, so a new object reports zero counts, false
 * flags and null strings until a setter runs. Setters store values as given, with no range or sign
 * checks. The two flag setters take no argument and can only switch their flag on. Since reset is
 * private and runs only from the constructor, a flag once set stays set for the object's lifetime.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.SyncResult;

final class JniSyncResult extends SyncResult
{
    private int _auth_value;

    private int _auth_status;

    private String _auth_info;

    private boolean _ignored_rows;

    private int _error_code;

    private String _error_message;

    /**
     * Byte and row counters are long rather than int, so totals beyond Integer.MAX_VALUE, about
     * 2.1 billion, fit without wrapping.
     */
    private long _received_byte_count;

    private long _sent_byte_count;

    private boolean _upload_OK;

    private long _total_download_row_count;

    private long _received_deletes;
    
    private long _received_ignored_deletes;
    
    private long _received_ignored_updates;
    
    private long _received_inserts;    
    
    private long _received_truncate_deletes;
    
    private long _received_updates;
    
    private long _received_rows;
    
    private long _sent_deletes;
    
    private long _sent_inserts;
    
    private long _sent_updates;
    
    private int _total_tables;
    
    private String _table_name;
    
    private int _synced_tables;
    
    private boolean _partial_download_retained;

    public JniSyncResult()
    {
        reset();
    }

    /**
     * Gives every field except _total_download_row_count an explicit default; that field keeps
     * Java's default of 0 for a long, so getTotalDownloadRowCount also starts at 0.
     */
    private final void reset()
    {
        _auth_status = 0;
        _auth_value = 0;
        _auth_info = null;
        _ignored_rows = false;
        _error_code = 0;
        _error_message = null;
        _received_byte_count = 0;
        _sent_byte_count = 0;
        _upload_OK = false;
        _received_deletes = 0;
        _received_ignored_deletes = 0;
        _received_ignored_updates = 0;
        _received_inserts = 0;
        _received_truncate_deletes = 0;
        _received_updates = 0;
        _received_rows = 0;
        _sent_deletes = 0;
        _sent_inserts = 0;
        _sent_updates = 0;
        _total_tables = 0;
        _table_name = null;
        _synced_tables = 0;
        _partial_download_retained = false;
    }

    void setAuthStatus(int auth_status)
    {
        _auth_status = auth_status;
    }

    void setAuthValue(int auth_value)
    {
        _auth_value = auth_value;
    }

    void setIgnoredRows()
    {
        _ignored_rows = true;
    }

    void setReceivedByteCount(long received_byte_count)
    {
        _received_byte_count = received_byte_count;
    }

    void setSentByteCount(long sent_byte_count)
    {
        _sent_byte_count = sent_byte_count;
    }

    /**
     * The error code and message are set by separate calls, so either can be set without the
     * other; after only setStreamErrorCode(5), the code is 5 while the message stays null.
     */
    void setStreamErrorCode(int stream_error_code)
    {
        _error_code = stream_error_code;
    }

    void setStreamErrorMessage(String stream_error_message)
    {
        _error_message = stream_error_message;
    }

    void setUploadOK()
    {
        _upload_OK = true;
    }

    // ************************************
    // Implementation of abstract class
    // ************************************

    public String getAuthMessage()
    {
        return _auth_info;
    }

    public int getAuthStatus()
    {
        return _auth_status;
    }

    public int getAuthValue()
    {
        return _auth_value;
    }

    public boolean getIgnoredRows()
    {
        return _ignored_rows;
    }

    public long getReceivedByteCount()
    {
        return _received_byte_count;
    }

    public long getSentByteCount()
    {
        return _sent_byte_count;
    }

    /**
     * Returns 0 until setStreamErrorCode is called, because reset sets the code to 0.
     */
    public int getStreamErrorCode()
    {
        return _error_code;
    }

    public String getStreamErrorMessage()
    {
        return _error_message;
    }

    public boolean isUploadOK()
    {
        return _upload_OK;
    }
    
    /**
     * The following getter methods return the stored synchronization statistics.
     * 
     * @return
     *         The value previously stored.
     *
     */
    public long getReceivedRowCount() { return _received_rows; }
    public long getReceivedDeletes() { return _received_deletes; }
    public long getReceivedIgnoredDeletes() { return _received_ignored_deletes; }
    public long getReceivedIgnoredUpdates() { return _received_ignored_updates; }
    public long getReceivedInserts() { return _received_inserts; }
    public long getReceivedTruncateDeletes() { return _received_truncate_deletes; }
    public long getReceivedUpdates() { return _received_updates; }
    public long getSentDeletes() { return _sent_deletes; }
    public long getSentInserts() { return _sent_inserts; }
    public long getSentUpdates() { return _sent_updates; }
    public long getTotalDownloadRowCount() { return _total_download_row_count; }
    /**
     * Null after construction, because reset clears _table_name.
     */
    public String getCurrentTableName() { return _table_name; } 
    public int getTotalTableCount() { return _total_tables; }
    public int getSyncedTableCount() { return _synced_tables; }
    public boolean getPartialDownloadRetained() { return _partial_download_retained; }    
}
