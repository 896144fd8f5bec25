/*
 * Opens and creates UltraLite databases through native calls, and keeps a list of live connections
 * so they can all be freed together. Connect and CreateDatabase both check the configuration and
 * enable encryption while holding one shared lock. When the configuration carries an Android
 * context, they also record the native library location and the app paths. They then build the
 * connection string, call native code and register the returned connection. Release frees every
 * registered connection and then the native layer. The getters return the package name and
 * directories cached by the most recent call that received a context.
 */
package com.welredex.ultralitejni16.implementation;

import android.content.Context;

import com.welredex.ultralitejni16.Configuration;
import com.welredex.ultralitejni16.Connection;
import com.welredex.ultralitejni16.FileTransfer;
import com.welredex.ultralitejni16.ReceiveDeployFile;
import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.ULjException;

import java.io.File;
import java.util.ArrayList;

public final class JniDbMgr {

    /** Connects to a UltraLiteJ database based on the given connection string
     */
    static native JniConnection connect(String connParms) throws ULjException;

    /** Creates a new database based on the given connection and creation
       strings and returns a Connection object, if the database 
       can be created successfully
    */
    static native JniConnection createDatabase(String connParms, String creationParms) throws ULjException;

    /** Enables database encryption */
    static native void enableAesDb() throws ULjException;

    /** Release all databases */
    public native static void release() throws ULjException;
    
    /**
     * Built once when the class loads, so raising out-of-memory later needs no new allocation;
     * JniException.outOfMemory throws this same instance.
     */
    static JniException _out_of_memory;
    static JniException _critical_error;

    static {
        // An OutOfMemoryError while building these objects is swallowed and leaves the fields
        // null, but the native library below is still loaded.
        try {
            _lock = new Object();
                _connections = new ArrayList<JniConnection>();
                _out_of_memory = new JniException(SQLCode.SQLE_CLIENT_OUT_OF_MEMORY);
                _critical_error = new JniException(SQLCode.SQLE_ERROR,
                                                   "fatal", null, null, null, -1);
        } catch (OutOfMemoryError e) {
            // any problems here; let the VM handle it
        }
        // Loads the native library that backs every native method in this class.
        System.loadLibrary("ultralitej16");
    }
    

	/**
	 * Null until Connect, CreateDatabase or createFileTransferAndroid has run with a context;
	 * after that it holds the package name of the last such context.
	 */
	static String getApplicationPackageName(){
		return _app_package_name;
	}

	/**
	 * Updated only when the context's external files directory exists; otherwise it keeps its
	 * previous value, or null.
	 */
	static String getExternalFilesDir(){
		return _external_files_dir;
	}

        /**
         * Set from the context's internal files directory by the same calls that set the other
         * cached paths.
         */
        static String getFilesDir(){
            return _files_dir;
        }

	private static String _app_package_name = null;

	private static String _external_files_dir = null;

        private static String _files_dir = null;

    ////////////////////////////////////////////////////////////
    // Static methods for class                               //
    ////////////////////////////////////////////////////////////

    static JniException JniCreateException(int code, int offset) { 
	// Carries no message parameters; the offset is the value getSqlOffset later reports.
	return new JniException(code, offset); 
    }

    //******************************************************/
    //                  UltraLiteJ API methods                    */
    //******************************************************/
    
    // Connect to a database described by the configuration
    public static Connection Connect(Configuration config) throws ULjException {
    	if(config == null)
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
        // A configuration that is not a JniConfigFile fails this cast with ClassCastException.
        JniConfigFile jrcf = (JniConfigFile) config;

        // The lock serialises connecting, creating and releasing, which all write the shared
        // static paths or the connection list.
        synchronized (_lock) {
            if(jrcf instanceof JniConfigFileAndroid){
                Context context = ((JniConfigFileAndroid) jrcf).getContext();
                if(context != null){
                    // Points the native loader at /data/data/<package>/lib, built with the
                    // platform separator.
                    setLibraryLocation(FILE_SEPARATOR + "data" + FILE_SEPARATOR + "data" + FILE_SEPARATOR + context.getPackageName() + FILE_SEPARATOR + "lib");
                    _app_package_name = context.getPackageName();
			java.io.File extFilesDir = context.getExternalFilesDir(null);
			if(extFilesDir != null && extFilesDir.exists())
				_external_files_dir = extFilesDir.getPath();
		        java.io.File internal = context.getFilesDir();
			if(internal != null)
				_files_dir = internal.getPath();
		} else {
                    // An Android configuration must carry a context; without one, no connection is
                    // attempted.
                    JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
                }
            }
            // Encryption is enabled before the connection string is built and the native connect
            // runs.
            jrcf.enableEncryption();
                String conn_parms = jrcf.buildConnectionString();
                JniConnection conn = connect(conn_parms);
                if(conn == null)
                    JniException.throwException(SQLCode.SQLE_NOT_CONNECTED);
                // Registered so that Release can free it; the string used to open it is stored on
                // the connection.
                _connections.add(conn);
                conn.setConnectionString(conn_parms);
            return conn;
        }
    }

    // Create a database described by the configuration and connect to it
    public static Connection CreateDatabase(Configuration config) throws ULjException {
        if(config == null)
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);

        JniConfigFile jrcf = (JniConfigFile) config;

