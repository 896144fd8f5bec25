/*
 * Reports database statistics for one connection, answering some queries with fixed values and
 * others by asking the connection. Upload-row counts and page size come from the connection and
 * fall back to -1 when it throws; page reads and writes add each figure the connection reports
 * into running totals kept in this object.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.Connection;
import com.welredex.ultralitejni16.DatabaseInfo;
import com.welredex.ultralitejni16.ULjException;

// DatabaseInfo implementation backed by a JniConnection
final class JniDatabaseInfo implements DatabaseInfo {
    JniDatabaseInfo(JniConnection cp) {
	this._conn = cp;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                             DatabaseInfo methods                           //
    ////////////////////////////////////////////////////////////////////////////////
    
    public int getCommitCount() {
	return 0;
    }

    public int getDbFormat() {
	return 1;
    }

    public int getDbSize() {
	return 0;
    }

    public int getLogSize() {
	return 0;
    }

    public int getNumberRowsToUpload() {
	// Counts rows for all publications with no options.
	return getNumberRowsToUpload(Connection.SYNC_ALL, 0);
    }

    public int getNumberRowsToUpload(String publication, int options) {
	// Stays -1 when countUploadRows throws; a count of 3,000,000,000 is cropped to 2,147,483,647,
	// so the cast cannot wrap negative.
	long rows_to_upload = -1;

	try {
	    rows_to_upload = _conn.countUploadRows(publication,options);
	    // If the return value is greater than a 32 bit int then crop
	    // it to the max signed value.
	    if(rows_to_upload > Integer.MAX_VALUE)
		rows_to_upload = Integer.MAX_VALUE;
	} catch (ULjException e) {}

	return (int) rows_to_upload;
    }

    public int getPageReads() {
	// Adds the connection's delta to the running total, so deltas of 5 then 3 give 5 then 8.
	int delta = _conn.getIncrementalReads();
	_total_reads += delta;
	return _total_reads;
    }

    public int getPageSize() {
	// Stays -1 when the option is absent, is not numeric, or the lookup throws.
	int page_size = -1;

	try {
	    String psize = _conn.getOption("PageSize");
	    if(psize != null)
		page_size = Integer.parseInt(psize);
	} catch (ULjException | NumberFormatException e) {}

	return page_size;
    }

    public int getPageWrites() {
	int delta = _conn.getIncrementalWrites();
	_total_writes += delta;
	return _total_writes;
    }

    public String getRelease() {
	return VersionNumber.getVersionNumber();
    }

    ////////////////////////////////////////////////////////////////////////////////
    //                           Non-public members                               //
    ////////////////////////////////////////////////////////////////////////////////

    private JniConnection _conn;
    private int _total_reads;
    private int _total_writes;

}
