package com.welredex.ultralitejni16;

/**
* Reports the progress of a file transfer.
*/
public interface FileTransferProgressData
{
    /**
    * Get the number of bytes transferred so far.
    *
    * @return  the bytes transferred.
    */
    long getBytesTransferred();

    /**
    * Get the size of the file being transferred.
    *
    * @return  the file size, in bytes.
    */
    long getFileSize();

    /**
    * Get the size at which a resumed transfer started.
    *
    * @return  the size already transferred before, in bytes; 0 when not resumed.
    */
    long getResumedAtSize();
}
