/*
 * Part of the stand-in for the native library ultralitej16: options and
 * properties, the last warning, page counters, encryption, dropping and
 * validating a database. See ul.h.
 *
 * Options are rows of SYSULDATA (name, setting), written by SET OPTION inside
 * the connection's transaction; dbmgr.c's rows 'uid' and 'pwd' are no options.
 * The properties PageSize and Name are the page size and the DBF.
 * Encryption: after enableAesDb, DBKEY keys the database with SQLCipher;
 * OBFUSCATE=1 keys a new one with the stand-in's own key, which a connection
 * without DBKEY tries when the file does not read as a plain database. An
 * encrypted database keeps SQLCipher's page size (1024): PAGE_SIZE is not
 * applied to it. changeEncryptionKey commits the open transaction first.
 *
 * Meanings chosen where the callers leave them open, for validateDatabase:
 * - flags: what to validate; 1 tables, 2 indexes, 0 both. With indexes,
 *   SQLite's integrity_check runs, else its quick_check, which does not
 *   compare the indexes with their tables.
 * - owner: the table to validate (its indexes with it), null for all. SQLite
 *   checks the whole file at once, so a fault elsewhere is reported too.
 * Each fault is a DATABASE_ERROR whose parms[0] is SQLite's description.
 */
#include "ul.h"
#include "com_welredex_ultralitejni16_implementation_JniConnection.h"
#include "com_welredex_ultralitejni16_implementation_JniDbMgr.h"

#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <unistd.h>

#define OBFUSCATION_KEY "ultralitej16 stand-in obfuscation"

static int aes;                     /* enableAesDb was called */

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniDbMgr_enableAesDb(
    JNIEnv *env, jclass cls )
{
    aes = 1;
}

int ul_key_allowed( JNIEnv *env, const char *key )
{
    if( key != NULL && !aes ) {
        ul_throw( env, SQLE_FEATURE_NOT_ENABLED, "AES_DB" );
        return 0;
    }
    return 1;
}

int ul_key( sqlite3 *db, const char *key, const char *create_parms )
{
    char *obfuscate = create_parms == NULL ? NULL : ul_parm( create_parms, "OBFUSCATE" );
    if( key == NULL && (create_parms == NULL
        ? ul_exec( db, "SELECT count(*) FROM sqlite_master" ) == SQLITE_NOTADB
        : obfuscate != NULL && atoi( obfuscate ) == 1) ) {
        key = OBFUSCATION_KEY;
    }
    free( obfuscate );
    if( key != NULL ) {
        sqlite3_key( db, key, (int) strlen( key ) );
    }
    return key != NULL;
}

jstring ul_option_sql( JNIEnv *env, jstring sql )
{
    char *text = ul_strdup( env, sql ), set[4], option[7], name[128], *upsert;
    int n = 0;
    sscanf( text, " %3s %6s %127[^= \t\n] = '%n", set, option, name, &n );
    if( n == 0 || strcasecmp( set, "SET" ) != 0 || strcasecmp( option, "OPTION" ) != 0 ) {
        free( text );
        return sql;
    }
    if( strcasecmp( name, "uid" ) == 0 || strcasecmp( name, "pwd" ) == 0 ) {
        ul_throw( env, SQLE_INVALID_OPTION, name );
        free( text );
        return NULL;
    }
    /* The rest is the value's literal, its closing quote included. */
    upsert = sqlite3_mprintf( "INSERT OR REPLACE INTO SYSULDATA VALUES (%Q, '%s)", name, text + n );
    sql = ul_jstring( env, upsert, -1 );
    sqlite3_free( upsert );
    free( text );
    return sql;
}

