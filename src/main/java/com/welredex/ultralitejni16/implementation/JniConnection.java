/*
 * Wraps a native connection handle: most database work is done by native methods, and the Java
 * code adds the steps around them. Options are changed by running SET OPTION through a prepared
 * statement, and property reads map two public names before calling getOption. Synchronization
 * prepares the parameter text and, for HTTPS, a certificate buffer, then stores the sync result
 * back into the parameter object. Database events are registered, waited for and turned into
 * ULjEvent objects. dropDatabase depends on setConnectionString having been called, because the
 * stored string is used both to drop the database and to reconnect.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.Connection;
import com.welredex.ultralitejni16.DatabaseInfo;
import com.welredex.ultralitejni16.DecimalNumber;
import com.welredex.ultralitejni16.PreparedStatement;
import com.welredex.ultralitejni16.ResultSet;
import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.SQLInfo;
import com.welredex.ultralitejni16.SyncObserver;
import com.welredex.ultralitejni16.SyncParms;
import com.welredex.ultralitejni16.SyncResult;
import com.welredex.ultralitejni16.ULjEvent;
import com.welredex.ultralitejni16.ULjException;
import com.welredex.ultralitejni16.UUIDValue;
import com.welredex.ultralitejni16.ValidateDatabaseProgressData;
import com.welredex.ultralitejni16.ValidateDatabaseProgressListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The <code>Connection</code> class represents a physical connection to the
 * database.
 */
final class JniConnection extends JniBase implements Connection
{
	private SyncObserver _sync_observer;
	/**
	 * Result object handed to native code along with the observer; it is non-null exactly while an
	 * observer is set.
	 */
	private JniSyncResult _so_sync_result;
    /**
     * Needed by dropDatabase, which drops the database and may reconnect using this string.
     */
    private String _connection_string;
	
	JniConnection( long nid ) {
        super( nid );
	}
    
    void setConnectionString( String csn )
    {
        _connection_string = csn;
    }

    native long countUploadRows( String publication_names, int flags )
        throws ULjException;

    /**
     * Runs a statement that returns no rows and closes it in the finally block, even when execute
     * fails.
     */
    private void executeSql( String sql ) throws ULjException
    {
        PreparedStatement pstatement = prepareStatement( sql );
        try {
            pstatement.execute();
        } finally {
            pstatement.close();
        }
    }

    native int getIncrementalReads();

    native int getIncrementalWrites();
    
    private static native void ulcDropDatabase( String connection_string )
        throws ULjException;
	
    private native void ulcGetLastDownloadTime( String user_name, Calendar time )
        throws ULjException;
	
    private native void ulcGetSyncResult( JniSyncResult result );
	
    private native void ulcSetSyncObserver( SyncObserver observer, JniSyncResult result );
	
    private native void ulcSynchronize(
        String parms_text,
        SyncObserver observer,
        JniSyncResult result,
        byte[] trusted_certificates
    ) throws ULjException;

    private native void getErrorInfo( int[] int_args, String[] string_args );

    private native void ulcValidateDatabase(
        int flags,
        ValidateDatabaseProgressListener progress_listener,
        ValidateDatabaseProgressData progress_data,
        String owner
    ) throws ULjException;

            
    public native void changeEncryptionKey( String newKey )
        throws ULjException;
        
    public native void checkpoint() throws ULjException;

    public native void commit() throws ULjException;
    
    public DecimalNumber createDecimalNumber(
        int precision,
        int scale
    ) throws ULjException
    {
		return new JniDecimalNumber( precision, scale );
    }

    public DecimalNumber createDecimalNumber(
        int precision,
        int scale,
        String value
    ) throws ULjException
    {
		// The value string is parsed by set using the given precision and scale; if set fails, the
		// error propagates and no number is returned.
		JniDecimalNumber result = new JniDecimalNumber( precision, scale );
		result.set( value );
		return result;
    }
	
    public com.welredex.ultralitejni16.SyncParms createSyncParms(
        String user_name,
        String password
    ) throws ULjException
    {
        // Uses SyncParms.HTTP_STREAM as the protocol.
        return createSyncParms( SyncParms.HTTP_STREAM, user_name, password );
    }

    public SyncParms createSyncParms(
        int protocol,
        String user_name,
        String password
    ) throws ULjException
    {
        JniSupport.validateIdentifier( 2, user_name );
        JniSupport.validateIdentifier( 3, password );
		verifyObjectAlive();
        return new JniSyncParms( protocol, user_name, password );
    }

    public native UUIDValue createUUIDValue() throws ULjException;

