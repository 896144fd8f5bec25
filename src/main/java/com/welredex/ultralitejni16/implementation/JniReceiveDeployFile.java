/*
 * Receives a file through a native session: the constructor opens the session from a connection
 * string, a file name and an overwrite flag, addData passes chunks in, and finish ends the session
 * with a commit or discard flag.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ReceiveDeployFile;
import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.ULjException;

public final
class JniReceiveDeployFile implements ReceiveDeployFile 
{
    /**
     * Native session handle, set to 0 after finish. Calls must run in order: constructor, then
     * addData any number of times, then finish once.
     */
    private long               session;

    public
    JniReceiveDeployFile( 
        String connectionString,
        String fileName,
        boolean overwriteExisting
        ) 
    throws ULjException
    {
        session =
            ulcReceiveDeployFileBegin(
                connectionString,
                fileName,
                overwriteExisting
                );
    }

    public void             
    addData(
        byte [] data,
        int offset,
        int length
        )
    throws ULjException
    {
        // An offset equal to data.length passes this check.
        if( offset > data.length ) {
            // offset lies past the end of the data
            JniException.throwException( SQLCode.SQLE_INVALID_PARAMETER );
        }
        // The native arguments go as session, length, array, offset, so length comes before the
        // array here.
        ulcReceiveDeployFileAddData(
            session,
            length,
            data,
            offset
            );
    }

    public void             
    finish(
        boolean commit
        )
    throws ULjException
    {
        ulcReceiveDeployFileFinish(
            session,
            commit
            );
        session = 0x0;
    }

    private native long
    ulcReceiveDeployFileBegin(
        String connectionString,
        String fileName,
        boolean overwriteExisting
        )
    throws ULjException;

    private native void
    ulcReceiveDeployFileAddData(
        long session,
        int size,
        byte [] data,
        int offset
        )
    throws ULjException;

    private native void
    ulcReceiveDeployFileFinish(
        long session,
        boolean commit
        )
    throws ULjException;

}
