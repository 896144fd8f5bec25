package com.welredex.ultralitejni16;

/**
 *  Numeric SQL return codes.
 *
 **/
public interface SQLCode
{
    /// Success Indicator.
    static final int SQLE_NOERROR                                 =          0;
    /// Server is alive, but version mismatch.
    static final int SQLE_SACI_VERSION_MISMATCH                   =      -1740;
    /// One or more of the deployment files is invalid.
    static final int SQLE_ULTRALITE_DEPLOY_FILE_INVALID           =      -1625;
    static final int SQLE_UNKNOWN_COLLATION                       =      -1506;
    /// Unknown property.
    static final int SQLE_UNKNOWN_PROPERTY                        =      -1498;
    /// The synchronization has failed due to a local authentication error. This error will be returned by SQL Anywhere UltraLite clients to indicate that the synchronization phase of the publish transaction has failed due to an authentication problem at the client. A Mobile Link detected the authentication problem only after the upload to the server had been committed.
    static final int SQLE_MOBILINK_AUTHENTICATION_FAILED          =      -1497;
    /// Load table data file error.
    static final int SQLE_LOAD_TABLE_DATA_FILE_ERROR              =      -1496;
    /// Cannot create a UNIQUE index on the table.
    static final int SQLE_SLERR_CREATE_INDEX_UNIQUE               =      -1453;
    /// No index transform definition.
    static final int SQLE_SLERR_NO_XFORM_DEF                      =      -1444;
    /// The SRID of a column or expression was unknown.
    static final int SQLE_SLERR_SRID_UNKNOWN                      =      -1409;
    static final int SQLE_INVALID_DOWNLOAD_VALUE                  =      -1382;
    static final int SQLE_TABLE_MUST_SYNCHRONIZE_IN_PUB           =      -1328;
    /// Missing delimiter in SQL string.
    static final int SQLE_SCRIPT_MISSING_DELIMITER                =      -1315;
    static final int SQLE_MAX_STRING_LENGTH_EXCEEDED              =      -1313;
    /// Cannot communicate with the Mobile Link Synchronization server.
    static final int SQLE_MOBILINK_COMMUNICATIONS_ERROR           =      -1305;
    static final int SQLE_PARAMETER_CANNOT_BE_NULL                =      -1277;
    /// Only one publish, download or file transfer transaction can be active at any one time.
    static final int SQLE_SYNCHRONIZATION_IN_PROGRESS             =      -1272;
    static final int SQLE_EVENT_PARAMETER_NOT_FOUND               =      -1267;
    /// Timeout occurred while attempting to wait on event notification queue.
    static final int SQLE_EVENT_NOTIFICATION_QUEUE_TIMEOUT        =      -1266;
    static final int SQLE_EVENT_OBJECT_ALREADY_EXISTS             =      -1265;
    static final int SQLE_INVALID_EVENT_OBJECT_NAME               =      -1264;
    /// Indicated event notification queue was not found.
    static final int SQLE_EVENT_NOTIFICATION_QUEUE_NOT_FOUND      =      -1263;
    /// The maximum number of open cursors per connection (or event) was exceeded.
    static final int SQLE_TOO_MANY_CURSORS                        =      -1230;
    static final int SQLE_SYNC_PROFILE_INVALID                    =      -1224;
    static final int SQLE_SYNC_PROFILE_ALREADY_EXISTS             =      -1223;
    static final int SQLE_SYNC_PROFILE_NOT_FOUND                  =      -1217;
    static final int SQLE_USER_ALREADY_EXISTS                     =      -1198;
    static final int SQLE_CORRUPT_ULTRALITE_DATABASE              =      -1186;
    static final int SQLE_CORRUPT_ULTRALITE_INDEX                 =      -1185;
    static final int SQLE_MIRROR_FILE_MISMATCH                    =      -1138;
    /// The maximum row size has been exceeded.
    static final int SQLE_MAX_ROW_SIZE_EXCEEDED                   =      -1132;
    /// The Mobile Link synchronization ID cannot be changed once it has been set, except by dropping and re-creating the database.
    static final int SQLE_CANNOT_CHANGE_ML_REMOTE_ID              =      -1118;
    /// The data about to be inserted exceeds the page size.
    static final int SQLE_ROW_EXCEEDS_PAGE_SIZE                   =      -1117;
    /// When seed, authentication, address information or synchronization version is not provided and is reqquired for UltraLite.
    static final int SQLE_SYNC_INFO_REQUIRED                      =      -1111;
    static final int SQLE_SYNC_NOT_REENTRANT                      =      -1110;
    /// Cannot add encryption to an unencrypted database.
    static final int SQLE_KEYLESS_ENCRYPTION                      =      -1109;
    /// The maximum number of blob references per connection was exceeded.
    static final int SQLE_TOO_MANY_BLOB_REFS                      =      -1107;
    /// The maximum number of publications in a database was exceeded.
    static final int SQLE_TOO_MANY_PUBLICATIONS                   =      -1106;
    /// The maximum number of subscribed users in a database was exceeded.
    static final int SQLE_TOO_MANY_USERS                          =      -1104;
    /// No partial download was found.
    static final int SQLE_PARTIAL_DOWNLOAD_NOT_FOUND              =      -1103;
    /// The download could not be restarted before this operation was requested.
    static final int SQLE_DOWNLOAD_RESTART_FAILED                 =      -1102;
    static final int SQLE_COLUMN_NOT_INDEXED                      =      -1101;
    /// Column is not streamable.
    static final int SQLE_COLUMN_NOT_STREAMABLE                   =      -1100;
    /// This feature is not enabled in this SQL Anywhere UltraLite engine.  For example, you must compile with ENABLE_SYNCHRONIZTION for sychronization, or another enabling option for directory access.
    static final int SQLE_FEATURE_NOT_ENABLED                     =      -1092;
    /// The value provided for a connection parameter was not valid.
    static final int SQLE_INVALID_OPTION_VALUE                    =      -1053;
    /// The specified database file is invalid.
    static final int SQLE_FILE_BAD_DB                             =      -1006;
    /// The database file was created by a more recent version of the database.
    static final int SQLE_FILE_WRONG_VERSION                      =      -1005;
    /// The specified file is not a database file.
    static final int SQLE_FILE_NOT_DB                             =      -1004;
    /// An unrecognized option was found in the parameter string.
    static final int SQLE_UNRECOGNIZED_OPTION                     =      -1002;
    static final int SQLE_ENCRYPTION_INITIALIZATION_FAILED        =       -984;
    static final int SQLE_INCORRECT_VOLUME_ID                     =       -975;
    static final int SQLE_DEVICE_IO_FAILED                        =       -974;
    static final int SQLE_DECOMPRESSION_ERROR                     =       -960;
    static final int SQLE_COMPRESSION_ERROR                       =       -959;
    /// Synchronization information was not specified for a non-SQL Anywhere remote database.
    static final int SQLE_SYNC_INFO_INVALID                       =       -956;
    static final int SQLE_CONNECTION_ALREADY_EXISTS               =       -955;
    /// The specified UL database does not exist.
    static final int SQLE_ULTRALITE_DATABASE_NOT_FOUND            =       -954;
    static final int SQLE_SCHEMA_UPGRADE_NOT_ALLOWED              =       -953;
    static final int SQLE_SYNC_STATUS_UNKNOWN                     =       -952;
    /// Invalid reference to a constraint.
    static final int SQLE_INVALID_CONSTRAINT_REF                  =       -937;
    /// Unable to start this SQL Anywhere UltraLite database because it was created by a newer version of the software.
    static final int SQLE_UNABLE_TO_START_DATABASE_VER_NEWER      =       -934;
    /// Constraint not found.
    static final int SQLE_CONSTRAINT_NOT_FOUND                    =       -929;
    /// An operation was attempted on a closed object.
    static final int SQLE_ULTRALITE_OBJ_CLOSED                    =       -908;
    /// An encryption error has occurred.
    static final int SQLE_ENCRYPT_ERROR                           =       -895;
    static final int SQLE_CLIENT_OUT_OF_MEMORY                    =       -876;
    static final int SQLE_TOO_MANY_RESULT_SETS                    =       -873;
    static final int SQLE_INVALID_DISTINCT_AGGREGATE              =       -863;
    static final int SQLE_MULTIPLE_AGGREGATE_COLUMNS              =       -861;
    /// Server-side error occurred during synchronization.
    static final int SQLE_SERVER_SYNCHRONIZATION_ERROR            =       -857;
    static final int SQLE_CURSOR_INVALID_STATE                    =       -853;
    /// A decryption error has occurred.
    static final int SQLE_DECRYPT_ERROR                           =       -851;
    static final int SQLE_BAD_ENCRYPTION_KEY                      =       -840;
    /// Download conflict when uploading a row.
    static final int SQLE_DOWNLOAD_CONFLICT                       =       -839;
    /// The alias was used before it was defined.
    static final int SQLE_ALIAS_NOT_YET_DEFINED                   =       -831;
    static final int SQLE_ALIAS_NOT_UNIQUE                        =       -830;
    static final int SQLE_TABLE_ALREADY_INCLUDED                  =       -822;
    static final int SQLE_TOO_MANY_TEMP_TABLES                    =       -817;
    static final int SQLE_FILE_IN_USE                             =       -816;
    static final int SQLE_NON_UPDATEABLE_CURSOR                   =       -813;
    /// No matching item is found in the SELECT list (DESCRIBE).
    static final int SQLE_NO_MATCHING_SELECT_ITEM                 =       -812;
    /// The UltraLite database failed to synchronize with its counterpart on the server database.
    static final int SQLE_UPLOAD_FAILED_AT_SERVER                 =       -794;
    /// Event not found.
    static final int SQLE_EVENT_NOT_FOUND                         =       -771;
    /// Invalid SQL identifier.
    static final int SQLE_INVALID_SQL_IDENTIFIER                  =       -760;
    /// Not supported in this SQL Anywhere UltraLite engine.
    static final int SQLE_NOT_SUPPORTED_IN_ULTRALITE              =       -749;
    /// UltraLite was not initialized.
    static final int SQLE_DB_INIT_NOT_CALLED                      =       -739;
    static final int SQLE_INVALID_PARAMETER                       =       -735;
    /// Index greater than number of placeholders in the string to be parsed.
    static final int SQLE_BAD_PARAM_INDEX                         =       -689;
    /// UltraLite resource governor reports that resources are low.
    static final int SQLE_RESOURCE_GOVERNOR_EXCEEDED              =       -685;
    /// The cursor name used with the CURSOR verb clause is in use by another cursor.
    static final int SQLE_DUPLICATE_CURSOR_NAME                   =       -683;
    static final int SQLE_AMBIGUOUS_INDEX_NAME                    =       -678;
    static final int SQLE_DROP_DATABASE_FAILED                    =       -651;
    static final int SQLE_INVALID_INDEX_TYPE                      =       -650;
    /// A valid database does not exist at the location indicated by the connection parameters.
    static final int SQLE_DATABASE_NOT_CREATED                    =       -645;
    /// The page size value provided is not valid.
    static final int SQLE_PAGE_SIZE_INVALID                       =       -644;
    static final int SQLE_INVALID_DESCRIPTOR_NAME                 =       -642;
    static final int SQLE_ERROR_IN_ASSIGNMENT                     =       -641;
    static final int SQLE_INVALID_DESCRIPTOR_INDEX                =       -640;
    /// String right truncation.
    static final int SQLE_STRING_RIGHT_TRUNCATION                 =       -638;
    /// A divide by zero error has occurred.
    static final int SQLE_DIV_ZERO_ERROR                          =       -628;
    static final int SQLE_DATATYPE_NOT_ALLOWED                    =       -624;
    static final int SQLE_COULD_NOT_FIND_FUNCTION                 =       -621;
    static final int SQLE_COULD_NOT_LOAD_LIBRARY                  =       -620;
    /// No space left in dbspace.
    static final int SQLE_DBSPACE_FULL                            =       -604;
    /// A file error has occurred.
    static final int SQLE_CANNOT_ACCESS_FILE                      =       -602;
    /// MemoryManager failed to allocate a memory block.
    static final int SQLE_MEMORY_ERROR                            =       -309;
    /// A device error has occurred.
    static final int SQLE_DEVICE_ERROR                            =       -305;
    /// A fatal error has occurred.
    static final int SQLE_DATABASE_ERROR                          =       -301;
    /// A general non-fatal error has occurred.
    static final int SQLE_ERROR                                   =       -300;
    static final int SQLE_INTERRUPTED                             =       -299;
    static final int SQLE_TABLE_HAS_PUBLICATIONS                  =       -281;
    /// The publication was not found in the UltraLite database.
    static final int SQLE_PUBLICATION_NOT_FOUND                   =       -280;
    static final int SQLE_DUPLICATE_FOREIGN_KEY                   =       -251;
    /// Table or column name is too long or is empty.
    static final int SQLE_IDENTIFIER_TOO_LONG                     =       -250;
    static final int SQLE_TABLE_IN_USE                            =       -214;
    static final int SQLE_LOCKED                                  =       -210;
    static final int SQLE_ROW_UPDATED_SINCE_READ                  =       -208;
    static final int SQLE_WRONG_NUM_OF_INSERT_COLS                =       -207;
    static final int SQLE_INVALID_OPTION_SETTING                  =       -201;
    /// The specified option is not recognized.
    static final int SQLE_INVALID_OPTION                          =       -200;
    static final int SQLE_ONLY_ONE_TABLE                          =       -199;
    static final int SQLE_PRIMARY_KEY_VALUE_REF                   =       -198;
    /// No current row of cursor.
    static final int SQLE_NO_CURRENT_ROW                          =       -197;
    /// This statement would cause a duplicate value in an index declared to be UNIQUE.
    static final int SQLE_INDEX_NOT_UNIQUE                        =       -196;
    /// Column does not allow NULL.
    static final int SQLE_COLUMN_CANNOT_BE_NULL                   =       -195;
    static final int SQLE_INVALID_FOREIGN_KEY                     =       -194;
    /// Primary key for table is not unique.
    static final int SQLE_PRIMARY_KEY_NOT_UNIQUE                  =       -193;
    /// Column is not updateable.
    static final int SQLE_NON_UPDATEABLE_COLUMN                   =       -190;
    /// Open or Reopen not allowed.
    static final int SQLE_CURSOROP_NOT_ALLOWED                    =       -187;
    static final int SQLE_SUBQUERY_RESULT_NOT_UNIQUE              =       -186;
    static final int SQLE_INDEX_NOT_FOUND                         =       -183;
    static final int SQLE_NO_INDICATOR                            =       -181;
    static final int SQLE_CURSOR_NOT_OPEN                         =       -180;
    static final int SQLE_CURSOR_ALREADY_OPEN                     =       -172;
    static final int SQLE_CURSOR_NOT_DECLARED                     =       -170;
    static final int SQLE_NO_COLUMN_NAME                          =       -163;
    static final int SQLE_CONVERSION_ERROR_LOAD_TABLE             =       -162;
    /// An overflow error has occurred.
    static final int SQLE_OVERFLOW_ERROR                          =       -158;
    /// A conversion error has occurred.
    static final int SQLE_CONVERSION_ERROR                        =       -157;
    /// An expression error has occurred.
    static final int SQLE_EXPRESSION_ERROR                        =       -156;
    static final int SQLE_VARIABLE_INVALID                        =       -155;
    static final int SQLE_WRONG_PARAMETER_COUNT                   =       -154;
    /// Invalid UNION.
    static final int SQLE_INVALID_UNION                           =       -153;
    /// Column in the ORDER BY clause not found in the SELECT list.
    static final int SQLE_INVALID_ORDER                           =       -152;
    static final int SQLE_SUBQUERY_SELECT_LIST                    =       -151;
    /// Invalid use of an aggregate function.
    static final int SQLE_AGGREGATES_NOT_ALLOWED                  =       -150;
    /// Invalid GROUP BY clause.
    static final int SQLE_INVALID_GROUP_SELECT                    =       -149;
    static final int SQLE_UNKNOWN_FUNC                            =       -148;
    static final int SQLE_FOREIGN_KEY_NAME_NOT_FOUND              =       -145;
    static final int SQLE_COLUMN_AMBIGUOUS                        =       -144;
    static final int SQLE_COLUMN_NOT_FOUND                        =       -143;
    /// Table not found.
    static final int SQLE_TABLE_NOT_FOUND                         =       -141;
    /// No such userID.
    static final int SQLE_UNKNOWN_USERID                          =       -140;
    /// Function or feature not implemented.
    static final int SQLE_NOT_IMPLEMENTED                         =       -134;
    static final int SQLE_STATEMENT_ERROR                         =       -132;
    static final int SQLE_SYNTAX_ERROR                            =       -131;
    static final int SQLE_INVALID_STATEMENT                       =       -130;
    static final int SQLE_COLUMN_IN_INDEX                         =       -127;
    static final int SQLE_PRIMARY_KEY_TWICE                       =       -126;
    static final int SQLE_PERMISSION_DENIED                       =       -121;
    static final int SQLE_NO_PRIMARY_KEY                          =       -118;
    static final int SQLE_INVALID_FOREIGN_KEY_DEF                 =       -113;
    static final int SQLE_EXISTING_PRIMARY_KEY                    =       -112;
    static final int SQLE_INDEX_NAME_NOT_UNIQUE                   =       -111;
    /// Name not unique.
    static final int SQLE_NAME_NOT_UNIQUE                         =       -110;
    /// Specified connection not found.
    static final int SQLE_CONNECTION_NOT_FOUND                    =       -108;
    static final int SQLE_CANNOT_OPEN_LOG                         =       -106;
    static final int SQLE_UNABLE_TO_CONNECT                       =       -105;
    static final int SQLE_INVALID_LOGON                           =       -103;
    /// The maximum number of concurrent connections was exceeded.
    static final int SQLE_TOO_MANY_CONNECTIONS                    =       -102;
    /// Connection not active.
    static final int SQLE_NOT_CONNECTED                           =       -101;
    /// The engine is not running.
    static final int SQLE_ENGINE_NOT_RUNNING                      =       -100;
    static final int SQLE_ENGINE_ALREADY_RUNNING                  =        -96;
    static final int SQLE_INVALID_PARSE_PARAMETER                 =        -95;
    /// No database file specified.
    static final int SQLE_DATABASE_NAME_REQUIRED                  =        -87;
    /// SQL Anywhere UltraLite cannot start the database.
    static final int SQLE_UNABLE_TO_START_DATABASE                =        -82;
    static final int SQLE_DYNAMIC_MEMORY_EXHAUSTED                =        -78;
    static final int SQLE_START_STOP_DATABASE_DENIED              =        -75;

