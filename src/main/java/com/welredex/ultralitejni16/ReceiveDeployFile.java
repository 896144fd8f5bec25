package com.welredex.ultralitejni16;

/**
* Receives a deploy file in chunks and applies it to a database.
*/
public interface ReceiveDeployFile
{
    /**
    * Add the next chunk of the deploy file.
    *
    * @param data  the buffer holding the chunk.
    * @param offset  the start of the chunk in data.
    * @param length  the number of bytes in the chunk.
    * @throws ULjException  when offset is past the end of data or the chunk cannot be added.
    */
    void addData( byte[] data, int offset, int length ) throws ULjException;

    /**
    * Finish receiving the deploy file.
    *
    * @param commit  true to apply the received file, false to discard it.
    * @throws ULjException  when it cannot be applied.
    */
    void finish( boolean commit ) throws ULjException;
}
