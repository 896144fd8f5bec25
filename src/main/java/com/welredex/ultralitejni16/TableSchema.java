package com.welredex.ultralitejni16;

/**
*  System table and column constants
*/
public interface TableSchema
{
    //
    // Table and column names for catalogs tables/columns/indexes
    //

    //
    // Flags stored in the system catalog column 'table_flags'.
    // TABLE_IS_DOWNLOAD_ONLY is also used for connections that do not support synchronization.

    //table flags
    static final short TABLE_IS_SYSTEM                    = (short)(1 << 15);   // 32768 top most bit
    static final short TABLE_IS_NOSYNC                    = 1 << 14;
    static final short TABLE_IS_DOWNLOAD_ONLY             = 1 << 13;

    static final String SYS_TABLES                        = "systable";
    static final String SYS_COLUMNS                       = "syscolumn";
    static final String SYS_INDEXES                       = "sysindex";
    static final String SYS_INDEX_COLUMNS                 = "sysixcol";
    static final String SYS_PUBLICATIONS                  = "syspublication";
    static final String SYS_ARTICLES                      = "sysarticle";
    static final String SYS_INTERNAL                      = "sysuldata";
    static final String SYS_FOREIGN_KEYS                  = "sysforeignkey";
    static final String SYS_FKEY_COLUMNS                  = "sysfkcol";
    static final String SYS_ULDATA                        = "sysuldata";

    static final String SYS_ULDATA_INTERNAL               = "sys";
    static final String SYS_ULDATA_OPTION                 = "opt";
    static final String SYS_ULDATA_PROPERTY               = "prop";

    static final String SYS_PRIMARY_INDEX                 = "primary";
}