        synchronized (_lock) {

            if(jrcf instanceof JniConfigFileAndroid){
                Context context = ((JniConfigFileAndroid) jrcf).getContext();
                // Checked before the file deletion below, so an Android configuration without a
                // context leaves any existing database untouched.
                if(context == null)
                    JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
            }

            // If the configuration names no database, the name is taken from the DBF key of the
            // connection string.
            String db_name = jrcf.getDatabaseName();

            if (db_name == null) {
                String conn_str = jrcf.getConnectionString();
                if (conn_str != null) {
                    // Upper-casing makes the key match regardless of case, while the value is cut
                    // from the original string so it keeps its case.
                    String upper = conn_str.toUpperCase();
                    int dbf_pos;
                    if (upper.startsWith("DBF=")) {
                        dbf_pos = 4;
                    } else {
                        // DBF must start the string or follow a semicolon. Example: in
                        // "UID=a;DBF=x.udb;PWD=b", ";DBF=" is found at 5, so the value starts at
                        // 10 and ends at the semicolon at 15, giving "x.udb".
                        dbf_pos = upper.indexOf(";DBF=");
                        if (dbf_pos != -1) {
                            dbf_pos += 5;
                        }
                    }
                    if (dbf_pos != -1) {
                        int dbf_end = upper.indexOf(";", dbf_pos);
                        // With no semicolon after the value, the value runs to the end of the
                        // string.
                        int end = dbf_end != -1 ? dbf_end : upper.length();
                        db_name = conn_str.substring(dbf_pos, end);
                    }
                }
            }
            if (db_name != null) {
                // Written back so that buildFilePath resolves the file to delete.
                jrcf.setDatabaseName(db_name);
                File dbf = new File(jrcf.buildFilePath());
                // Creating replaces an existing database file; a failed delete is ignored, and the
                // native create still runs.
                if(dbf.exists()){
                    // existing database will be deleted by default
                    try{dbf.delete();}catch(Exception e){}
                }
            }

            // Same library and path setup as Connect; a null Android context was already rejected
            // above.
            if(jrcf instanceof JniConfigFileAndroid){
                Context context = ((JniConfigFileAndroid) jrcf).getContext();
                if(context != null){
                    setLibraryLocation(FILE_SEPARATOR + "data" +
                                       FILE_SEPARATOR + "data" +
                                       FILE_SEPARATOR + context.getPackageName() +
                                       FILE_SEPARATOR + "lib");
                    _app_package_name = context.getPackageName();
			java.io.File extFilesDir = context.getExternalFilesDir(null);
			if(extFilesDir != null && extFilesDir.exists())
				_external_files_dir = extFilesDir.getPath();
            java.io.File internal = context.getFilesDir();
            if(internal != null)
                _files_dir = internal.getPath();
                }
            }

            jrcf.enableEncryption();
            String conn_parms = jrcf.buildConnectionString();

            // The native create takes both the connection string and the creation string and
            // returns the open connection.
            JniConnection conn = createDatabase(
                conn_parms, jrcf.buildCreationString());

            if(conn == null)
                JniException.throwException(SQLCode.SQLE_NOT_CONNECTED);

            // Same registration as Connect, so Release also frees connections obtained by
            // creating.
            _connections.add(conn);
            conn.setConnectionString(conn_parms);

            return conn;
        }
    }

    // Release of all databases to be used by jnimgr
    public static void Release() throws ULjException {
    	synchronized (_lock) {
            // Exceptions from a connection that is already closed are ignored, so the remaining
            // connections are still released.
            for(JniConnection conn : _connections) {
            	if(conn == null)
                    continue;
                try {
                    conn.verifyObjectAlive();
                    conn.release(); // Deallocate native memory for the Connection object
                } catch (ULjException e) {
                    // ignore - conn already closed
                }
            }
            // The list is emptied before the native release of all databases.
            _connections.clear();
            release();
		}
    }
    
    /**
     * Creates a new database from a deploy file.
     */
    public native static void 
    createDatabaseFromDeployFile(String deployFileName, 
                                 String databaseName, 
                                 String ancillaryPassword, 
                                 String encryptedPassword) throws ULjException;

    /**
     * Sets the directory where the native code looks for its libraries.
     */
    private static native void setLibraryLocation(String loc);

    private static Object _lock;
    static ArrayList<JniConnection> _connections;
    public static String FILE_SEPARATOR;

    static {
        // Platform separator used to build the library path; this block runs after the block that
        // loads the library.
        FILE_SEPARATOR = System.getProperty("file.separator");
    }

	///////////////////////////////////////////////////////////////////////////
	//                     Methods from package spec                         //
	///////////////////////////////////////////////////////////////////////////

	public static ReceiveDeployFile createReceiveDeployFile(String deploy_file_name, String connection_string, boolean transactional) throws ULjException{
		// The JniReceiveDeployFile constructor takes the connection string first, the reverse of
		// this method's parameter order.
		return new JniReceiveDeployFile(connection_string, deploy_file_name, transactional);
	}

	public static FileTransfer createFileTransfer( String server_file_name, int stream_type, String user_name, String version ) throws ULjException{
		return new JniFileTransfer(server_file_name, stream_type, user_name, version);
	}

	public static FileTransfer createFileTransferAndroid(Context context, String server_file_name, int stream_type, String user_name, String version) throws ULjException{
		// Same context setup as Connect, under the same lock; a null context raises an invalid
		// parameter error and no transfer object is made.
		synchronized (_lock) {
			if( context != null){
				setLibraryLocation(FILE_SEPARATOR + "data" +
					FILE_SEPARATOR + "data" +
					FILE_SEPARATOR + context.getPackageName() +
					FILE_SEPARATOR + "lib");
				_app_package_name = context.getPackageName();
				java.io.File extFilesDir = context.getExternalFilesDir(null);
				if(extFilesDir != null && extFilesDir.exists())
					_external_files_dir = extFilesDir.getPath();
                                java.io.File internal = context.getFilesDir();
                                if(internal != null)
                                    _files_dir = internal.getPath();
			} else {
                                JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
                        }
			return new JniFileTransfer(server_file_name, stream_type, user_name, version);
		}

	}

}
