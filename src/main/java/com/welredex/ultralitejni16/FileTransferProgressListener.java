package com.welredex.ultralitejni16;

/**
* An event handler called during a file transfer.
* Allows for cancellation of a long transfer.
*/
public interface FileTransferProgressListener
{
    /**
    * Called as the file transfer goes on.
    *
    * @param progress_data  the progress of the transfer.
    * @return  true to stop the transfer, false to go on.
    */
    boolean fileTransferProgressed( FileTransferProgressData progress_data );
}
