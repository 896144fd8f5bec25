package com.welredex.ultralitejni16;

/**
* Used for UltraLite synchronization.
* Specify the parameters to be used to set up a synchronization stream.
*/
public abstract class SyncParms
{
    //
    //  Network protocols available for synchronization.
    //  Only network protocol enabled in the ultralite engine can be used.
    //
    public static final int HTTP_STREAM = 0;    /**< HTTP stream > **/
    public static final int HTTPS_STREAM = 1;    /**< HTTPS stream > **/

    /**
    * The parameter string used for authentication.
    *
    * The user information may be sent to the server, and there is no constraints on the contents of the string.
    *
    * The default value is an empty string.
    *
    * @param a_parms  authentication information.
    * @see #getAuthenticationParms
    */
    public abstract void setAuthenticationParms( String a_parms ) throws ULjException;

    /**
    * Get the authentication parameters.
    *
    * @return  the authentication parameters.
    */
    public abstract String getAuthenticationParms();

    /**
    * The user name used to identify the site to the Mobile Link server.
    *
    * It corresponds to the ml_username connection-style parameter. The user name is encrypted in transit. This parameter is required for all network protocols.
    *
    * @param a_name  The user name used to identify the site to the Mobile Link server.
    * @see #getUserName
    */
    public abstract void setUserName( String a_name ) throws ULjException;

    /**
    * Get the user name used to identify the site to the Mobile Link server.
    *
    * It corresponds to the ml_username connection-style parameter. The user name is encrypted in transit. This parameter is required for all network protocols.
    *
    * @return  The user name used to identify the site to the Mobile Link server.
    * @see #setUserName
    */
    public abstract String getUserName();

    /**
    * The password used to identify the site to the Mobile Link server.
    *
    * If you do not set this property, the synchronization password is set to the value of the ul_password connection parameter. This password is encrypted in transit. The default is no password.
    *
    * @param a_passwd  password used to identify the site to the Mobile Link server.
    * @see #getPassword
    */
    public abstract void setPassword( String a_passwd ) throws ULjException;

    /**
    * Get the password used to identify the site to the Mobile Link server.
    *
    * @return  password used to identify the site to the Mobile Link server.
    * @see #setPassword
    */
    public abstract String getPassword();

    /**
    * The new password to assign to the Mobile Link user.
    *
    * If this property is set, the password value in the database is changed to the new value after a successful synchronization. This password is encrypted in transit. The default is no password.
    *
    * @param a_passwd  new password to assign to the Mobile Link user.
    * @see #getNewPassword
    */
    public abstract void setNewPassword( String a_passwd );

    /**
    * The new password to assign to the Mobile Link user.
    *
    * If this property is set, the password value in the database is changed to the new value after a successful synchronization.
    *
    * @return  new password to assign to the Mobile Link user.
    * @see #setNewPassword
    */
    public abstract String getNewPassword();

    /**
    * Specifies additional parameters for your implementation.
    *
    * There are no constraints on its use. There is no default value.
    *
    * @param a_parms  additional parameters for your implementation.
    * @see #getAdditionalParms
    */
    public abstract void setAdditionalParms( String a_parms ) throws ULjException;

    /**
    * Get the additional parameters.
    *
    * @return  the parameters set with {@link #setAdditionalParms}.
    * @see #setAdditionalParms
    */
    public abstract String getAdditionalParms();

    /**
    * The version string used to identify the synchronization version for Mobile Link.
    *
    * This string identifies the synchronization scripts to use in a consolidated database. It corresponds to the ml_version connection-style parameter. If you do not provide a value, the default value is the empty string.
    *
    * @param a_version  synchronization version.
    * @see #getVersion
    */
    public abstract void setVersion( String a_version ) throws ULjException;

    /**
    * The version string used to identify the synchronization version.
    *
    * This string identifies the synchronization scripts to use in a consolidated database. It corresponds to the ml_version connection-style parameter. If you do not provide a value, the default value is the empty string.
    *
    * @return  synchronization version.
    * @see #setVersion
    */
    public abstract String getVersion();