    /// The specified row was not found in the table.
    static final int SQLE_NOTFOUND                                =        100;
    /// A non-fatal data error has occurred.
    static final int SQLE_TRUNCATED                               =        101;
    static final int SQLE_CANNOT_EXECUTE_STMT                     =        111;

    /// A row was dropped during a schema upgrade.
    static final int SQLE_ROW_DROPPED_DURING_SCHEMA_UPGRADE       =        130;
    /// Deleting the row maintains referential integrity.
    static final int SQLE_ROW_DELETED_TO_MAINTAIN_REFERENTIAL_INTEGRITY =  137;
    static final int SQLE_PUBLICATION_PREDICATE_IGNORED           =        138;
    static final int SQLE_DUPLICATE_OPTION                        =        139;

    /// A corrupt page was read from secondary storage and is being retried (this message indicates another copy of this page was found and the page is being retried).
    static final int SQLE_CORRUPT_PAGE_READ_RETRY                 =        143;
    static final int SQLE_MIRROR_FILE_REQUIRES_CHECKSUMS          =        144;
    static final int SQLE_DUPLICATE_ROW_FOUND_IN_DOWNLOAD         =        145;
    static final int SQLE_EVENT_NOTIFICATION_QUEUE_FULL           =        146;
    static final int SQLE_EVENT_NOTIFICATIONS_LOST                =        147;
    static final int SQLE_EVENT_NOTIFICATION_QUEUE_NOT_FOUND_WARN =        148;
    static final int SQLE_NO_TABLES_TO_SYNCHRONIZE                =        150;
    static final int SQLE_DATABASE_RECOVERED                      =        151;
}
