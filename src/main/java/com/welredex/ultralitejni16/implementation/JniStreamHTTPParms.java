package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.StreamHTTPParms;

class JniStreamHTTPParms implements StreamHTTPParms
{
    private String _host; // host name
    private int    _port;
    private int    _default_port;
    private String _url_suffix;
    private int    _output_buffer_size;
    int            _liveness_timeout;

    private static final int DEFAULT_BUFFER_SIZE = 4096;
    private static final int DEFAULT_PORT = 80;
    private static final int DEFAULT_TIMEOUT = 240;

    private boolean _zlib_compression;
    private int _zlib_download_window_size;
    private int _zlib_upload_window_size;
    private String _e2ee_public_key_file; // e2ee_public_key
    private String _extra_parms;

    protected static String STREAM_HTTP_HOST = "host";
    protected static String STREAM_HTTP_PORT = "port";
    protected static String STREAM_HTTP_URL_SUFFIX = "url_suffix";
    protected static String STREAM_HTTP_BUFFER_SIZE = "buffer_size";
    protected static String STREAM_HTTP_TIMEOUT = "timeout";
    protected static String STREAM_HTTP_UPLOAD_WIN_SIZE = "zlib_upload_window_size";
    protected static String STREAM_HTTP_DOWNLOAD_WIN_SIZE = "zlib_download_window_size";
    protected static String STREAM_HTTP_E2EE_PUBLIC_KEY = "e2ee_public_key";
   
    JniStreamHTTPParms()
    {
        this(DEFAULT_PORT);
    }
   
    JniStreamHTTPParms(int default_port)
    {
        // Sets default values.
        _default_port = default_port;
        _port = default_port;
        _output_buffer_size = DEFAULT_BUFFER_SIZE;
        _zlib_compression = false;
        _zlib_download_window_size = -1;
        _zlib_upload_window_size = -1;
        _e2ee_public_key_file = null;
        _extra_parms = null;
        _liveness_timeout = 100; // Default liveness timeout for network streams
    }
   
    protected void appendOptions(StringBuffer sb)
    {
        JniSyncProfile.appendStringOption(sb, STREAM_HTTP_HOST, getHost());
        JniSyncProfile.appendStringOption(sb, STREAM_HTTP_URL_SUFFIX, getURLSuffix());
        if(_output_buffer_size != DEFAULT_BUFFER_SIZE)
            JniSyncProfile.appendIntOption(sb, STREAM_HTTP_BUFFER_SIZE, getOutputBufferSize());
        if(_liveness_timeout != DEFAULT_TIMEOUT)
            JniSyncProfile.appendIntOption(sb, STREAM_HTTP_TIMEOUT, _liveness_timeout);
        if(_port != _default_port)
            JniSyncProfile.appendIntOption(sb, STREAM_HTTP_PORT, getPort());
        if(_zlib_compression)
        {
            sb.append("compression=zlib;");
            if(_zlib_download_window_size != -1)
                JniSyncProfile.appendIntOption(sb, STREAM_HTTP_DOWNLOAD_WIN_SIZE, _zlib_download_window_size);
            if(_zlib_upload_window_size != -1)
                JniSyncProfile.appendIntOption(sb, STREAM_HTTP_UPLOAD_WIN_SIZE, _zlib_upload_window_size);
        }
        if (_e2ee_public_key_file != null)
            JniSyncProfile.appendStringOption(sb, STREAM_HTTP_E2EE_PUBLIC_KEY, getE2eePublicKey());
    }

    protected void appendExtraOptions(StringBuffer sb)
    {
        if(_extra_parms != null)
        {
            sb.append(';');
            sb.append(_extra_parms);
        }
    }

    protected void setLivenessTimeout(int livenessTimeout)
    {
        _liveness_timeout = livenessTimeout;
    }
   
    /**
     * Creates a string that contains the connection parameters.
     *
     * @return The connection string.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("stream=http{");
        appendOptions(sb);
        appendExtraOptions(sb);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Gets the port that the MobiLink synchronization server is monitoring.
     *
     * @return The port that the MobiLink synchronization server is monitoring.
     */
    public int getPort()
    {
        return _port;
    }

    /**
     * Sets the port that the MobiLink synchronization server is monitoring.
     *
     * @param port The port that the MobiLink synchronization server is monitoring.
     */
    public void setPort(int port)
    {
        _port = port;
    }

    /**
     * Gets the host name.
     *
     * @return String representing the host name.
     */
    public String getHost()
    {
        return _host;
    }

