/*
 * Holds the reference code table and installs the English messages. CODES is the single ordered
 * list of codes that each of the three language loaders assigns to JrMsgs._codes. loadErrMsgs
 * pairs CODES with an English array whose string at index i describes CODES[i]. Each call replaces
 * both JrMsgs fields, so the last loader to run decides which language is active.
 */
package com.welredex.ultralitejni16.implementation;

/** English error messages, sorted by code for {@link Utility#binarySearch}. */
final class JrMsgsEN
{
    // The codes of every message table, in ascending order.
    static final int[] CODES = {
        -1740, -1625, -1506, -1498, -1497, -1496, -1453, -1444, -1409, -1382,
        -1328, -1315, -1313, -1305, -1277, -1272, -1267, -1266, -1265, -1264,
        -1263, -1230, -1224, -1223, -1217, -1198, -1186, -1185, -1138, -1132,
        -1118, -1117, -1111, -1110, -1109, -1107, -1106, -1104, -1103, -1102,
        -1101, -1100, -1092, -1053, -1006, -1005, -1004, -1002, -984, -975,
        -974, -960, -959, -956, -955, -954, -953, -952, -937, -934,
        -929, -908, -895, -876, -873, -863, -861, -857, -853, -851,
        -840, -839, -831, -830, -822, -817, -816, -813, -812, -794,
        -771, -760, -749, -739, -735, -689, -685, -683, -678, -651,
        -650, -645, -644, -642, -641, -640, -638, -628, -624, -621,
        -620, -604, -602, -309, -305, -301, -300, -299, -281, -280,
        -251, -250, -214, -210, -208, -207, -201, -200, -199, -198,
        -197, -196, -195, -194, -193, -190, -187, -186, -183, -181,
        -180, -172, -170, -163, -162, -158, -157, -156, -155, -154,
        -153, -152, -151, -150, -149, -148, -145, -144, -143, -141,
        -140, -134, -132, -131, -130, -127, -126, -121, -118, -113,
        -112, -111, -110, -108, -106, -105, -103, -102, -101, -100,
        -96, -95, -87, -82, -78, -75, 100, 101, 111, 130,
        137, 138, 139, 143, 144, 145, 146, 147, 148, 150,
        151
    };

