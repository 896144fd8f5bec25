package com.welredex.ultralitejni16.implementation;

import android.content.Context;

import com.welredex.ultralitejni16.ConfigFileAndroid;
import com.welredex.ultralitejni16.ULjException;

/**
 * The JniConfigFileAndroid class specifies the properties used to connect to
 * an UltraLite database file on Android.
 * <p>
 * Relative database names are resolved against the application's data directory.
 */
public final class JniConfigFileAndroid extends JniConfigFile implements ConfigFileAndroid {
	private Context _context;
	
    public JniConfigFileAndroid( String databaseFileName, Context context ) throws ULjException {
    	super( databaseFileName );
    	
    	_context = context;
    }
	
	/**
	 * Return the database filepath.
	 * If the path does not start with the file separator, e.g. "myfile.udb", prepend the
	 * application's data directory:
	 * <listing>
	 * /data/data/<i>PACKAGE_NAME</i>/
	 * </listing>
	 */
	protected String buildFilePath() {
		String file_separator = System.getProperty( "file.separator" );
		String result;
		
		if( _db_name.startsWith( file_separator ) ){
			result = _db_name;
		}else{			
			result = file_separator + "data" + file_separator + "data" +  
				file_separator + _context.getPackageName() + file_separator + _db_name;
		}
		
		return result;
	}

	protected Context getContext(){
		return _context;
	}
}
