/*
 * Part of the stand-in for the native library ultralitej16: JniDbMgr's
 * natives, which create and open databases. The table SYSULDATA keeps the
 * user and password given at creation (rows 'uid' and 'pwd'); the default
 * user is DBA with password sql. See ul.h.
 */
#include "ul.h"
#include "com_welredex_ultralitejni16_implementation_JniDbMgr.h"

#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>

/* Records a change to a user table, for sync.c and events.c. */
static void on_update( void *arg, int op, const char *db_name, const char *table,
    sqlite3_int64 rowid )
{
    ul_conn *conn = arg;
    int i;
    if( strcasecmp( table, "SYSULDATA" ) == 0 || strncasecmp( table, "sqlite_", 7 ) == 0
        || strncasecmp( table, "ul_", 3 ) == 0 ) {
        return;
    }
    for( i = 0; i < conn->n_tx_tables && strcmp( conn->tx_tables[i], table ) != 0; i++ ) {
    }
    if( i == conn->n_tx_tables ) {
        conn->tx_tables = realloc( conn->tx_tables, (i + 1) * sizeof *conn->tx_tables );
        conn->tx_tables[conn->n_tx_tables++] = strdup( table );
    }
    if( conn->n_changes == conn->cap_changes ) {
        conn->cap_changes = conn->cap_changes * 2 + 16;
        conn->changes = realloc( conn->changes, conn->cap_changes * sizeof *conn->changes );
    }
    conn->changes[conn->n_changes++] = (ul_change) { conn->tx_tables[i], rowid, op };
}

/* 1 when SYSULDATA holds this user (in any case) and password; else 0, thrown. */
static int login( JNIEnv *env, sqlite3 *db, const char *uid, const char *pwd )
{
    sqlite3_stmt *st;
    int rc = sqlite3_prepare_v2( db, "SELECT count(*) FROM SYSULDATA WHERE name = 'uid'"
        " AND setting = ?1 COLLATE NOCASE OR name = 'pwd' AND setting = ?2", -1, &st, NULL );
    if( rc == SQLITE_OK ) {
        sqlite3_bind_text( st, 1, uid, -1, SQLITE_STATIC );
        sqlite3_bind_text( st, 2, pwd, -1, SQLITE_STATIC );
        rc = sqlite3_step( st );
        if( rc == SQLITE_ROW ) {
            rc = sqlite3_column_int( st, 0 ) == 2 ? SQLITE_OK : SQLITE_AUTH;
        }
    }
    if( rc == SQLITE_AUTH ) {
        ul_throw( env, SQLE_INVALID_LOGON, NULL );
    } else if( rc != SQLITE_OK ) {
        ul_throw_sqlite( env, db, rc );
    }
    sqlite3_finalize( st );
    return rc == SQLITE_OK;
}

ul_conn *ul_open( JNIEnv *env, const char *parms, const char *create_parms )
{
    char *path = ul_parm( parms, "DBF" ), *cache = ul_parm( parms, "CACHE_SIZE" );
    char *uid = ul_parm( parms, "UID" ), *pwd = ul_parm( parms, "PWD" ), *page = NULL, *sql;
    char *key = ul_parm( parms, "DBKEY" );
    const char *user = uid == NULL ? "DBA" : uid, *password = pwd == NULL ? "sql" : pwd;
    sqlite3 *db = NULL;
    ul_conn *conn = NULL;
    int rc, keyed = 0;
    if( path == NULL || (create_parms == NULL && access( path, F_OK ) != 0) ) {
        ul_throw( env, SQLE_ULTRALITE_DATABASE_NOT_FOUND, path );
        goto done;
    }
    if( !ul_key_allowed( env, key ) ) {
        goto done;
    }
    rc = sqlite3_open_v2( path, &db, SQLITE_OPEN_READWRITE | SQLITE_OPEN_FULLMUTEX
        | (create_parms == NULL ? 0 : SQLITE_OPEN_CREATE), NULL );
    if( rc == SQLITE_OK ) {
        keyed = ul_key( db, key, create_parms );
    }
    if( rc == SQLITE_OK && create_parms != NULL ) {
        page = ul_parm( create_parms, "PAGE_SIZE" );
        sql = sqlite3_mprintf( "PRAGMA page_size = %d;"
            "CREATE TABLE SYSULDATA (name TEXT PRIMARY KEY, setting TEXT);"
            "INSERT INTO SYSULDATA VALUES ('uid', %Q), ('pwd', %Q)",
            page == NULL || keyed ? 0 : atoi( page ), user, password );
        rc = ul_exec( db, sql );
        sqlite3_free( sql );
    }
    if( rc == SQLITE_CANTOPEN ) {
        ul_throw( env, SQLE_ULTRALITE_DATABASE_NOT_FOUND, path );
    } else if( rc != SQLITE_OK ) {
        ul_throw_sqlite( env, db, rc );
    }
    if( rc != SQLITE_OK || !login( env, db, user, password ) ) {
        sqlite3_close( db );
        goto done;
    }
    sqlite3_busy_timeout( db, 5000 );
    if( cache != NULL && atoi( cache ) >= 1024 ) {
        sql = sqlite3_mprintf( "PRAGMA cache_size = -%d", atoi( cache ) / 1024 );
        ul_exec( db, sql );
        sqlite3_free( sql );
    }
    conn = calloc( 1, sizeof *conn );
    conn->db = db;
    conn->path = strdup( path );
    sqlite3_update_hook( db, on_update, conn );
    pthread_mutex_lock( &ul_lock );
    conn->next = ul_conns;
    ul_conns = conn;
    pthread_mutex_unlock( &ul_lock );
done:
    free( path );
    free( cache );
    free( uid );
    free( pwd );
    free( page );
    free( key );
    return conn;
}

static jobject new_connection( JNIEnv *env, jstring jparms, jstring jcreate )
{
    char *parms = ul_strdup( env, jparms ), *create = ul_strdup( env, jcreate );
    ul_conn *conn = ul_open( env, parms == NULL ? "" : parms, create );
    free( parms );
    free( create );
    if( conn == NULL ) {
        return NULL;
    }
    jobject jconn = ul_new_object( env, ul_JniConnection, conn );
    conn->jconn = (*env)->NewGlobalRef( env, jconn );
    return jconn;
}

JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniDbMgr_connect(
    JNIEnv *env, jclass cls, jstring parms )
{
    return new_connection( env, parms, NULL );
}

JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniDbMgr_createDatabase(
    JNIEnv *env, jclass cls, jstring parms, jstring create_parms )
{
    return new_connection( env, parms, create_parms );
}

/* The stand-in is loaded by System.loadLibrary: the location is not needed. */
JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniDbMgr_setLibraryLocation(
    JNIEnv *env, jclass cls, jstring loc )
{
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniDbMgr_release(
    JNIEnv *env, jclass cls )
{
    pthread_mutex_lock( &ul_lock );
    while( ul_conns != NULL ) {
        ul_conn_free( env, ul_conns );
    }
    pthread_mutex_unlock( &ul_lock );
}
