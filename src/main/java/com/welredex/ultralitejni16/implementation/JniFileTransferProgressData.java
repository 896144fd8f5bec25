/*
 * Holds the progress figures of a file transfer as three long counters, each starting at zero and
 * read back through getters with no setters.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.FileTransferProgressData;

public final class JniFileTransferProgressData implements FileTransferProgressData {

    private long _bytesTransferred = 0;
    private long _fileSize = 0;
    private long _resumedAtSize = 0;

    ////////////////////////////////////////////////////////////////////////////////
    //                           ProgressData methods                             //
    ////////////////////////////////////////////////////////////////////////////////

    public long getBytesTransferred() { return _bytesTransferred; }
    public long getFileSize() { return _fileSize; }
    public long getResumedAtSize() { return _resumedAtSize; }
}