void ul_warn_changes( ul_stmt *stmt )
{
    char word[8] = "";
    sscanf( sqlite3_sql( stmt->st ), " %7[A-Za-z]", word );
    stmt->conn->warning = stmt->update_count == 0 && ( strcasecmp( word, "INSERT" ) == 0
        || strcasecmp( word, "UPDATE" ) == 0 || strcasecmp( word, "DELETE" ) == 0 )
        ? SQLE_NOTFOUND : 0;
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_getOption(
    JNIEnv *env, jobject self, jstring jname )
{
    ul_conn *conn = ul_conn_of( env, self );
    char *name = ul_strdup( env, jname );
    sqlite3_stmt *st;
    jstring result = NULL;
    int rc;
    if( conn == NULL ) {
        free( name );
        return NULL;
    }
    rc = sqlite3_prepare_v2( conn->db, name != NULL && strcmp( name, "PageSize" ) == 0
        ? "PRAGMA page_size" : "SELECT ?2 WHERE ?1 = 'Name' UNION ALL SELECT setting"
        " FROM SYSULDATA WHERE name = ?1 AND name NOT IN ('uid', 'pwd')", -1, &st, NULL );
    if( rc == SQLITE_OK ) {
        sqlite3_bind_text( st, 1, name, -1, SQLITE_STATIC );
        sqlite3_bind_text( st, 2, conn->path, -1, SQLITE_STATIC );
        rc = sqlite3_step( st );
    }
    if( rc == SQLITE_ROW ) {
        result = ul_jstring( env, (const char *) sqlite3_column_text( st, 0 ), -1 );
    } else if( rc == SQLITE_DONE ) {
        ul_throw( env, SQLE_INVALID_OPTION, name );
    } else {
        ul_throw_sqlite( env, conn->db, rc );
    }
    sqlite3_finalize( st );
    free( name );
    return result;
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_getErrorInfo(
    JNIEnv *env, jobject self, jintArray int_args, jobjectArray string_args )
{
    ul_conn *conn = ul_handle( env, self );
    if( conn != NULL ) {
        jint info[2] = { conn->warning, conn->warning != 0 };
        (*env)->SetIntArrayRegion( env, int_args, 0, 2, info );
        (*env)->SetObjectArrayElement( env, string_args, 0, ul_jstring( env, conn->warning_parm, -1 ) );
    }
}

/* Pages read or written since the previous call: SQLite's cache misses and writes. */
static jint pages( JNIEnv *env, jobject self, int op )
{
    ul_conn *conn = ul_handle( env, self );
    int count = 0, high;
    if( conn != NULL ) {
        sqlite3_db_status( conn->db, op, &count, &high, 1 );
    }
    return count;
}

JNIEXPORT jint JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_getIncrementalReads(
    JNIEnv *env, jobject self )
{
    return pages( env, self, SQLITE_DBSTATUS_CACHE_MISS );
}

JNIEXPORT jint JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_getIncrementalWrites(
    JNIEnv *env, jobject self )
{
    return pages( env, self, SQLITE_DBSTATUS_CACHE_WRITE );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_changeEncryptionKey(
    JNIEnv *env, jobject self, jstring jkey )
{
    ul_conn *conn = ul_conn_of( env, self );
    char *key = ul_strdup( env, jkey );
    sqlite3_stmt *st;
    int rc;
    if( conn == NULL || !ul_key_allowed( env, key == NULL ? "" : key ) ) {
        free( key );
        return;
    }
    /* SQLCipher names its provider only for a keyed database. */
    sqlite3_prepare_v2( conn->db, "PRAGMA cipher_provider", -1, &st, NULL );
    rc = sqlite3_step( st );
    sqlite3_finalize( st );
    if( rc != SQLITE_ROW ) {
        ul_throw( env, SQLE_KEYLESS_ENCRYPTION, NULL );
    } else {
        Java_com_welredex_ultralitejni16_implementation_JniConnection_commit( env, self );
        if( !(*env)->ExceptionCheck( env ) && (rc = sqlite3_rekey( conn->db, key == NULL ? "" : key,
            key == NULL ? 0 : (int) strlen( key ) )) != SQLITE_OK ) {
            ul_throw_sqlite( env, conn->db, rc );
        }
    }
    free( key );
}

/* Deletes the database file and its journal, unless a connection holds it. */
JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_ulcDropDatabase(
    JNIEnv *env, jclass cls, jstring jparms )
{
    char *parms = ul_strdup( env, jparms ), *path = parms == NULL ? NULL : ul_parm( parms, "DBF" );
    char *journal;
    struct stat file, held;
    ul_conn *conn;
    int busy = 0;
    pthread_mutex_lock( &ul_lock );
    if( path != NULL && stat( path, &file ) == 0 ) {
        for( conn = ul_conns; conn != NULL; conn = conn->next ) {
            busy |= stat( conn->path, &held ) == 0 && held.st_dev == file.st_dev
                && held.st_ino == file.st_ino;
        }
    }
    if( busy ) {
        ul_throw( env, SQLE_DROP_DATABASE_FAILED, path );
    } else if( path == NULL || unlink( path ) != 0 ) {
        ul_throw( env, SQLE_ULTRALITE_DATABASE_NOT_FOUND, path );
    } else {
        journal = sqlite3_mprintf( "%s-journal", path );
        unlink( journal );
        sqlite3_free( journal );
    }
    pthread_mutex_unlock( &ul_lock );
    free( parms );
    free( path );
}

typedef struct progress {
    JNIEnv *env;
    jobject listener, data;
} progress;

/* Tells the listener; 1 when it asks to stop (or threw). */
static int report( progress *p, int sid, const char *parm1, const char *parm2 )
{
    JNIEnv *env = p->env;
    if( p->listener == NULL ) {
        return 0;
    }
    jclass data_class = (*env)->GetObjectClass( env, p->data );
    jobjectArray parms = (*env)->NewObjectArray( env, 5,
        (*env)->FindClass( env, "java/lang/String" ), NULL );
    (*env)->SetObjectArrayElement( env, parms, 0, ul_jstring( env, parm1, -1 ) );
    (*env)->SetObjectArrayElement( env, parms, 1, ul_jstring( env, parm2, -1 ) );
    (*env)->SetShortField( env, p->data, (*env)->GetFieldID( env, data_class, "_sid", "S" ), sid );
    (*env)->SetObjectField( env, p->data,
        (*env)->GetFieldID( env, data_class, "_parms", "[Ljava/lang/String;" ), parms );
    jmethodID call = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, p->listener ),
        "validateProgressed", "(Lcom/welredex/ultralitejni16/ValidateDatabaseProgressData;)Z" );
    int stop = (*env)->CallBooleanMethod( env, p->listener, call, p->data );
    (*env)->DeleteLocalRef( env, parms );
    return stop || (*env)->ExceptionCheck( env );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_ulcValidateDatabase(
    JNIEnv *env, jobject self, jint flags, jobject listener, jobject data, jstring jowner )
{
    ul_conn *conn = ul_conn_of( env, self );
    progress p = { env, listener, data };
    char *owner = ul_strdup( env, jowner );
    int tables = flags == 0 || (flags & 1), indexes = flags == 0 || (flags & 2);
    int faults = 0, stop, rc;
    const char *type, *fault;
    sqlite3_stmt *st;
    if( conn == NULL ) {
        free( owner );
        return;
    }
    stop = report( &p, 1, NULL, NULL );
    rc = sqlite3_prepare_v2( conn->db, "SELECT type, name, tbl_name FROM sqlite_master"
        " WHERE type IN ('table', 'index') AND (?1 IS NULL OR tbl_name = ?1 COLLATE NOCASE)"
        " ORDER BY tbl_name, type DESC, name", -1, &st, NULL );
    sqlite3_bind_text( st, 1, owner, -1, SQLITE_STATIC );
    while( !stop && rc == SQLITE_OK && (rc = sqlite3_step( st )) == SQLITE_ROW ) {
        type = (const char *) sqlite3_column_text( st, 0 );
        if( *type == 't' ? tables : indexes ) {
            stop = report( &p, *type == 't' ? 20 : 21, (const char *) sqlite3_column_text( st, 1 ),
                *type == 't' ? NULL : (const char *) sqlite3_column_text( st, 2 ) );
        }
        rc = SQLITE_OK;
    }
    sqlite3_finalize( st );
    if( !stop && rc == SQLITE_DONE ) {
        rc = sqlite3_prepare_v2( conn->db, indexes ? "PRAGMA integrity_check" : "PRAGMA quick_check",
            -1, &st, NULL );
        while( !stop && rc == SQLITE_OK && (rc = sqlite3_step( st )) == SQLITE_ROW ) {
            fault = (const char *) sqlite3_column_text( st, 0 );
            if( strcmp( fault, "ok" ) != 0 ) {
                faults++;
                stop = report( &p, 100, fault, NULL );
            }
            rc = SQLITE_OK;
        }
        sqlite3_finalize( st );
    }
    /* A file too damaged to be read is one more fault. */
    if( !stop && rc != SQLITE_DONE ) {
        faults++;
        stop = report( &p, 100, sqlite3_errmsg( conn->db ), NULL );
    }
    if( !stop ) {
        stop = report( &p, 2, NULL, NULL );
    }
    if( stop ) {
        ul_throw( env, SQLE_INTERRUPTED, NULL );
    } else if( faults > 0 ) {
        ul_throw( env, SQLE_CORRUPT_ULTRALITE_DATABASE, NULL );
    }
    free( owner );
}