    public void dropDatabase() throws ULjException
    {
        // The connection is released before the drop. After a failure other than
        // SQLE_DROP_DATABASE_FAILED it stays released, and every failure is rethrown.
        release();
        try {
            ulcDropDatabase( _connection_string );
        } catch( ULjException e ) {
            // Reconnect when the database could not be dropped.
            if( e.getErrorCode() == SQLCode.SQLE_DROP_DATABASE_FAILED ) {
                try {
                    // Only the handle of the new JniConnection is kept. A failed reconnect is
                    // ignored, so the original drop error still reaches the caller.
                    _native_id = JniDbMgr.connect( _connection_string )._native_id;
                } catch( ULjException ignored ) {
                }
            }
            throw e;
        }
    }
	
    public DatabaseInfo getDatabaseInfo() throws ULjException
    {
        return new JniDatabaseInfo( this );
    }

    public String getDatabaseProperty( String property_name ) throws ULjException
    {
        if( property_name != null ) {
            // Maps the two public property names to the option names getOption reads; other names,
            // and null, pass through unchanged.
            if( property_name.equals( "page_size" ) ) {
                property_name = "PageSize";
            } else if( property_name.equals( "database_name" ) ) {
                property_name = "Name";
            }
        }
        return getOption( property_name );
    }
    
    public Date getLastDownloadTime( String user_name ) throws ULjException
    {
        Calendar time = new GregorianCalendar();
        // Clearing first leaves every field the native call does not set at its cleared value
        // rather than the current time.
        time.clear();
        
        ulcGetLastDownloadTime( user_name, time );
        
        return time.getTime();
    }
	
    public SQLInfo getLastWarning()
    {
        int[] int_args = new int[2];
        String[] string_args = new String[3];
        
        string_args[ 0 ] = null;
        string_args[ 1 ] = null;
        string_args[ 2 ] = null;
        int_args[ 0 ] = 0;
        // Defaults that stand when the native call fills nothing: 0 and -1 for the two ints, null
        // for the strings.
        int_args[ 1 ] = -1;

        getErrorInfo( int_args, string_args );
        
        return new JniSQLInfo( int_args[ 0 ], int_args[ 1 ],
            string_args[ 0 ], string_args[ 1 ], string_args[ 2 ] );
    }

    public native long getLastIdentity();

    public native String getOption( String option_name ) throws ULjException;


    public SyncObserver getSyncObserver()
    {
        return _sync_observer;
    }
	

    public byte getState() throws ULjException
    {
        try {
            // Probes the connection by reading a property: it returns 1 if the read succeeds and 0
            // on any ULjException.
            getDatabaseProperty( "page_size" );
            return 1;
        } catch( ULjException e ) {
            return 0;
        }
    }

    public SyncResult getSyncResult()
    {
        JniSyncResult result = new JniSyncResult();
        // Each call builds a new result object for native code to fill.
        ulcGetSyncResult( result );
        return result;
    }
    
    public native PreparedStatement prepareStatement( String sql )
        throws ULjException;

    public native void release() throws ULjException;

    public native void resetLastDownloadTime( String user_name )
        throws ULjException;

    public native void rollback() throws ULjException;

    public native void rollbackPartialDownload() throws ULjException;

    public void setDatabaseId( int id ) throws ULjException
    {
        // The id is applied through setOption as the global_database_id option.
        setOption( "global_database_id", Integer.toString( id ) );
    }

    public void setOption( String option_name, String new_value )
        throws ULjException
    {
        // Quotes in the value are doubled so it stays a single SQL string literal.
        String escaped_value = new_value == null ? null : new_value.replace( "'", "''" );
        executeSql( "SET OPTION " + option_name + " = '" + escaped_value + '\'' );
    }

    public void setSyncObserver( SyncObserver observer )
    {
        _sync_observer = observer;
        // Each new observer gets a fresh JniSyncResult, and clearing the observer drops it; native
        // code receives both values.
        if( observer == null ) {
            _so_sync_result = null;
        } else {
            _so_sync_result = new JniSyncResult();
        }
        ulcSetSyncObserver( observer, _so_sync_result );
    }

