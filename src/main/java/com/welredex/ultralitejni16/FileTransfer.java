package com.welredex.ultralitejni16;

/**
* Transfers a file between the device and a Mobile Link server.
*/
public interface FileTransfer
{
    /**
    * Download the file from the server.
    *
    * @return  true when the transfer succeeded.
    * @throws ULjException  when the authentication or the stream failed.
    */
    boolean downloadFile() throws ULjException;

    /**
    * Download the file from the server, reporting progress.
    *
    * @param listener  called as the transfer goes on.
    * @return  true when the transfer succeeded.
    * @throws ULjException  when the authentication or the stream failed.
    */
    boolean downloadFile( FileTransferProgressListener listener ) throws ULjException;

    /**
    * Upload the file to the server.
    *
    * @return  true when the transfer succeeded.
    * @throws ULjException  when the authentication or the stream failed.
    */
    boolean uploadFile() throws ULjException;

    /**
    * Upload the file to the server, reporting progress.
    *
    * @param listener  called as the transfer goes on.
    * @return  true when the transfer succeeded.
    * @throws ULjException  when the authentication or the stream failed.
    */
    boolean uploadFile( FileTransferProgressListener listener ) throws ULjException;

    /**
    * Set the name of the file on the server.
    *
    * @param server_file_name  the file name; not null.
    * @throws IllegalArgumentException  when server_file_name is null.
    * @throws ULjException  when it cannot be set.
    * @see #getServerFileName
    */
    void setServerFileName( String server_file_name ) throws ULjException;

    /**
    * Get the name of the file on the server.
    *
    * @return  the file name.
    * @see #setServerFileName
    */
    String getServerFileName();

    /**
    * Set the name of the file on the device; by default, the server's name.
    *
    * @param local_file_name  the file name.
    * @see #getLocalFileName
    */
    void setLocalFileName( String local_file_name );

    /**
    * Get the name of the file on the device.
    *
    * @return  the file name.
    * @see #setLocalFileName
    */
    String getLocalFileName();

    /**
    * Set the folder of the file on the device.
    *
    * @param local_path  the folder.
    * @see #getLocalPath
    */
    void setLocalPath( String local_path );

    /**
    * Get the folder of the file on the device.
    *
    * @return  the folder.
    * @see #setLocalPath
    */
    String getLocalPath();

    /**
    * Set the Mobile Link user name.
    *
    * @param user_name  the user name; not null.
    * @throws IllegalArgumentException  when user_name is null.
    * @throws ULjException  when it cannot be set.
    * @see #getUserName
    */
    void setUserName( String user_name ) throws ULjException;

    /**
    * Get the Mobile Link user name.
    *
    * @return  the user name.
    * @see #setUserName
    */
    String getUserName();

    /**
    * Set the Mobile Link password.
    *
    * @param pwd  the password; not null.
    * @throws IllegalArgumentException  when pwd is null.
    * @throws ULjException  when it cannot be set.
    * @see #getPassword
    */
    void setPassword( String pwd ) throws ULjException;

    /**
    * Get the Mobile Link password.
    *
    * @return  the password.
    * @see #setPassword
    */
    String getPassword();

    /**
    * Set the synchronization script version.
    *
    * @param version  the version; not null.
    * @throws IllegalArgumentException  when version is null.
    * @throws ULjException  when it cannot be set.
    * @see #getVersion
    */
    void setVersion( String version ) throws ULjException;

    /**
    * Get the synchronization script version.
    *
    * @return  the version.
    * @see #setVersion
    */
    String getVersion();

    /**
    * Set the authentication parameters, a comma-separated list.
    *
    * @param auth_parms  the authentication parameters.
    * @throws ULjException  when it cannot be set.
    * @see #getAuthenticationParms
    */
    void setAuthenticationParms( String auth_parms ) throws ULjException;

    /**
    * Get the authentication parameters.
    *
    * @return  the authentication parameters.
    * @see #setAuthenticationParms
    */
    String getAuthenticationParms();

    /**
    * Set the key used to encrypt the file on the device.
    *
    * @param enc_key  the encryption key.
    * @see #getEncryptionKey
    */
    void setEncryptionKey( String enc_key );

    /**
    * Get the key used to encrypt the file on the device.
    *
    * @return  the encryption key.
    * @see #setEncryptionKey
    */
    String getEncryptionKey();

    /**
    * Set the remote key sent to the server.
    *
    * @param key  the remote key.
    * @see #getRemoteKey
    */
    void setRemoteKey( String key );

    /**
    * Get the remote key sent to the server.
    *
    * @return  the remote key.
    * @see #setRemoteKey
    */
    String getRemoteKey();

    /**
    * Set the time in seconds to wait for the server; 240 by default.
    *
    * @param liveness_timeout  the timeout, not negative.
    * @see #getLivenessTimeout
    */
    void setLivenessTimeout( int liveness_timeout );

    /**
    * Get the time in seconds to wait for the server.
    *
    * @return  the timeout.
    * @see #setLivenessTimeout
    */
    int getLivenessTimeout();

    /**
    * Resume a transfer that was interrupted; false by default.
    *
    * @param resume  true to resume.
    * @see #isResumePartialTransfer
    */
    void setResumePartialTransfer( boolean resume );

    /**
    * Whether an interrupted transfer is resumed.
    *
    * @return  true to resume.
    * @see #setResumePartialTransfer
    */
    boolean isResumePartialTransfer();

    /**
    * Returns a {@link com.welredex.ultralitejni16.StreamHTTPParms} to configure the stream.
    *
    * @return  stream configuration
    */
    StreamHTTPParms getStreamParms();

    /**
    * Whether the last transfer moved the file; false when it was already up to date.
    *
    * @return  true when the file was transferred.
    */
    boolean isTransferredFile();

    /**
    * Get the authentication status of the last transfer.
    *
    * @return  the status, as in {@link SyncResult.AuthStatusCode}.
    */
    int getAuthStatus();

    /**
    * Get the authentication value of the last transfer.
    *
    * @return  the value returned by the server's authentication script.
    */
    long getAuthValue();

    /**
    * Get the file authentication code of the last transfer.
    *
    * @return  the code returned by the server's file authentication script.
    */
    int getFileAuthCode();

    /**
    * Get the stream error code of the last transfer.
    *
    * @return  the error code, 0 when none.
    */
    int getStreamErrorCode();

    /**
    * Get the stream error message of the last transfer.
    *
    * @return  the error message, or null.
    */
    String getStreamErrorMessage();
}
