package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ConfigFile;
import com.welredex.ultralitejni16.ConfigPersistent;
import com.welredex.ultralitejni16.Configuration;
import com.welredex.ultralitejni16.ULjException;

/**
 * The JniConfigFile class specifies the properties used to connect to and create
 * an UltraLite database file.
 * <p>
 * The option values are retrieved and set with get<i>Xxxx</i> and set<i>Xxxx</i> methods.
 */
public class JniConfigFile implements ConfigFile
{
    // package protected.
	int _cache_size;
	/**
	 * Set by the constructor and sent as the DBF value through buildFilePath.
	 */
	String _db_name;
    int _num_connections;
    int _page_size;

    // protected.
    // Accessible to subclasses.

	protected String _password;
	protected String _connection_string;
	protected String _creation_string;
	protected String _database_key;

    /**
     * One of the ENCRYPTION_ constants; it starts as ENCRYPTION_NONE because a byte field defaults
     * to 0.
     */
    byte _encryption_type;

	protected String _user_name;

    // Encryption types.
    
	static final byte ENCRYPTION_NONE = 0;
	static final byte ENCRYPTION_OBFUSCATE = 1;
    static final byte ENCRYPTION_AES_DB = 2;

    public JniConfigFile( String databaseFileName ) throws ULjException {
    	setDatabaseName( databaseFileName );
    }

    /**
     * Each value is appended only when set. With only the database name "a.udb" and user "u", the
     * result is ";DBF=a.udb;UID=u"; a raw connection string goes first, with no separator.
     */
    String buildConnectionString(){
    	StringBuffer result = new StringBuffer();
    	
    	buildStringParameter( result, null,			        _connection_string 	);
    	buildStringParameter( result, ";DBF=",		        buildFilePath() 	);
    	buildStringParameter( result, ";UID=",		        _user_name 			);
    	buildStringParameter( result, ";PWD=",		        _password		 	);
    	buildStringParameter( result, ";DBKEY=",	        _database_key 		);
        buildStringParameter( result, ";CACHE_SIZE=",		_cache_size 		);

		return result.toString();
    }

    protected String buildFilePath(){
        return _db_name;
    }
    
    String buildCreationString() {
    	StringBuffer result = new StringBuffer();
    	
    	buildStringParameter( result, null,			        _creation_string	);
        buildStringParameter( result, ";PAGE_SIZE=",		_page_size 			);
        
        if( _encryption_type == ENCRYPTION_OBFUSCATE ){
            buildStringParameter( result, ";OBFUSCATE=",    1                   );
        }
        
        return result.toString();
    }

    /**
     * Skips null values; a null option name appends the value alone, which is how the raw
     * connection and creation strings are added.
     */
    protected static void buildStringParameter( StringBuffer target, String optionName, String value ){
    	if( value != null ){
    		if( optionName != null ){
    			target.append( optionName );
    		}
    		
    		target.append( value );
    	}    	
    }    
    
    /**
     * Zero counts as unset and emits nothing, so a cache size or page size of 0 is left out of the
     * string.
     */
    protected static void buildStringParameter( StringBuffer target, String optionName, int value ){
    	if( value != 0 ){
    		if( optionName != null ){
    			target.append( optionName );
    		}
    		
    		target.append( value );
    	}    	
    }
	
    void enableEncryption() throws ULjException
    {
        if( _encryption_type == ENCRYPTION_AES_DB ){
            JniDbMgr.enableAesDb();
        }
    }
	
	public final String getDatabaseName(){
        return _db_name;
    }

    public final int getPageSize(){
        return _page_size;
    }
    
    public final Configuration setDatabaseName( String database_name ) throws ULjException {
        _db_name = database_name;
        return this;
    } 

    public final Configuration setPageSize( int page_size ) throws ULjException {
    	_page_size = page_size;
    	return this;
    }      
	
	public final Configuration setPassword( String password ) throws ULjException{
		_password = password;
		return this;
	}
    
    public void enableAesDBEncryption(){
        _encryption_type = ENCRYPTION_AES_DB;
    }
    
	public void enableObfuscation(){
		_encryption_type = ENCRYPTION_OBFUSCATE;		
	}
	
    public final int getCacheSize() {
        return _cache_size;
    }

    public String getConnectionString(){
		return _connection_string;
	}      
  
    public String getCreationString(){
		return _creation_string;
	}      
    
	/**
	 * getDatabaseKey and getEncryptionKey read the same field, as setDatabaseKey and
	 * setEncryptionKey write it, and its value is sent as DBKEY.
	 */
	public String getDatabaseKey() {
		return _database_key;
	}
	
	public String getEncryptionKey(){
		return _database_key;
	}
	
	final String getPassword(){
		return _password;
	}
	
    public String getUserName(){
		return _user_name;
	}    
    
    public final ConfigPersistent setCacheSize( int cache_size ) throws ULjException{
    	_cache_size = cache_size;
    	return this;
    } 
    
	public void setConnectionString( String connection_string ){
		_connection_string = connection_string;
	}      
  
    public void setCreationString( String creation_string ){
		_creation_string = creation_string;
	}      
	
	public void setDatabaseKey( String database_key ) {
		_database_key = database_key;
	}
	
	public void setEncryptionKey( String encryption_key ){
		_database_key = encryption_key;
	}
    
    public void setUserName( String user_name ){
		_user_name = user_name;
	} 
	
}