    public void synchronize( SyncParms synch_parms ) throws ULjException
    {
        // A null parameter object is reported as SQLE_INVALID_PARAMETER.
        if( synch_parms == null ) {
            JniException.throwException( SQLCode.SQLE_INVALID_PARAMETER );
        }
        byte[] trusted_certificates = null;
        if( synch_parms.getStreamParms() instanceof JniStreamHTTPSParms ) {
            JniStreamHTTPSParms https_params = (JniStreamHTTPSParms)synch_parms.getStreamParms();
            // A certificate buffer is looked up only for HTTPS parameters that carry no explicit
            // trusted certificates.
            if( https_params.getTrustedCertificates() == null ) {
                boolean cert_set = false;
                PreparedStatement p_statement = null;
                ResultSet rset = null;
                try {
                    // If the database holds a SyncCertificates row, no buffer is passed. A query
                    // error is ignored and treated as no row, and both objects are closed with any
                    // close errors ignored.
                    p_statement = prepareStatement( "SELECT setting FROM SYSULDATA WHERE name = 'SyncCertificates'" );
                    rset = p_statement.executeQuery();
                    if( rset.next() ) {
                        cert_set = true;
                    }
                } catch( ULjException ignored ) {
                } finally {
                    try {
                        if( rset != null ) rset.close();
                    } catch( ULjException ignored ) {
                    }
                    try {
                        if( p_statement != null ) p_statement.close();
                    } catch( ULjException ignored ) {
                    }
                }
                // When no certificates are stored, the parameters' buffer is used; if it is still
                // null, it is first loaded from the trust store.
                if( !cert_set ) {
                    trusted_certificates = https_params.getTrustedCertificatesBuffer();
                    if( trusted_certificates == null ) {
                        https_params.readCertificatesFromTrustStore();
                        trusted_certificates = https_params.getTrustedCertificatesBuffer();
                    }
                }
            }
        }
        String parm_text = synch_parms.toString();
        parm_text = parm_text.trim();
        // The cast requires parameters built by createSyncParms, which returns JniSyncParms; a
        // result object is created only when an observer is present.
        SyncObserver observer = ((JniSyncParms)synch_parms)._observer;
        JniSyncResult result = null;
        if( observer != null ) {
            result = new JniSyncResult();
        }
        try {
            // The finally block stores the latest sync result into the parameters even when
            // synchronization throws.
            ulcSynchronize( parm_text, observer, result, trusted_certificates );
        } finally {
            ((JniSyncParms)synch_parms)._sync_result = (JniSyncResult)getSyncResult();
        }
    }
    
    public void validateDatabase(
        int flags,
        ValidateDatabaseProgressListener progress_listener,
        String owner
    ) throws ULjException
    {           
        // A new progress data object is created for each validation and passed to native code with
        // the listener.
        ulcValidateDatabase( flags, progress_listener, new JniValidateDatabaseProgressData(), owner );
    }

    private native short ulcGetNotification(
        short type,
        short value,
        short parm1_id,
        int timeout
    );

    private native String ulcGetNotificationParameter( String name );

    private native boolean ulcRegisterForEvent(
        short event_value,
        short event_type,
        short event_parameter_id,
        short group_parm_id,
        String group_name,
        boolean reg_flag
    );
    
    /**
     * Wait for a database event registered with {@link #registerForEvent}.
     * 
     * @param timeout the time to wait for an event.
     * @return <code>null</code> if no known event was received, or the generated event.
     */
    public ULjEvent waitForEvent( int timeout ) throws ULjException
    {
        ULjEvent result = null;
        short e_type;
    
        // Passes the same 1, 2, 3 ids that registerForEvent uses; any event type other than the
        // three handled below yields null.
        e_type = ulcGetNotification( (short) 1, (short) 2, (short) 3, timeout );
        switch( e_type ) {
        case ULjEvent.TABLE_MODIFIED_EVENT:
            { 
                JniULjEvent event = new JniULjEvent( e_type );
                String regname = ulcGetNotificationParameter( "table_name" );
                // The table_name parameter is set only when native code reports one.
                if( regname != null ) {
                    event.setParameter( "table_name", regname );
                }
                result = event;
            }
            break;
        case ULjEvent.COMMIT_EVENT:
            result = new JniULjEvent( e_type );
            break;
        case ULjEvent.SYNC_COMPLETE_EVENT:
            result = new JniULjEvent( e_type );
            break;
        default:
            break;
        }
        
        return result;
    }


    public void registerForEvent( short event_type, String event_name )
        throws ULjException
    {
        // A false return from the native registration is reported as SQLE_INVALID_PARAMETER.
        if(
            !ulcRegisterForEvent(
                event_type,
                (short) 1,
                (short) 2,
                (short) 3,
                event_name,
                true
               )
        ) {
            JniException.throwException( SQLCode.SQLE_INVALID_PARAMETER );
        }
    }

    public void unregisterForEvent( short event_type, String event_name )
        throws ULjException
    {
        // Makes the same native call as registerForEvent, with reg_flag false, and reports failure
        // the same way.
        if(
            !ulcRegisterForEvent(
                event_type,
                (short) 1,
                (short) 2,
                (short) 3,
                event_name,
                false
               )
        ) {
            JniException.throwException( SQLCode.SQLE_INVALID_PARAMETER );
        }
    }
    
    public native void cancelWaitForEvent() throws ULjException;
}