    /**
    * Specifies a list of publications for which to send upload data.
    *
    * This parameter is ignored during a download-only synchronization. Specifying a list of publications for which to upload is equivalent to using the GRANT CONSOLIDATE statement, then requesting an upload of table schema and data. The syntax of this string is a comma-separated list of table names. A parameter of '*' implies all publications and '' implies no publications. If a table appears in multiple publications, but only some of them are specified in this connection parameter, only the specified publication information is uploaded. If you specify a new user in this connection parameter, synchronization does not complete unless there are already publications for the new user in the consolidated database, or you combine this option with CREATE SYNCHRONIZATION USER.
    *
    * @param a_publications  A list of publications for which to send upload data.
    * @see #getPublications
    */
    public abstract void setPublications( String a_publications ) throws ULjException;

    /**
    * The list of publications from which to synchronize.
    *
    * Note that this parameter is semantically different from the publications parameter in consolidated synchronization. In remote synchronization, the publications parameter specifies which subscriptions are to be synchronized. In consolidated synchronization, the publications parameter specifies what data to upload and is limited to CREATE SYNCHRONIZATION USER or CREATE SYNCHRONIZATION SUBSCRIPTION (for zero-latency synchronization). The syntax of this string is a comma-separated list of subscription names. A parameter of '*' implies all subscriptions, and '' (default) implies no subscription.
    *
    * @return  A list of publications for which to upload data.
    * @see #setPublications
    */
    public abstract String getPublications();

    /**
    * The amount of time in seconds that the UltraLite client waits for an acknowledgment from the synchronization server.
    *
    * The default value is 30 seconds. This parameter should be set to less than the HTTP liveness parameter on your server and web browser.
    *
    * @param a_time  the amount of time in seconds that the UltraLite client waits for an acknowledgment from the synchronization server.
    * @see #getLivenessTimeout
    */
    public abstract void setLivenessTimeout( int a_time ) throws ULjException;

    /**
    * The amount of time in seconds that the UltraLite client waits for an acknowledgment from the synchronization server.
    *
    * The default value is 30 seconds.
    *
    * @return  the amount of time in seconds that the UltraLite client waits for an acknowledgment from the synchronization server.
    * @see #setLivenessTimeout
    */
    public abstract int getLivenessTimeout();

    /**
    * Synchronize tables in a specified order.
    *
    * The order in which the tables are synchronized. If empty, synchronization is performed in reverse definition order.
    *
    * @param a_order   Synchronize tables in order.
    * @see #getTableOrder
    */
    public abstract void setTableOrder( String a_order ) throws ULjException;

    /**
    * Synchronize tables in a specified order.
    *
    * The order in which the tables are synchronized. If empty, synchronization is performed in reverse definition order.
    *
    * @return   Synchronize tables in order.
    * @see #setTableOrder
    */
    public abstract String getTableOrder();

    /**
    * Specify that column names are to be sent to Mobile Link.  In remote synchronization, the column names (as opposed to positions) cannot normally be sent to Mobile Link.  If the schema is too big for the network resources, it may be necessary to use this option.  Logical conflict resolution, Mobile Link filters, and Mobile Link scripts that require column names will, however, not work.  The syntax is sendColumnNames=true.
    *
    * @param a_send    Indicates whether or not column names are to be sent to Mobile Link.
    * @see #getSendColumnNames
    */
    public abstract void setSendColumnNames( boolean a_send );

    /**
    * Whether or not the column names (as opposed to positions) are to be sent to Mobile Link.
    *
    * @return    true if the column names (as opposed to positions) are to be sent to Mobile Link.
    * @see #setSendColumnNames
    */
    public abstract boolean getSendColumnNames();

    /**
    * Specify that only an upload is to be performed.  Changes are not downloaded from the remote databases.
    *
    * The default is false.
    *
    * @param a_upload  Indicates whether or not only an upload will be performed.
    * @see #isUploadOnly
    */
    public abstract void setUploadOnly( boolean a_upload );

    /**
    * Specify that only an upload is to be performed.  Changes are not downloaded from the remote databases.
    *
    * The default is false.
    *
    * @return     Indicates whether or not only an upload will be performed.
    * @see #setUploadOnly
    */
    public abstract boolean isUploadOnly();

