/*
 * Uploads or downloads one file between the device and a server through a native transfer. Setters
 * fill plain fields. Each upload or download call turns them into one semicolon-separated
 * parameter string and passes it to the native transferFile. checkResult then turns a failed
 * result into an exception, using the authentication and stream error fields. Calls that take a
 * listener also pass the shared progress object held in _data.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.FileTransfer;
import com.welredex.ultralitejni16.FileTransferProgressData;
import com.welredex.ultralitejni16.FileTransferProgressListener;
import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.StreamHTTPParms;
import com.welredex.ultralitejni16.SyncParms;
import com.welredex.ultralitejni16.SyncResult;
import com.welredex.ultralitejni16.ULjException;

public class JniFileTransfer implements FileTransfer {

    //////////////////////////////////////////////////
    //               Java methods                   //
    //////////////////////////////////////////////////

    // stream_type: 0 selects HTTP, 1 selects HTTPS
    public JniFileTransfer(String server_file_name, int stream_type, String user_name, String version) throws ULjException{
	// Name, version and server file are checked first, so a null among them throws
	// IllegalArgumentException before the stream parameters are made.
	setUserName(user_name);
	setVersion(version);
	setServerFileName(server_file_name);	
	// Only HTTP_STREAM and HTTPS_STREAM choose a stream parameter object.
	if(stream_type == SyncParms.HTTP_STREAM)
	{
		_streamParms = new JniStreamHTTPParms();
	}
	else if(stream_type == SyncParms.HTTPS_STREAM)
	{
		_streamParms = new JniStreamHTTPSParms();
	}
        _data = new JniFileTransferProgressData();
        // Starts at the default, so parmString adds no timeout option until the value is changed.
        _livenessTimeout = JniSyncParms.DEFAULT_TIMEOUT;
        _reduceObserverCall = true;
    }

    private String parmString() {
        StringBuffer extra_parms = new StringBuffer();
        StringBuffer transfer_parms = new StringBuffer();

        // File options come first, then the stream's own text, then credentials, version, the
        // resume flag and the authentication parameters.
        JniSyncProfile.appendStringOption(transfer_parms, "filename", _serverFileName );
        JniSyncProfile.appendStringOption(transfer_parms, "local_path", _localPath );
        JniSyncProfile.appendStringOption(transfer_parms, "local_filename", _localFileName );
        JniSyncProfile.appendStringOption(transfer_parms, "encryption_key", _encryptionKey );
		
        // Timeout and observer options travel inside the stream parameters as extra parameters,
        // not as transfer options.
        if(_livenessTimeout != JniSyncParms.DEFAULT_TIMEOUT) {
            extra_parms.append("timeout=" + Integer.toString(_livenessTimeout) + ";");
        }
        if(!_reduceObserverCall) {
            extra_parms.append("reduce_observer_calls=0");
        }

        // Extra parameters are handed to the stream object before its text is appended below, so
        // they appear in that text.
        if( extra_parms.length() > 0)
        {
            _streamParms.setExtraParameters(extra_parms.toString());
        }
		
         transfer_parms.append(_streamParms.toString());
         // The semicolon separates the stream text from the options that follow it.
         transfer_parms.append(';');

         JniSyncProfile.appendStringOption(transfer_parms, "username", _userName );
         JniSyncProfile.appendStringOption(transfer_parms, "remote_key", _remoteKey );
         JniSyncProfile.appendStringOption(transfer_parms, "password", _password );
         JniSyncProfile.appendStringOption(transfer_parms, "version", _version );
         JniSyncProfile.appendBooleanOption(transfer_parms, "enable_resume", _resume );

       //auth parms
       if (_authParmsArray != null && _authParmsArray.length > 0) {
           // The count is always written, and values are numbered from 1, so two entries give
           // num_auth_parms 2, auth_parms.1 and auth_parms.2.
           JniSyncProfile.appendIntOption(transfer_parms, "num_auth_parms", _authParmsArray.length);
           for(int i = 0; i < _authParmsArray.length; i++) {
              JniSyncProfile.appendStringOption(transfer_parms, "auth_parms." + Integer.toString(i + 1), _authParmsArray[i]);
           }
         }
        else {
           JniSyncProfile.appendIntOption(transfer_parms, "num_auth_parms", 0);
         }

        return transfer_parms.toString();
    }

    //////////////////////////////////////////////////
    //           FileTransfer interface             //
    //////////////////////////////////////////////////

    public String getAuthenticationParms() { return _authParms; }
    public String getLocalFileName() { return _localFileName; }
    public String getEncryptionKey() { return _encryptionKey; }
    public String getLocalPath() { return _localPath; }
    public int getLivenessTimeout() { return _livenessTimeout; }
    public String getPassword() { return _password; }
    public String getRemoteKey() { return _remoteKey; }
    public String getServerFileName() { return _serverFileName; }
    public StreamHTTPParms getStreamParms() { return _streamParms; }
    public String getUserName() { return _userName; }
    public String getVersion() { return _version; }
    public boolean isResumePartialTransfer() { return _resume; }

    public void setAuthenticationParms(String auth_parms) throws ULjException {
	_authParms = auth_parms;
	// Keeps both the raw string, which the getter returns, and the array built from it, which
	// parmString writes out.
	_authParmsArray = JniSyncParms.buildAuthParmsArray(auth_parms);
    }
    public void setLocalFileName(String local_file_name) {_localFileName = local_file_name;}
    public void setEncryptionKey(String enc_key) {_encryptionKey = enc_key;}
    public void setLocalPath(String local_path) {_localPath = local_path;}
    public void setLivenessTimeout(int liveness_timeout) {
       // Zero is accepted; only negative timeouts are rejected.
       if(liveness_timeout < 0)
           throw new IllegalArgumentException();
	_livenessTimeout = liveness_timeout;
    }
    public void setPassword(String pwd) throws ULjException {
	if(pwd == null)
	    throw new IllegalArgumentException();
	_password = pwd;
    }
    public void setRemoteKey(String key) {_remoteKey = key;}
    public void setResumePartialTransfer(boolean resume) {_resume = resume;}
    public void setServerFileName(String server_file_name) throws ULjException {
	if(server_file_name == null)
	    throw new IllegalArgumentException();
	_serverFileName = server_file_name;
    }
    public void setUserName(String user_name) throws ULjException{
	if(user_name == null)
	    throw new IllegalArgumentException();
	_userName = user_name;
    }
    public void setVersion(String version) throws ULjException {
	if(version == null)
	    throw new IllegalArgumentException();
	_version = version;
    }

    private void checkResult(boolean result) throws ULjException {
	if(!result) {
	    // Runs only when a transfer fails. An authentication status above VALID_BUT_EXPIRES_SOON
	    // takes precedence and reports the status and value. Otherwise a non-zero stream error
	    // reports its code, message and system code. A failure with neither returns normally, and
	    // the caller gets false.
	    if(_authStatus > SyncResult.AuthStatusCode.VALID_BUT_EXPIRES_SOON) {
		throw new JniException(SQLCode.SQLE_MOBILINK_AUTHENTICATION_FAILED, Integer.toString(_authStatus), Long.toString(_authValue), null, null, -1);
	    }
	    else if(_streamErrorCode != 0) {
		throw new JniException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, Integer.toString(_streamErrorCode), _streamErrorMessage, Integer.toString(_systemErrorCode), null, -1);
	    }
	}
    }

    /**
     * No Java code here assigns the authentication and stream error fields that checkResult reads
     * right after this call.
     */
    protected native boolean transferFile(boolean upload, String xfer_parms,  
                                          FileTransferProgressListener listener, FileTransferProgressData progress_data) throws ULjException;

    public boolean downloadFile() throws ULjException {
	// Without a listener, no progress object is passed.
	boolean result = transferFile(false, parmString(), null, null);
	checkResult(result);
	return result;
    }

    public boolean downloadFile(FileTransferProgressListener listener) throws ULjException {
        // The listener is kept in _observer, and the same _data object is reused for every
        // transfer that has a listener.
        _observer = listener;
        boolean result = transferFile(false, parmString(), listener, _data);
	checkResult(result);
        return result;
    }

    public boolean uploadFile() throws ULjException {
	boolean result = transferFile(true, parmString(), null, null);
	checkResult(result);
	return result;
    }

    public boolean uploadFile(FileTransferProgressListener listener) throws ULjException {
        _observer = listener;
        boolean result = transferFile(true, parmString(), listener, _data);
	checkResult(result);
        return result;
    }

    public boolean isTransferredFile() { return _transferredFile; }
    public int getAuthStatus() { return _authStatus; }
    public long getAuthValue() { return _authValue; }
    public int getFileAuthCode() { return _fileAuthCode; }
    public int getStreamErrorCode() { return _streamErrorCode; }
    public String getStreamErrorMessage() { return _streamErrorMessage; }

    String _version;
    String _password;
    String _userName;

    String _localFileName;
    String _serverFileName;
    String _localPath;

    String _encryptionKey;
    String _remoteKey;

    /**
     * Written as the timeout option only when it differs from JniSyncParms.DEFAULT_TIMEOUT.
     */
    int _livenessTimeout;
    StreamHTTPParms _streamParms;
    boolean _resume;

    String _authParms;
    private String _streamErrorMessage;
    private int _streamErrorCode;
    private int _systemErrorCode;

   
    protected FileTransferProgressData _data;
    protected FileTransferProgressListener _observer;

    private int _authStatus;
    private long _authValue;
    private int _fileAuthCode;
    protected boolean _transferredFile;

    private boolean _reduceObserverCall;

    /**
     * Built together with _authParms; when it is null or empty, parmString writes num_auth_parms
     * 0.
     */
    String [] _authParmsArray;
}
