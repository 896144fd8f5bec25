/*
 * Part of the stand-in for the native library ultralitej16: JniConnection's
 * natives for statements and transactions. A connection runs in autocommit
 * until its first write, which begins a transaction (statement.c). See ul.h.
 */
#include "ul.h"
#include "com_welredex_ultralitejni16_implementation_JniConnection.h"

#include <stdlib.h>

static void clear_tables( ul_conn *conn )
{
    while( conn->n_tx_tables > 0 ) {
        free( conn->tx_tables[--conn->n_tx_tables] );
    }
    conn->n_changes = 0;
}

void ul_conn_free( JNIEnv *env, ul_conn *conn )
{
    ul_conn **p;
    pthread_mutex_lock( &ul_lock );
    while( conn->stmts != NULL ) {
        ul_stmt_free( env, conn->stmts );
    }
    if( !sqlite3_get_autocommit( conn->db ) ) {
        ul_exec( conn->db, "ROLLBACK" );
    }
    ul_events_free( conn );
    ul_sync_free( conn );
    sqlite3_close_v2( conn->db );
    for( p = &ul_conns; *p != conn; p = &(*p)->next ) {
    }
    *p = conn->next;
    pthread_mutex_unlock( &ul_lock );
    ul_set_handle( env, conn->jconn, NULL );
    (*env)->DeleteGlobalRef( env, conn->jconn );
    clear_tables( conn );
    free( conn->tx_tables );
    free( conn->changes );
    free( conn->warning_parm );
    free( conn->path );
    free( conn );
}

JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_prepareStatement(
    JNIEnv *env, jobject self, jstring sql )
{
    ul_conn *conn = ul_conn_of( env, self );
    sqlite3_stmt *st;
    if( conn == NULL ) {
        return NULL;
    }
    if( sql == NULL ) {
        ul_throw( env, SQLE_INVALID_PARAMETER, NULL );
        return NULL;
    }
    sql = ul_publication_sql( env, conn, sql );     /* sync.c */
    if( (sql = ul_option_sql( env, sql )) == NULL ) {
        return NULL;
    }
    const jchar *chars = (*env)->GetStringChars( env, sql, NULL );
    int rc = sqlite3_prepare16_v2( conn->db, chars, (*env)->GetStringLength( env, sql ) * 2,
        &st, NULL );
    (*env)->ReleaseStringChars( env, sql, chars );
    if( rc != SQLITE_OK ) {
        ul_throw_sqlite( env, conn->db, rc );
        return NULL;
    }
    ul_stmt *stmt = calloc( 1, sizeof *stmt );
    stmt->conn = conn;
    stmt->st = st;
    stmt->n_params = sqlite3_bind_parameter_count( st );
    stmt->chunks = calloc( stmt->n_params + 1, sizeof *stmt->chunks );
    stmt->types = calloc( stmt->n_params + 1, sizeof *stmt->types );
    for( int i = 0; i < stmt->n_params; i++ ) {
        stmt->types[i] = UL_VARCHAR;
    }
    jobject jstmt = ul_new_object( env, ul_JniPreparedStatement, stmt );
    (*env)->SetObjectField( env, jstmt, (*env)->GetFieldID( env, ul_JniPreparedStatement,
        "_parent", "Ljava/lang/Object;" ), self );
    stmt->jstmt = (*env)->NewGlobalRef( env, jstmt );
    pthread_mutex_lock( &ul_lock );
    stmt->next = conn->stmts;
    conn->stmts = stmt;
    pthread_mutex_unlock( &ul_lock );
    return jstmt;
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_commit(
    JNIEnv *env, jobject self )
{
    ul_conn *conn = ul_conn_of( env, self );
    int rc;
    if( conn == NULL ) {
        return;
    }
    if( !sqlite3_get_autocommit( conn->db ) && (rc = ul_exec( conn->db, "COMMIT" )) != SQLITE_OK ) {
        ul_throw_sqlite( env, conn->db, rc );
        return;
    }
    ul_committed( conn );
    clear_tables( conn );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_rollback(
    JNIEnv *env, jobject self )
{
    ul_conn *conn = ul_conn_of( env, self );
    int rc;
    if( conn == NULL ) {
        return;
    }
    if( !sqlite3_get_autocommit( conn->db ) && (rc = ul_exec( conn->db, "ROLLBACK" )) != SQLITE_OK ) {
        ul_throw_sqlite( env, conn->db, rc );
        return;
    }
    clear_tables( conn );
}

/* Committed changes are already in the file, unless the journal mode is WAL. */
JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_checkpoint(
    JNIEnv *env, jobject self )
{
    ul_conn *conn = ul_conn_of( env, self );
    int rc;
    if( conn != NULL && (rc = sqlite3_wal_checkpoint( conn->db, NULL )) != SQLITE_OK ) {
        ul_throw_sqlite( env, conn->db, rc );
    }
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_release(
    JNIEnv *env, jobject self )
{
    ul_conn *conn = ul_conn_of( env, self );
    if( conn != NULL ) {
        ul_conn_free( env, conn );
        ul_set_handle( env, self, NULL ); /* a JniConnection that took over another's */
    }
}

JNIEXPORT jlong JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_getLastIdentity(
    JNIEnv *env, jobject self )
{
    ul_conn *conn = ul_handle( env, self );
    return conn == NULL ? 0 : sqlite3_last_insert_rowid( conn->db );
}
