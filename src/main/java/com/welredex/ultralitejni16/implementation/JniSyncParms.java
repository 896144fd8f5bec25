package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.StreamHTTPParms;
import com.welredex.ultralitejni16.SyncObserver;
import com.welredex.ultralitejni16.SyncParms;
import com.welredex.ultralitejni16.SyncResult;
import com.welredex.ultralitejni16.ULjException;
import com.welredex.ultralitejni16.support.UtCommaListParser;

/**
 * Synchronization options. Each list setter keeps the raw string as given and also caches a parsed
 * form. Stream options live in a separate JniStreamHTTPParms or JniStreamHTTPSParms object.
 */
class JniSyncParms extends SyncParms
{
    // SyncParms values
    String _user_name;
    String _password;
    String _new_password;
    String _version;
    JniStreamHTTPParms    _stream_parms;
   
    SyncObserver        _observer;

    // These are derived from the provided values and cached.
    boolean             _upload_only;
    boolean             _download_only;
    boolean             _download_ack;
    boolean             _send_column_names;
    boolean             _ping_only;
    String[]            _auth_parms;
    String              _auth_parms_list;
    boolean             _keep_partial_download;
    boolean             _resume_partial_download;
    JrArray             _publications;
    String              _publications_list;
    String              _additional_parms;
    JrArray             _table_order;
    String              _table_order_string;
    int                 _liveness_timeout;

    JniSyncResult       _sync_result;

    /**
     * Liveness timeout in seconds. A value of 0 means wait indefinitely.
     */
    protected final static int DEFAULT_TIMEOUT = 240;
    /**
     * Limits applied by buildAuthParmsArray: at most 255 values, each cut to 21504 chars.
     */
    private final static int MAX_AUTH_PARMS = 255;
    private final static int MAX_AUTH_PARM_LEN = 21504;

    private static String SCRIPT_VERSION = "ScriptVersion";
    private static String MOBI_LINK_UID = "MobiLinkUid";
    private static String UPLOAD_ONLY = "UploadOnly";
    private static String TABLE_ORDER = "TableOrder";
    private static String SEND_COLUMN_NAMES = "SendColumnNames";
    private static String PUBLICATIONS = "Publications";
    private static String PING = "Ping";
    private static String MOBI_LINK_PWD = "MobiLinkPwd";
    private static String NEW_MOBI_LINK_PWD = "NewMobiLinkPwd";
    private static String DOWNLOAD_ONLY = "DownloadOnly";
    private static String AUTH_PARMS = "AuthParms";
    private static String SEND_DOWNLOAD_ACK = "SendDownloadACK";
    private static String STREAM = "Stream";
    private static String STREAM_HTTP = "http";
    private static String STREAM_HTTPS = "https";
    private static String CONTINUE_DOWNLOAD = "ContinueDownload";
    private static String KEEP_PARTIAL_DOWNLOAD = "KeepPartialDownload";
   
    // Method: JniSyncParms
    // Summary:
    // Instantiates a JniSyncParms object to be used in a synchronization.
    //
    // throws: ULjException if the stream type is not supported
    JniSyncParms() throws ULjException
    {
        // Defaults to an HTTP stream with no user name and no script version.
        this(HTTP_STREAM,null,null);
    }

    JniSyncParms(int streamType,
                 String userName,
                 String version) throws ULjException
    {
        _user_name = userName;
        _version = version;
        // Must be assigned before setStreamParms, which copies this value into the new stream
        // object.
        _liveness_timeout = DEFAULT_TIMEOUT;
        _additional_parms = null;
        _keep_partial_download = false;
        _resume_partial_download = false;

        setStreamParms(streamType);
    }
   