    /**
     * Sets the host name.
     *
     * @param host String representing the host name.
     */
    public void setHost(String host)
    {
        _host = host;
    }

    /**
     * Gets the URL suffix.
     *
     * @return The URL suffix to be used when connecting to the MobiLink server.
     */
    public String getURLSuffix()
    {
        return _url_suffix;
    }

    /**
     * Sets the URL suffix to be used when connecting to the MobiLink server.
     *
     * @param url_suffix The URL suffix to be used when connecting to the MobiLink server.
     */
    public void setURLSuffix(String url_suffix)
    {
        _url_suffix = url_suffix;
    }

    /**
     * Gets the output buffer size.
     *
     * @return The size of the output buffer.
     */
    public int getOutputBufferSize()
    {
        return _output_buffer_size;
    }

    /**
     * Sets the output buffer size.
     *
     * @param buffer_size The size of the output buffer.
     */
    public void setOutputBufferSize(int buffer_size)
    {
        _output_buffer_size = buffer_size;
    }

    /**
     * Makes restart ability a user option.
     *
     *@param restartable  true if the user wants the ability for the synchronization's upload to be continued.
     *@exception IllegalArgumentException Thrown if restartable is false.
     */
    public void setRestartable(boolean restartable)
    {
        if (!restartable)
            throw new IllegalArgumentException();
    }

    /**
     * Checks if restart ability is a user option.
     *
     * @return restartable Returns true if the synchronization's upload can be continued.
     *                     False is not returned, but if the programmer sets false
     *                     an exception will be thrown.
     * @see StreamHTTPParms#setRestartable
     */
    public boolean isRestartable()
    {
        return true;
    }

    /**
     * Makes zlib ability a user option.
     *@param compression  true if the user wants the zlib protocol option enabled.
     */
    public void setZlibCompression(boolean compression)
    {
        _zlib_compression = compression;
        if (compression)
        {
            // Turn on with the default window size if not already set.
            if (_zlib_download_window_size == -1)
                _zlib_download_window_size = 12;
            if (_zlib_upload_window_size == -1)
                _zlib_upload_window_size = 12; // default window sizes
        }
    }

    /**
     * Makes zlib download window size a user option.
     *@param window_size (9-15 or 0 to disable) window size for the zlib
     *                   download protocol option.
     * @exception IllegalArgumentException Thrown if window_size is
     *                                     not between 9-15 or 0.
     */
    public void setZlibDownloadWindowSize(int window_size)
    {
        if (window_size != 0 && ((9 > window_size) || (window_size > 15)))
            throw new IllegalArgumentException();
        _zlib_download_window_size = window_size;
    }

    /**
     * Makes zlib upload window size a user option.
     * @param  window_size (9-15 or 0 to disable) window size for the zlib
     *                     upload protocol option.
     *@exception IllegalArgumentException Thrown if window_size
     *                                    is not between 9-15 or 0.
     */
    public void setZlibUploadWindowSize(int window_size)
    {
        if (window_size != 0 && ((9 > window_size) || (window_size > 15)))
            throw new IllegalArgumentException();
        _zlib_upload_window_size = window_size;
    }

    /**
     * Checks if zlib compression is a user option.
     *
     *@return true  if zlib protocol option is requested
     */
    public boolean zlibCompressionEnabled()
    {
        return _zlib_compression;
    }

    /**
     * Gets the end-to-end encryption public key file/certificate.
     *
     * @return The name of the end-to-end encryption public key file/certificate.
     */
    public final String getE2eePublicKey()
    {
        return _e2ee_public_key_file;
    }

    /**
     * Sets the end-to-end encryption public key file/certificate.
     *
     * @param file The public key file/certificate.
     */
    public void setE2eePublicKey(String file)
    {
        // Convert to null if given an empty string.
        if (file != null)
        {
            file = file.trim();
            if (file.length() == 0)
                file = null;
        }
        _e2ee_public_key_file = file;
    }

    /**
     * Gets the stream parameters that are not directly exposed by this class.
     * @return String representing the extra parameters.
     */
    public String getExtraParameters()
    {
        return _extra_parms;
    }

    /**
     * Sets the stream parameters that are not directly exposed by this class.
     * These parameters are not validated before the synchronization call.
     * They are appended to the end of the previously generated options string.
     *
     * @param parameters The stream parameters.
     */
    public void setExtraParameters(String parameters)
    {
        _extra_parms = parameters;
    }

}