    /**
     * Rebuilds the English string array on every call and installs it alongside CODES, with no
     * return value; its effect lies only in the two JrMsgs fields. Since the German and French
     * loaders also use CODES, this class is where a new code enters the shared order, and the
     * matching string has to be placed at the same index here and in both translations. Example: a
     * code added between -75 and 100 takes the index that 100 holds now, pushing Row not found one
     * place later in all three arrays.
     */
    static void loadErrMsgs()
    {
        // Assigns the CODES array itself rather than a copy, so JrMsgs._codes and CODES are the
        // same object after this line. Keeping the codes strictly ascending with no duplicates
        // matters for any binary search over them. A search for -305 compares it against middle
        // entries and discards half the range each time, so a single out-of-order code can send
        // the search into the wrong half and report the code as missing.
        JrMsgs._codes = CODES;
        // The trailing comment on each string names the code at the same position in CODES; that
        // pairing is kept only by order and is not checked anywhere here. Messages may carry the
        // numbered placeholders %1, %2 and %3, as in the -198 text, which names a table, a foreign
        // key and another table. Some texts repeat under different codes, such as the
        // queue-not-found message at -1263 and 148, so the code, not the text, identifies an
        // error.
        JrMsgs._msgs = new String[] {
            "Server is alive, but version mismatch", // -1740
            "One or more of the deployment files is invalid", // -1625
            "Unknown collation '%1'", // -1506
            "Unknown property '%1'", // -1498
            "Mobile Link authentication failed on the client (status %1, value %2)", // -1497
            "Error in load table data file '%1'", // -1496
            "Cannot create a UNIQUE index on table '%1'", // -1453
            "No transform definition for index '%1'", // -1444
            "The SRID of a column or expression is unknown", // -1409
            "Invalid value downloaded for column '%1'", // -1382
            "Table '%1' must be synchronized to be included in publication '%2'", // -1328
            "Missing delimiter in SQL string", // -1315
            "Maximum string length exceeded", // -1313
            "Mobile Link communication error -- code: %1, parameter: %2, system code: %3", // -1305
            "Parameter '%1' cannot be null", // -1277
            "A synchronization or file transfer is already in progress", // -1272
            "Event parameter '%1' not found", // -1267
            "Timeout waiting on event notification queue '%1'", // -1266
            "Event object '%1' already exists", // -1265
            "Invalid event object name '%1'", // -1264
            "Event notification queue '%1' not found", // -1263
            "Maximum number of open cursors exceeded", // -1230
            "Invalid synchronization profile '%1'", // -1224
            "Synchronization profile '%1' already exists", // -1223
            "Synchronization profile '%1' not found", // -1217
            "User '%1' already exists", // -1198
            "The UltraLite database is corrupt", // -1186
            "Index '%1' is corrupt", // -1185
            "The mirror file does not match the database", // -1138
            "Maximum row size exceeded", // -1132
            "The Mobile Link remote ID cannot be changed once it has been set", // -1118
            "Row exceeds the database page size", // -1117
            "Required synchronization information '%1' was not provided", // -1111
            "Synchronization is not reentrant", // -1110
            "Cannot add encryption to an unencrypted database", // -1109
            "Maximum number of blob references exceeded", // -1107
            "Maximum number of publications exceeded", // -1106
            "Maximum number of users exceeded", // -1104
            "No partial download was found", // -1103
            "The download could not be restarted", // -1102
            "Column '%1' is not indexed", // -1101
            "Column '%1' is not streamable", // -1100
            "Feature '%1' is not enabled in this UltraLite engine", // -1092
            "Invalid value for connection parameter '%1'", // -1053
            "Database file '%1' is invalid", // -1006
            "Database file '%1' was created by a newer version of the software", // -1005
            "File '%1' is not a database file", // -1004
            "Unrecognized option '%1' in parameter string", // -1002
            "Failed to initialize encryption", // -984
            "Incorrect volume ID for '%1'", // -975
            "Device I/O failed", // -974
            "Error decompressing data", // -960
            "Error compressing data", // -959
            "Invalid synchronization information", // -956
            "Connection '%1' already exists", // -955
            "UltraLite database '%1' not found", // -954
            "Schema upgrade is not allowed", // -953
            "Synchronization status is unknown", // -952
            "Invalid reference to constraint '%1'", // -937
            "Unable to start database '%1': it was created by a newer version of the software", // -934
            "Constraint '%1' not found", // -929
            "Operation attempted on a closed object", // -908
            "Encryption error", // -895
            "Client out of memory", // -876
            "Only one result set can be open for a statement", // -873
            "Invalid use of DISTINCT in aggregate function", // -863
            "Aggregate expression '%1' contains multiple columns", // -861
            "Synchronization failed due to an error on the server: %1", // -857
            "Cursor is in an invalid state", // -853
            "Decryption error", // -851
            "Incorrect or missing encryption key", // -840
            "Download failed because of conflicts with existing rows", // -839
            "Alias '%1' is used before it is defined", // -831
            "Alias '%1' is not unique", // -830
            "Table '%1' is already included", // -822
            "Too many temporary tables", // -817
            "File '%1' is in use", // -816
            "Cursor is not updatable", // -813
            "No matching item found in the SELECT list", // -812
            "Upload failed at the server", // -794
            "Event '%1' not found", // -771
            "Invalid SQL identifier '%1'", // -760
            "Feature not supported in UltraLite", // -749
            "UltraLite was not initialized", // -739
            "Invalid parameter", // -735
            "Parameter index out of range", // -689
            "Resource governor for '%1' exceeded", // -685
            "Cursor name '%1' is already in use", // -683
            "Index name '%1' is ambiguous", // -678
            "Unable to drop database '%1'", // -651
            "Invalid index type", // -650
            "Database has not been created", // -645
            "Invalid page size", // -644
            "Invalid descriptor name", // -642
            "Error in assignment", // -641
            "Invalid descriptor index", // -640
            "Right truncation of string data", // -638
            "Division by zero", // -628
            "Data type not allowed", // -624
            "Could not find function '%1' in library '%2'", // -621
            "Could not load library '%1'", // -620
            "No space left in the database", // -604
            "Cannot access file '%1'", // -602
            "Memory error -- transaction rolled back", // -309
            "I/O error %1 -- transaction rolled back", // -305
            "Fatal database error %1 -- transaction rolled back", // -301
            "Run time SQL error -- %1", // -300
            "Statement interrupted", // -299
            "Table '%1' has publications", // -281
            "Publication '%1' not found", // -280
            "Foreign key '%1' for table '%2' duplicates an existing foreign key", // -251
            "Identifier '%1' too long", // -250
            "Table '%1' in use", // -214
            "Row in table '%1' is locked by another connection", // -210
            "Row has changed since last read -- operation canceled", // -208
            "Wrong number of values for INSERT", // -207
            "Invalid setting for option '%1'", // -201
            "Invalid option '%1'", // -200
            "Only one table may be modified", // -199
            "Primary key for row in table '%1' is referenced by foreign key '%2' in table '%3'", // -198
            "No current row of cursor", // -197
            "Index '%1' for table '%2' would not be unique", // -196
            "Column '%1' in table '%2' cannot be NULL", // -195
            "No primary key value for foreign key '%1' in table '%2'", // -194
            "Primary key for table '%1' is not unique", // -193
            "Column '%1' is not updatable", // -190
            "Cursor operation not allowed", // -187
            "Subquery cannot return more than one row", // -186
            "Index '%1' not found", // -183
            "No indicator variable provided for NULL result", // -181
            "Cursor not open", // -180
            "Cursor already open", // -172
            "Cursor has not been declared", // -170
            "No column name for select list item %1", // -163
            "Cannot convert '%1' to %2 for column '%3' in LOAD TABLE", // -162
            "Value %1 out of range for destination", // -158
            "Cannot convert value to %1", // -157
            "Invalid expression near '%1'", // -156
            "Invalid variable", // -155
            "Wrong number of parameters to function '%1'", // -154
            "SELECT lists in UNION do not match in length", // -153
            "Invalid ORDER BY specification", // -152
            "Subquery allowed only one select list item", // -151
            "Invalid use of an aggregate function", // -150
            "Column '%1' must also appear in the GROUP BY clause", // -149
            "Unknown function '%1'", // -148
            "Foreign key '%1' not found", // -145
            "Column '%1' found in more than one table -- need a correlation name", // -144
            "Column '%1' not found", // -143
            "Table '%1' not found", // -141
            "User ID '%1' does not exist", // -140
            "Feature not implemented", // -134
            "SQL statement error", // -132
            "Syntax error near '%1' %2", // -131
            "Invalid statement", // -130
            "Cannot alter column '%1' because it is in an index", // -127
            "Table cannot have two primary keys", // -126
            "Permission denied: %1", // -121
            "Table '%1' has no primary key", // -118
            "Column '%1' in foreign key has a different definition than the primary key", // -113
            "Table already has a primary key", // -112
            "Index name '%1' not unique", // -111
            "Name '%1' not unique", // -110
            "Connection not found", // -108
            "Cannot open log file '%1'", // -106
            "Unable to connect to the database", // -105
            "Invalid user ID or password", // -103
            "Too many connections to the database", // -102
            "Not connected to a database", // -101
            "Database engine not running", // -100
            "Database engine already running", // -96
            "Parse error: %1", // -95
            "Database name required to start the database", // -87
            "Unable to start database '%1'", // -82
            "Dynamic memory exhausted", // -78
            "Request to start or stop the database denied", // -75
            "Row not found", // 100
            "Value truncated", // 101
            "Statement cannot be executed", // 111
            "Row dropped from table '%1' during schema upgrade", // 130
            "Row deleted from table '%1' to maintain referential integrity", // 137
            "Publication predicate for table '%1' ignored", // 138
            "Duplicate option '%1' ignored", // 139
            "Corrupt page read; retrying", // 143
            "The mirror file requires page checksums", // 144
            "Duplicate row found in download for table '%1'", // 145
            "Event notification queue '%1' is full; notification discarded", // 146
            "Event notifications lost on queue '%1'", // 147
            "Event notification queue '%1' not found", // 148
            "No tables to synchronize", // 150
            "Database was recovered" // 151
        };
    }
}