    /**
     * Splits authentication parameters, keeping blank entries. Null, empty, or a string that
     * yields no tokens gives null, never a zero-length array. Entries beyond 255 are dropped; for
     * example, 300 values give an array of 255 holding the first 255.
     */
    static String[] buildAuthParmsArray(String s) throws ULjException
    {
        String[] result = null;
        if(s != null)
        {
            JrArray parms = parseListKeepBlanks(s, MAX_AUTH_PARM_LEN);
            // An empty string yields no list at all.
            int n = (parms == null) ? 0 : parms.count();
            if(n == 0)
                result = null;
            else
            {
                if(n > MAX_AUTH_PARMS)
                    n = MAX_AUTH_PARMS;
                result = new String[n];
                for(int i=0;i < result.length; i++)
                    result[i] = (String)parms.elementAt(i);
            }
        }
        return result;
    }

    /**
     * Returns null for null or empty input. A non-empty string can still produce an empty JrArray,
     * which the setters convert to null.
     */
    private final JrArray parseList(String s) throws ULjException
    {
        JrArray result = null;
        if(s!= null && s.length() != 0)
        {
            result = new JrArray();
            UtCommaListParser parser = new UtCommaListParser(s);
            // 0 means another token is available
            while(parser.parseNextToken() == 0)
                result.append(parser.getToken());
        }
        return result;
    }
 
    /**
     * Each token longer than maxLen is truncated rather than rejected. For example, a 30000-char
     * value is kept as its first 21504 chars.
     */
    private static final JrArray parseListKeepBlanks(String in, int maxLen) throws ULjException
    {
        if((in == null) || (in.length() == 0))
            return null;
        JrArray result = new JrArray();
        UtCommaListParser parser = new UtCommaListParser(in);
        while(parser.parseNextBlankToken() == 0)
        {
            String val = parser.getToken();
            if(val.length() > maxLen)
                val = val.substring(0, maxLen);
            result.append(val);
        }
        return result;
    }

