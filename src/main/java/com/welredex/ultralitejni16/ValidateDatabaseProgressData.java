package com.welredex.ultralitejni16;

/** 
 * Represents status information about the progress of a validation operation.
 *
 * <listing>
 * 0 Successfully checked the databse
 * 1 Starting validation
 * 2 Finished validation
 * 10 Checking/validating a particular page
 * 20 Checking/validating a particular table
 * 21 Checking/validating a particular index
 * 100 Database error during validation
 * 101 Error starting the engine
 * 102 Connection error
 * 103 Interruption requested
 * 110 A page table is not valid
 * 111 A page failed checksum validation
 * 112 A page has an invalid page type
 * 120 A table or index did not contain the correct number of rows
 * 121 A table contains a row with an invalid rowid
 *
 * The following table describes strings for a particular value of 'status'.
 * Not all values of 'status' get a string. What values in 'parms' mean
 * depends on 'status'.
 *
 *                                                       
 * if status is: The string should be:          parms contents
 * ------------- -------------------------------------------
 * 0             No error                       (n/a)
 * 10            Checking page %1 of %2         1: current page number, 2: total pages
 * 20            Checking table %1              1: table name
 * 21            Checking index %1 on table %2  1: index name2: table name
 * 100           Database error; code %1        1: error code
 * 101           Error starting database: %1    1: connection string
 * 102           Connection error; code %1      1: error code
 * 110           Page table %1 is corrupt, %2   1: table name, 2: error detail
 * 111           Page %1 failed checksum        1: page number
 * 112           Invalid page type on page %1   1: page number
 * 120           Wrong number of rows in %1     1: table/index name
 * 121           Invalid rowid on row %1 in %2  1: row ,2:table name  
 * </listing>
 */
public interface ValidateDatabaseProgressData {
	
	/**
	 * Define identifiers.
	 */
	public interface StatusId {
		/**
		 * statusId
		 * 
		 * 0 No error.
		 * parms No parms are associated with this value.
		 * (n/a) n/a
		 */
		short UL_VALID_NO_ERROR = 0;
		/**
		 * 1 Starting the validation operation.
		 * parms The value of the parms member will always be 0.
		 * (n/a) n/a
		 */
		short UL_VALID_START = 1;
		/**
		 * 2 Finished the validation operation.
		 * parms The value of the parms member will always be 0.
		 * (n/a) n/a
		 */
		short UL_VALID_END = 2;
		/**
		 * 10 Checking/validating a particular page.
		 * parms Contains two values. These 2 values, if useful, may be used in a format string which
		 * "creates" a text display line. The first value, as a number, indicates the current page number
		 * being validated and the second value indicates how many pages will be validated, as a number.
		 * Checking page %1 of %2 The string should be: %1: current page number %2: total pages
		 */
		short UL_VALID_CHECKING_PAGE = 10;
		/**
		 * 20 Checking/validating a particular table.
		 * parms Contains one values. This 1 values, if useful, may be used in a format string which
		 * "creates" a text display line. The first value, as a string, indicates the table name
		 * being validated.
		 * Checking table %1 The string should be: %1: table name
		 */
		short UL_VALID_CHECKING_TABLE = 20;
		/**
		 * 21 Checking/validating a particular index.
		 * parms Contains two values. These 2 values, if useful, may be used in a format string
		 * which "creates" a text display line. The first value, as a string, indicates the index
		 * name being validated and the second value, as a string, indicates the table name that owns
		 * the index being validated.
	 	 * Checking index %1 on table %2 The string should be: %1: index name %2: table name
		 */
		short UL_VALID_CHECKING_INDEX = 21;
		/**
		 * 100 An unexpected database engine error occurred.
		 * parms Contains one value. This 1 value, if useful, may be used in a format string which
		 * "creates" a text display line. The first value, as a number, indicates the error code.
		 * Database error; code %1 The string should be: %1: error code
		 */
		short UL_VALID_DATABASE_ERROR = 100;
		/**
		 * 101 Failed to start the database engine.
		 * parms Contains one value. This 1 value, if useful, may be used in a format string which
		 * "creates" a text display line. The first value, as a string, indicates the connection
		 * string value.
		 * Error starting database: %1 The string should be: %1: connection string
		 */
		short UL_VALID_STARTUP_ERROR = 101;
		/**
		 * 102 Failed to connect to the database engine.
		 * parms Contains one value. This 1 value, if useful, may be used in a format string which
		 * "creates" a text display line. The first value, as a number, indicates the error code.
		 * Connection error; code %1 The string should be: %1: error code
		 */
		short UL_VALID_CONNECT_ERROR = 102;
		/**
		 * 103 Interruption requested.
		 * parms The value of the parms member will always be 0.
		 * (n/a) n/a
		 */
		short UL_VALID_INTERRUPTED = 103;
		/**
		 * 110 A page table is not valid.
		 * parms Contains two values. These 2 values, if useful, may be used in a format string
		 * which "creates" a text display line. The first value, as a string, indicates the name
		 * of the table being validated and the second value, as a number, indicates the error
		 * code.
		 * Page table %1 is corrupt, %2 The string should be: %1: table name %2: error detail
		 */
		short UL_VALID_CORRUPT_PAGE_TABLE = 110;
		/**
		 * 111 A page failed checksum validation.
		 * parms Contains one values. This 1 value, if useful, may be used in a format string which
		 * "creates" a text display line. The first value, as a number, indicates the page number that
		 * failed checksum validition and needs to be replaced.
		 * Page %1 failed checksum The string should be: %1: page number
		 */
		short UL_VALID_FAILED_CHECKSUM = 111;
		/**
		 * 112 A page has an invalid page type.
		 * parms Contains one values. This 1 value, if useful, may be used in a format string which
		 * "creates" a text display line. The first value, as a number, indicates the page number that
		 * had an invalid page type.
		 * Invalid page type on page %1 The string should be: %1: page number
		 */
		short UL_VALID_CORRUPT_PAGE = 112;
		/**
		 * 120 A row count does not match.
		 * parms Contains one value. This 1 value, if useful, may be used in a format string which
		 * "creates" a text display line. The first value, as a string, indicates he name of the table/index
		 * being validated.
		 * Wrong number of rows in %1 The string should be: %1: table/index name
		 */
		short UL_VALID_ROWCOUNT_MISMATCH = 120;
		/**
		 * 121 This table contains a row with an invalid rowid.
		 * parms Contains two values. These 2 values, if useful, may be used in a format string
		 * which "creates" a text display line. The first value, as a number, indicates the row number
		 * and the second value, as a string, indicates the name of the table being validated.
		 * Invalid rowid on row %1 in %2 The string should be: %1: row %2: table name
		 */
		short UL_VALID_BAD_ROWID = 121;
	}
	
	/**
	 * Return the statudId value
	 * @return The ID value, as a short type, which should be compared against the values in
	 * ValidateDatabaseProgressData.StatusId.
	 */
	public short getStatusId();

	/**
	 * Return the set of parameters.
	 * The string array may be null, depending on the value returned by method getStatusId() or it may contain parameters.
	 * An empty or null array means there are no parms applicable to the value returned by method getStatusId().
	 * It is up to the method caller to know what value is expected in each element.
	 * @return the set of parameters, in the order defined by each value available for method getStatusId().
	 */
	public String[] getParms();
	
}
