package com.welredex.ultralitejni16;

/**
* Information about a database.
*/
public interface DatabaseInfo
{
    /**
    * Get the number of commits since the database was opened.
    *
    * @return  the number of commits.
    */
    int getCommitCount();

    /**
    * Get the format of the database file.
    *
    * @return  the database format.
    */
    int getDbFormat();

    /**
    * Get the size of the database, in bytes.
    *
    * @return  the database size.
    */
    int getDbSize();

    /**
    * Get the size of the transaction log, in bytes.
    *
    * @return  the log size.
    */
    int getLogSize();

    /**
    * Get the number of rows waiting to be uploaded in all publications.
    *
    * @return  the number of rows, or -1 when it cannot be counted.
    */
    int getNumberRowsToUpload();

    /**
    * Get the number of rows waiting to be uploaded.
    *
    * @param publication  a list of publications, or {@link Connection#SYNC_ALL}.
    * @param options  counting options; 0 for none.
    * @return  the number of rows, or -1 when it cannot be counted.
    */
    int getNumberRowsToUpload( String publication, int options );

    /**
    * Get the number of pages read since this information was got.
    *
    * @return  the number of page reads.
    */
    int getPageReads();

    /**
    * Get the number of pages written since this information was got.
    *
    * @return  the number of page writes.
    */
    int getPageWrites();

    /**
    * Get the page size of the database, in bytes.
    *
    * @return  the page size, or -1 when it cannot be read.
    */
    int getPageSize();

    /**
    * Get the release of the library, such as "16.0.0".
    *
    * @return  the release.
    */
    String getRelease();
}