    /**
     * Any type other than HTTP_STREAM or HTTPS_STREAM is rejected as an invalid parameter carrying
     * the type value. Replacing the stream object drops its earlier settings except the timeout
     * copied below.
     */
    private void setStreamParms(int streamtype) throws ULjException
    {
        switch(streamtype)
        {
            case HTTP_STREAM:
                _stream_parms = new JniStreamHTTPParms();
                break;
            case HTTPS_STREAM:
                _stream_parms = new JniStreamHTTPSParms();
                break;
            default:
                JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER, streamtype);
        }
        // Keeps the stream's timeout equal to this object's current value.
        _stream_parms.setLivenessTimeout(_liveness_timeout);
    }

    //    
    //     The method 'toString' will return a string that contains all the the
    //     properties specified in the SyncParms class, as well as the contents
    //     of the StreamParms class.  This may be helpful during debugging.
    //
    //     @return The connection string.
    public String toString()
    {
        // Builds the option string in a fixed order: string options, boolean options, the
        // additional parameters, then the stream part last. The password and new password appear
        // in the result exactly as set.
        StringBuffer sb = new StringBuffer();
      
        // Append the Auth_Parms stuff
        JniSyncProfile.appendStringOption(sb, AUTH_PARMS, getAuthenticationParms());
   
        JniSyncProfile.appendStringOption(sb, SCRIPT_VERSION, getVersion());
        JniSyncProfile.appendStringOption(sb, PUBLICATIONS, getPublications());
        JniSyncProfile.appendStringOption(sb, NEW_MOBI_LINK_PWD, getNewPassword());
        JniSyncProfile.appendStringOption(sb, MOBI_LINK_PWD, getPassword());
        JniSyncProfile.appendStringOption(sb, MOBI_LINK_UID, getUserName());
        JniSyncProfile.appendStringOption(sb, TABLE_ORDER, getTableOrder());
      
        JniSyncProfile.appendBooleanOption(sb, SEND_DOWNLOAD_ACK, getAcknowledgeDownload());
        JniSyncProfile.appendBooleanOption(sb, DOWNLOAD_ONLY, isDownloadOnly());
        JniSyncProfile.appendBooleanOption(sb, UPLOAD_ONLY, isUploadOnly());
        JniSyncProfile.appendBooleanOption(sb, PING, isPingOnly());
        JniSyncProfile.appendBooleanOption(sb, SEND_COLUMN_NAMES, getSendColumnNames());
        JniSyncProfile.appendBooleanOption(sb, CONTINUE_DOWNLOAD, getResumePartialDownload());
        JniSyncProfile.appendBooleanOption(sb, KEEP_PARTIAL_DOWNLOAD, getKeepPartialDownload());

        // The "extra" parms list as passed in by the API
        if(_additional_parms != null)
        {
            sb.append(';');
            sb.append(_additional_parms);
        }

        sb.append(_stream_parms.toString());

        return sb.toString();
    }

    /**
     * Gets the additional parameters.
     */
    public String getAdditionalParms()
    {
        return _additional_parms;
    }

    /**
     * Sets the additional parameters.
     * @param s The additional parameters.
     */
    public void setAdditionalParms(String s) throws ULjException
    {
        _additional_parms = s;
    }

    /**
     * Gets the authentication parameter.
     */
    public String getAuthenticationParms()
    {
        return _auth_parms_list;
    }

    /**
     * Sets authentication parameters. This allows custom parameters to be
     * passed in during synchronization and can be used for custom
     * authentication schemes.
     * Longer parameters are truncated; at most 255 parameters are kept.
     *
     * @param s Authentication parameters.
     */
    public void setAuthenticationParms(String s) throws ULjException
    {
        // The raw string is kept for the getter and toString. The array is the parsed,
        // size-limited form.
        _auth_parms_list = s;
        _auth_parms = buildAuthParmsArray(s);
    }
   
    /**
     * Gets the download only parameter.
     * @return Download only parameter.
     */
    public boolean isDownloadOnly()
    {
        return _download_only;
    }

    /**
     * Sets synchronization to be download only.
     * @param downloadOnly  <Code>true</Code> specifies that synchronization
     * will only download data,
     * and <Code>false</Code> specifies a complete synchronization.
     */
    public void setDownloadOnly(boolean downloadOnly)
    {
        _download_only = downloadOnly;
    }

    /**
     * Gets the new password.
     */
    public String getNewPassword()
    {
        return _new_password;
    }

    /**
     * Sets a new password to change or use during synchronization.
     *
     * @param s The new password.
     */
    public void setNewPassword(String s)
    {
        _new_password = s;
    }

    /**
     * Gets the password.
     */
    public String getPassword()
    {
        return _password;
    }

    /**
     * Sets the password.
     * @param s The password.
     */
    public void setPassword(String s) throws ULjException
    {
        _password = s;
    }

    /**
     * Gets the ping only parameter.
     */
    public boolean isPingOnly()
    {
        return _ping_only;
    }

    /**
     * Sets this property to true for performing a test of the synchronization.
     * No synchronization is performed.
     * <Code> false </Code>  is the default.
     */
    public void setPingOnly(boolean pingOnly)
    {
        _ping_only = pingOnly;
    }

    /**
     * Gets the publication list.
     */
    public String getPublications()
    {
        return _publications_list;
    }

    public void setPublications(String s) throws ULjException
    {
        // The raw string is kept even when it parses to no entries. Only the cached list becomes
        // null.
        _publications_list = s;
       _publications = parseList(s);
       if(_publications != null && _publications.count() == 0)
            _publications = null;
    }

    /**
     * Gets the stream parameters for the synchronization connection.
     * @return The StreamHTTPParms object.
     * @see StreamHTTPParms
     */
    public StreamHTTPParms getStreamParms()
    {
        return _stream_parms;
    }

    /**
     * Sets the object that can monitor the progress of the synchronization,
     * and report on its status.
     * @param s  The SyncObserver instance.
     */
    public void setSyncObserver(SyncObserver s)
    {
        _observer = s;
    }

    /**
     * Gets the the object that can monitor the progress of the synchronization,
     * and report on its status.
     */
    public SyncObserver getSyncObserver()
    {
        return _observer;
    }

    /**
     * Gets the table upload order.
     */
    public String getTableOrder()
    {
        return _table_order_string;
    }

    /**
     * Sets the order of the tables to be uploaded.
     * The order is specified by a list of table names.
     */
    public void setTableOrder(String s) throws ULjException
    {
        // As with publications, an empty parse leaves _table_order null but keeps the raw string.
        _table_order_string = s;
        _table_order = parseList(s);
        if(_table_order != null && _table_order.count() == 0)
            _table_order = null;
    }

    /**
     * Gets the upload only parameter.
     */
    public boolean isUploadOnly()
    {
        return _upload_only;
    }

    /**
     * Sets synchronization to be upload only.
     * @param uploadOnly <Code>true</Code> specifies that synchronization will only upload data,
     *                   and <Code>false</Code> specifies a complete synchronization.
     */
    public void setUploadOnly(boolean uploadOnly)
    {
        _upload_only = uploadOnly;
    }

    /**
     * Gets the user name.
     */
    public String getUserName()
    {
        return _user_name;
    }

    /**
     * Sets the user name.
     * @param s The user name.
     */
    public void setUserName(String s)
    {
        _user_name = s;
    }

    /**
     * Gets the version.
     */
    public String getVersion()
    {
        return _version;
    }

    /**
     * Sets the version.
     * @param s The version.
     */
    public void setVersion(String s) throws ULjException
    {
        _version = s;
    }

    //
    // Property:  SyncResult
    //
    //  get
    //
    //    Returns the SyncResult object containing the results of the most
    //    recent synchronization.
    //
    //  write-permission
    //    no
    //
    public SyncResult getSyncResult()
    {
        return _sync_result;
    }

    /**
     * Gets the acknowledge download parameter.
     */
    public boolean getAcknowledgeDownload()
    {
        return _download_ack;
    }

    /**
     * Sets the acknowledgement parameter for the download synchronization. If
     * true, the client sends an acknowledgement to the server once the download
     * synchronization is received. The default is false.
     */
    public void setAcknowledgeDownload(boolean acknowledge)
    {
        _download_ack = acknowledge;
    }

    /**
     * Gets the liveness timeout.
     *
     * @return The number of seconds that the synchronization waits for a response
     * before canceling a synchronization in progress, or maintaining a HTTP stream for
     * a long time with no communication in between packets. If this property is 0 (zero),
     * synchronization will wait forever for a response.
     * The default is 240 seconds.
     */
    public int getLivenessTimeout()
    {
        return _liveness_timeout;
    }

    /**
     * Sets the liveness timeout for the synchronization.
     * The synchronization will cancel the operation if it waits for this
     * number of seconds without receiving a response from the server.
     * If set to  0 (zero), synchronization waits forever for a response, until
     * the synchronization is canceled.
     *
     * @param  timeout  The timeout in number of seconds that the synchronization will wait.
     */
    public void setLivenessTimeout(int timeout) throws ULjException
    {
        // Negative values raise IllegalArgumentException, not ULjException. Zero is accepted.
        if (timeout < 0)
            throw new IllegalArgumentException();
        // Both copies are updated so this object and the stream parameters report the same
        // timeout.
        _liveness_timeout = timeout;
        _stream_parms.setLivenessTimeout(timeout);
    }

    /**
     * Sets the SendColumnNames parameter.
     *
     * For internal use only
     * @param columnNames true if column names are sent in upload protocol.
     */
    public void setSendColumnNames(boolean columnNames)
    {
        _send_column_names = columnNames;
    }

    /**
     * Gets the SendColumnNames parameter.
     *
     * For internal use only
     */
    public boolean getSendColumnNames()
    {
        return _send_column_names;
    }

    /**
     * @see SyncParms#setKeepPartialDownload
     *
     */
    public void setKeepPartialDownload(boolean kpd)
    {
        _keep_partial_download = kpd;
    }

    /**
     * @see SyncParms#getKeepPartialDownload
     *
     */
    public boolean getKeepPartialDownload()
    {
        return _keep_partial_download;
    }

    /**
     * @see SyncParms#setResumePartialDownload
     *
     */
    public void setResumePartialDownload(boolean rpd)
    {
        _resume_partial_download = rpd;
    }

    /**
     * @see SyncParms#getResumePartialDownload
     *
     */
    public boolean getResumePartialDownload()
    {
        return _resume_partial_download;
    }
}