    /**
    * Specify that only a download is to be performed.  Changes are not uploaded to the remote databases.
    *
    * The default is false.
    *
    * @param a_download  Indicates whether or not only a download will be performed.
    * @see #isDownloadOnly
    */
    public abstract void setDownloadOnly( boolean a_download );

    /**
    * Specify that only a download is to be performed.  Changes are not uploaded to the remote databases.
    *
    * The default is false.
    *
    * @return     Indicates whether or not only a download will be performed.
    * @see #setDownloadOnly
    */
    public abstract boolean isDownloadOnly();

    /**
    * Specify that only a connection is to be made and no synchronization done.
    *
    * The default is false.
    *
    * @param a_ping    Indicates whether or not on connection will be made.
    * @see #isPingOnly
    */
    public abstract void setPingOnly( boolean a_ping );

    /**
    * Specify that only a connection is to be made and no synchronization done.
    *
    * The default is false.
    *
    * @return    Indicates whether or not on connection will be made.
    * @see #setPingOnly
    */
    public abstract boolean isPingOnly();

    /**
    * Specify whether downloaded data is acknowledged before being committed to the local database.
    * The default is to acknowledge downloads.    This setting has no effect in a download-only synchronization.
    *
    * @param a_what    Indicates whether or not downloaded data is acknowledged before being committed to the local database.
    * @see #getAcknowledgeDownload
    */
    public abstract void setAcknowledgeDownload( boolean a_what );

    /**
    * Whether downloaded data is acknowledged before being committed to the local database.
    * The default is to acknowledge downloads.    This setting has no effect in a download-only synchronization.
    *
    * @return     Indicates whether or not downloaded data is to be acknowledged before being committed to the local database.
    * @see #setAcknowledgeDownload
    */
    public abstract boolean getAcknowledgeDownload();

    /**
    * Keep partially downloaded data after a failed download.  That is, the data is downloaded, but the downloaded data is not committed.  This data is kept in a separate part of the database.  Thus, only new downloaded data need be downloaded after a failed download.
    *
    * The default is false.
    *
    * @param a_keep_partial  If true, keep the partially downloaded data after a failed download.
    * @see #getKeepPartialDownload
    */
    public abstract void setKeepPartialDownload( boolean a_keep_partial ) throws ULjException;

    /**
    * The default is false.
    *
    * @return      Indicates whether or not partially downloaded data is to be kept after a failed download.
    * @see #setKeepPartialDownload
    */
    public abstract boolean getKeepPartialDownload();

    /**
    * Resume partially downloaded data after a previous failed download.  That is, download the remaining data to complete synchronization of this sync profile.  The partially downloaded data is stored in a separate part of the database so that it need not be re-downloaded.
    *
    * The default is false.
    *
    * @param a_resume      If true, resume the failed partial download.
    * @see #getResumePartialDownload
    */
    public abstract void setResumePartialDownload( boolean a_resume ) throws ULjException;

    /**
    * The default is false.
    *
    * @return      Indicates whether or not partially downloaded data is to be resumed after a previous failed download.
    * @see #setResumePartialDownload
    */
    public abstract boolean getResumePartialDownload();


    /**
    * Set the observer for monitoring synchronization progress.
    *
    * @param a_observer    the observer.
    * @see #getSyncObserver
    */
    public abstract void setSyncObserver( SyncObserver a_observer );
    public abstract SyncObserver getSyncObserver();

    /**
    * Return the {@link com.welredex.ultralitejni16.SyncResult} object, for reading the results of the last
    * synchronization which used this {@link com.welredex.ultralitejni16.SyncParms} object.
    *
    * @return  The synchronzation result.
    * @see SyncObserver#syncProgress
    */
    public abstract SyncResult getSyncResult();

    /**
    * Returns a {@link com.welredex.ultralitejni16.StreamHTTPParms} to configure HTTP stream synchronization.
    *
    * @return  stream configuration
    */
    public abstract StreamHTTPParms getStreamParms();
}
