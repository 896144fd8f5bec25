package com.welredex.ultralitejni16;

/**
* Used for SyncParms objects in UltraLite synchronization.
*/
public interface StreamHTTPParms
{
    /**
    * Set the name or IP Address for the server to which the SQL Anywhere UltraLite Client will synchronize the databases.
    *
    * @param a_host    the name or IP Address for the server.
    * @see #getHost
    */
    void setHost( String a_host );

    /**
    * The name or IP Address or the remote server to be used for the synchronization.
    *
    * @return  host name, or empty string.
    * @see #setHost
    */
    String getHost();

    /**
    * Set the port number for the server to which the SQL Anywhere UltraLite Client will synchronize the databases.
    *
    * @param a_port    the port number for the server.
    * @see #getPort
    */
    void setPort( int a_port );

    /**
    * The port number or the remote server to be used for the synchronization.
    *
    * @return  port number, or -1.
    * @see #setPort
    */
    int getPort();

    /**
    * Set the url suffix for the server to which the SQL Anywhere UltraLite Client will synchronize the databases.
    *
    * @param a_suffix    the url suffix for the server.
    * @see #getURLSuffix
    */
    void setURLSuffix( String a_suffix );


    /**
    * The URL suffix of the remote server to be used for the synchronization.
    *
    * @return  URL Suffix.
    * @see #setURLSuffix
    */
    String getURLSuffix();

    /**
    * Used by streams for buffering output.
    * Set the size of the send buffer, in bytes.
    * A buffer of this size is used for storing outgoing data for the network transport.
    * The default buffer size is 2 Kb.
    *
    * @param a_size    the size of the output buffer (in bytes).
    * @see #getOutputBufferSize
    */
    void setOutputBufferSize( int a_size );

    /**
    * Returns the size of the output buffer for buffered streams.
    * This value defaults to 2048 bytes (2 Kb).
    *
    * @return  the size of the buffered output buffer for the network transport.
    * @see #setOutputBufferSize
    */
    int getOutputBufferSize();

    /**
    * If an error occurs during sychronization, specifies whether or not it is permitted to use a previously downloaded partial view of the database.
    *
    * The default setting is for restart to be enabled.
    *
    * @param a_restart  true to permit restart of the previously downloaded data.
    * @see #isRestartable
    */
    void setRestartable( boolean a_restart );

    /**
    * Returns true if restart is permitted in the case of an error, using a previously downloaded partial view of the database.  Note however the subsequent resource from which data is downloaded must, when aggregated with the previously downloaded data, result in the subscription state again being that which would result from synchronizing that subscription.
    *
    * The default setting is for restart to be enabled.
    *
    * @return  true to permit restart of the previously downloaded data.
    * @see #setRestartable
    */
    boolean isRestartable();

    /**
    * Enable zlib compression of application data exchanged with the Mobile Link server.  False by default.
    *
    * @param a_enable  true if compression is to be enabled for the sync parms.
    * @see #zlibCompressionEnabled
    */
    void setZlibCompression( boolean a_enable );

    /**
    * Return true if zlib compression of application data exchanged with the Mobile Link server is enabled.
    *
    * @return  true if compression is enabled for the sync parms.
    * @see #setZlibCompression
    */
    boolean zlibCompressionEnabled();

    /**
    * Window-size to use when decompressing application data received from the server. Only valid if zlibCompression is enabled.
    * This value needs to be able to hold both compressed and uncompressed data. Must be between 64K and 1M bytes.
    *
    * @param a_size  The window-size for downloads
    * @see #setZlibUploadWindowSize
    */
    void setZlibDownloadWindowSize( int a_size );

    /**
    * Window-size to use when compressing application data sent to the server. Only valid if zlibCompression is enabled.
    * This value needs to be able to hold both compressed and uncompressed data. Must be between 64K and 1M bytes.
    *
    * @param a_size  The window-size for uploads
    * @see #setZlibDownloadWindowSize
    */
    void setZlibUploadWindowSize( int a_size );

    /**
    * Set the public key to use for HTTP end to end encryption.
    *
    * @param a_set  The public key string, in base64.
    * @see #getE2eePublicKey
    */
    void setE2eePublicKey( String a_set );

    /**
    * Returns the public key in use for HTTP end to end encryption.
    *
    * @return  The public key string, in base64.
    * @see #setE2eePublicKey
    */
    String getE2eePublicKey();

    /**
    * Get any extra parameters specified with setExtraParameters.
    *
    * @return  Extra parameters that have been sent via setExtraParameters.
    * @see #setExtraParameters
    */
    String getExtraParameters();

    /**
    * Provide extra key=value parameters to be sent to the server. This string is formatted in an HTTP-style query format, e.g. key1=value1&key2=value2...
    *
    * @param a_params Extra parameters.
    * @see #getExtraParameters
    */
    void setExtraParameters( String a_params );
}
