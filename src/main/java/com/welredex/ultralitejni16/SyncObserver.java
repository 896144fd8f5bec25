package com.welredex.ultralitejni16;

/**
* Used for SyncParms objects in UltraLite synchronization.
*/
public interface SyncObserver
{
    //
    // declare observer states
    //
    interface States
    {
        static final int STARTING                  = 0;
        static final int CONNECTING                = 1;
        static final int SENDING_HEADER            = 2;
        static final int SENDING_TABLE             = 3;
        static final int SENDING_DATA              = 4;
        static final int FINISHING_UPLOAD          = 5;
        static final int RECEIVING_UPLOAD_ACK      = 6;
        static final int RECEIVING_TABLE           = 7;
        static final int RECEIVING_DATA            = 8;
        static final int COMMITTING_DOWNLOAD       = 9;
        static final int ROLLING_BACK_DOWNLOAD     = 10;
        static final int SENDING_DOWNLOAD_ACK      = 11;
        static final int DISCONNECTING             = 12;
        static final int DONE                      = 13;
        static final int ERROR                     = 14;
    }

    //
    // Called back during synchronization, to relay information pertaining to the synchronization operation.
    //
    // state      = <code>int</code>
    // syncResult = <code>SyncResult</code>
    //
    boolean syncProgress( int state, SyncResult syncResult );
}
