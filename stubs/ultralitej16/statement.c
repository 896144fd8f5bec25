/*
 * Part of the stand-in for the native library ultralitej16: JniPreparedStatement's
 * natives (ulcExecuteQuery is in resultset.c). Dates bind as text
 * "YYYY-MM-DD HH:MM:SS.fff", UUIDs as 16-byte blobs, booleans as 0 or 1. See ul.h.
 */
#include "ul.h"
#include "com_welredex_ultralitejni16_implementation_JniPreparedStatement.h"

#include <stdlib.h>

ul_stmt *ul_stmt_of( JNIEnv *env, jobject jstmt )
{
    ul_stmt *stmt = ul_handle( env, jstmt );
    if( stmt == NULL ) {
        ul_throw( env, SQLE_ULTRALITE_OBJ_CLOSED, NULL );
    }
    return stmt;
}

/* Rewrites in place each surrogate pair that JniClobWriter wrote as two 3-byte
   sequences (CESU-8) as the one 4-byte sequence of standard UTF-8; the new length. */
static int utf8_of_cesu8( unsigned char *s, int len )
{
    int i, n = 0;
    for( i = 0; i < len; i++ ) {
        if( i + 5 < len && s[i] == 0xed && (s[i + 1] & 0xf0) == 0xa0
            && s[i + 3] == 0xed && (s[i + 4] & 0xf0) == 0xb0 ) {
            long c = 0x10000 + ((((s[i + 1] & 0x0f) << 6 | (s[i + 2] & 0x3f)) << 10)
                | ((s[i + 4] & 0x0f) << 6 | (s[i + 5] & 0x3f)));
            s[n++] = 0xf0 | c >> 18;
            s[n++] = 0x80 | (c >> 12 & 0x3f);
            s[n++] = 0x80 | (c >> 6 & 0x3f);
            s[n++] = 0x80 | (c & 0x3f);
            i += 5;
        } else {
            s[n++] = s[i];
        }
    }
    return n;
}

int ul_stmt_start( JNIEnv *env, ul_stmt *stmt )
{
    sqlite3 *db = stmt->conn->db;
    int i, rc = SQLITE_OK;
    stmt->conn->warning = 0;
    for( i = 0; i < stmt->n_params; i++ ) {
        ul_blob *b = &stmt->chunks[i];
        if( b->data != NULL && rc == SQLITE_OK ) {
            rc = b->text ? sqlite3_bind_text( stmt->st, i + 1, (char *) b->data,
                    utf8_of_cesu8( b->data, b->len ), SQLITE_TRANSIENT )
                : sqlite3_bind_blob( stmt->st, i + 1, b->data, b->len, SQLITE_TRANSIENT );
        }
        free( b->data );
        b->data = NULL;
    }
    if( rc == SQLITE_OK && !sqlite3_stmt_readonly( stmt->st ) && sqlite3_get_autocommit( db ) ) {
        rc = ul_exec( db, "BEGIN IMMEDIATE" );
    }
    if( rc != SQLITE_OK ) {
        ul_throw_sqlite( env, db, rc );
    }
    return rc == SQLITE_OK;
}

int ul_stmt_end( JNIEnv *env, ul_stmt *stmt, int rc )
{
    sqlite3_reset( stmt->st );
    if( rc != SQLITE_DONE ) {
        stmt->conn->n_changes = 0;
        ul_throw_sqlite( env, stmt->conn->db, rc );
        return 0;
    }
    ul_changes_flush( stmt->conn );
    return 1;
}

void ul_stmt_free( JNIEnv *env, ul_stmt *stmt )
{
    ul_stmt **p;
    int i;
    pthread_mutex_lock( &ul_lock );
    if( stmt->rs != NULL ) {
        ul_rs_free( env, stmt );
    }
    for( p = &stmt->conn->stmts; *p != stmt; p = &(*p)->next ) {
    }
    *p = stmt->next;
    pthread_mutex_unlock( &ul_lock );
    sqlite3_finalize( stmt->st );
    for( i = 0; i < stmt->n_params; i++ ) {
        free( stmt->chunks[i].data );
    }
    free( stmt->chunks );
    free( stmt->types );
    ul_set_handle( env, stmt->jstmt, NULL );
    (*env)->DeleteGlobalRef( env, stmt->jstmt );
    free( stmt );
}

/* The statement, for a new value of parameter index of this domain type
   (0: unchanged); NULL when it threw. */
static ul_stmt *param( JNIEnv *env, jobject self, int index, int type )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    if( stmt != NULL && (index < 1 || index > stmt->n_params) ) {
        ul_throw( env, SQLE_BAD_PARAM_INDEX, NULL );
        return NULL;
    }
    if( stmt != NULL ) {
        free( stmt->chunks[index - 1].data );
        stmt->chunks[index - 1].data = NULL;
        if( type != 0 ) {
            stmt->types[index - 1] = type;
        }
    }
    return stmt;
}

static void bound( JNIEnv *env, ul_stmt *stmt, int rc )
{
    if( rc != SQLITE_OK ) {
        ul_throw_sqlite( env, stmt->conn->db, rc );
    }
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_set__IZ(
    JNIEnv *env, jobject self, jint index, jboolean val )
{
    ul_stmt *stmt = param( env, self, index, UL_BIT );
    if( stmt != NULL ) {
        bound( env, stmt, sqlite3_bind_int( stmt->st, index, val ? 1 : 0 ) );
    }
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_set__I_3B(
    JNIEnv *env, jobject self, jint index, jbyteArray val )
{
    ul_stmt *stmt = param( env, self, index, UL_BINARY );
    if( stmt == NULL ) {
        return;
    }
    if( val == NULL ) {
        bound( env, stmt, sqlite3_bind_null( stmt->st, index ) );
        return;
    }
    jbyte *bytes = (*env)->GetByteArrayElements( env, val, NULL );
    bound( env, stmt, sqlite3_bind_blob( stmt->st, index, bytes,
        (*env)->GetArrayLength( env, val ), SQLITE_TRANSIENT ) );
    (*env)->ReleaseByteArrayElements( env, val, bytes, JNI_ABORT );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_ulcSetDate(
    JNIEnv *env, jobject self, jint index, jobject cal )
{
    static const int fields[] = { 1, 2, 5, 11, 12, 13, 14 }; /* YEAR .. MILLISECOND */
    jmethodID get = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, cal ), "get", "(I)I" );
    ul_stmt *stmt = param( env, self, index, UL_TIMESTAMP );
    int f[7], i;
    char text[40];
    if( stmt == NULL ) {
        return;
    }
    for( i = 0; i < 7 && !(*env)->ExceptionCheck( env ); i++ ) {
        f[i] = (*env)->CallIntMethod( env, cal, get, fields[i] );
    }
    if( i < 7 ) {
        return;
    }
    snprintf( text, sizeof text, "%04d-%02d-%02d %02d:%02d:%02d.%03d",
        f[0], f[1] + 1, f[2], f[3], f[4], f[5], f[6] );
    bound( env, stmt, sqlite3_bind_text( stmt->st, index, text, -1, SQLITE_TRANSIENT ) );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_set__II(
    JNIEnv *env, jobject self, jint index, jint val )
{
    ul_stmt *stmt = param( env, self, index, UL_INTEGER );
    if( stmt != NULL ) {
        bound( env, stmt, sqlite3_bind_int( stmt->st, index, val ) );
    }
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_set__IJ(
    JNIEnv *env, jobject self, jint index, jlong val )
{
    ul_stmt *stmt = param( env, self, index, UL_BIGINT );
    if( stmt != NULL ) {
        bound( env, stmt, sqlite3_bind_int64( stmt->st, index, val ) );
    }
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_set__IF(
    JNIEnv *env, jobject self, jint index, jfloat val )
{
    ul_stmt *stmt = param( env, self, index, UL_REAL );
    if( stmt != NULL ) {
        bound( env, stmt, sqlite3_bind_double( stmt->st, index, val ) );
    }
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_set__ID(
    JNIEnv *env, jobject self, jint index, jdouble val )
{
    ul_stmt *stmt = param( env, self, index, UL_DOUBLE );
    if( stmt != NULL ) {
        bound( env, stmt, sqlite3_bind_double( stmt->st, index, val ) );
    }
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_set__ILjava_lang_String_2(
    JNIEnv *env, jobject self, jint index, jstring val )
{
    ul_stmt *stmt = param( env, self, index, UL_VARCHAR );
    if( stmt == NULL ) {
        return;
    }
    if( val == NULL ) {
        bound( env, stmt, sqlite3_bind_null( stmt->st, index ) );
        return;
    }
    /* UTF-16, which SQLite turns into standard UTF-8. */
    const jchar *chars = (*env)->GetStringChars( env, val, NULL );
    bound( env, stmt, sqlite3_bind_text16( stmt->st, index, chars,
        (*env)->GetStringLength( env, val ) * 2, SQLITE_TRANSIENT ) );
    (*env)->ReleaseStringChars( env, val, chars );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_set__ILcom_welredex_ultralitejni16_UUIDValue_2(
    JNIEnv *env, jobject self, jint index, jobject val )
{
    ul_stmt *stmt = param( env, self, index, UL_UUID );
    jbyteArray bytes = NULL;
    if( stmt == NULL ) {
        return;
    }
    if( val != NULL && !(*env)->GetBooleanField( env, val,
        (*env)->GetFieldID( env, ul_JniUuidValue, "_is_null", "Z" ) ) ) {
        bytes = (*env)->GetObjectField( env, val,
            (*env)->GetFieldID( env, ul_JniUuidValue, "_value", "[B" ) );
    }
    Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_set__I_3B( env, self, index, bytes );
    stmt->types[index - 1] = UL_UUID;
}

/* Appends a chunk to a parameter's value: the first chunk after an execute
   starts a new value. */
static void write_chunk( JNIEnv *env, jobject self, int index, jbyteArray buf, int off,
    int len, int text )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    if( stmt == NULL ) {
        return;
    }
    if( index < 1 || index > stmt->n_params ) {
        ul_throw( env, SQLE_BAD_PARAM_INDEX, NULL );
        return;
    }
    ul_blob *b = &stmt->chunks[index - 1];
    if( b->data == NULL ) {
        b->len = b->cap = 0;
    }
    if( b->data == NULL || b->len + len > b->cap ) {
        b->cap = (b->len + len) * 2 + 16;
        b->data = realloc( b->data, b->cap );
    }
    (*env)->GetByteArrayRegion( env, buf, off, len, (jbyte *) b->data + b->len );
    b->len += len;
    b->text = text;
    stmt->types[index - 1] = text ? UL_LONGVARCHAR : UL_LONGBINARY;
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_ulcWriteColumnBytes(
    JNIEnv *env, jobject self, jint index, jbyteArray buf, jint off, jint len )
{
    write_chunk( env, self, index, buf, off, len, 0 );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_ulcWriteColumnChars(
    JNIEnv *env, jobject self, jint index, jbyteArray buf, jint off, jint len )
{
    write_chunk( env, self, index, buf, off, len, 1 );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_setNull(
    JNIEnv *env, jobject self, jint index )
{
    ul_stmt *stmt = param( env, self, index, 0 );
    if( stmt != NULL ) {
        bound( env, stmt, sqlite3_bind_null( stmt->st, index ) );
    }
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_hasResultSet(
    JNIEnv *env, jobject self )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    return stmt != NULL && sqlite3_column_count( stmt->st ) > 0;
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_executeStatement(
    JNIEnv *env, jobject self )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    int rc, before;
    if( stmt == NULL || !ul_stmt_start( env, stmt ) ) {
        return;
    }
    before = sqlite3_total_changes( stmt->conn->db );
    while( (rc = sqlite3_step( stmt->st )) == SQLITE_ROW ) {
    }
    int changes = sqlite3_total_changes( stmt->conn->db ) - before;  /* before sync.c records them */
    if( ul_stmt_end( env, stmt, rc ) ) {
        stmt->update_count = changes;
        ul_warn_changes( stmt );
    }
}

JNIEXPORT jint JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_getUpdateCount(
    JNIEnv *env, jobject self )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    return stmt == NULL ? 0 : stmt->update_count;
}

/* Named parameters are written :name, @name or $name. */
JNIEXPORT jint JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_getOrdinal(
    JNIEnv *env, jobject self, jstring jname )
{
    static const char *prefixes[] = { "", ":", "@", "$" };
    ul_stmt *stmt = ul_stmt_of( env, self );
    char *name = ul_strdup( env, jname ), *full;
    int i, index = 0;
    for( i = 0; stmt != NULL && name != NULL && i < 4 && index == 0; i++ ) {
        full = sqlite3_mprintf( "%s%s", prefixes[i], name );
        index = sqlite3_bind_parameter_index( stmt->st, full );
        sqlite3_free( full );
    }
    if( stmt != NULL && index == 0 ) {
        ul_throw( env, SQLE_COLUMN_NOT_FOUND, name );
    }
    free( name );
    return index;
}

JNIEXPORT jshort JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_getParameterCount(
    JNIEnv *env, jobject self )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    return stmt == NULL ? 0 : stmt->n_params;
}

JNIEXPORT jshort JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_getParameterType(
    JNIEnv *env, jobject self, jint index )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    if( stmt != NULL && (index < 1 || index > stmt->n_params) ) {
        ul_throw( env, SQLE_BAD_PARAM_INDEX, NULL );
        return 0;
    }
    return stmt == NULL ? 0 : stmt->types[index - 1];
}

/* SQLite's EXPLAIN QUERY PLAN, one line per step. */
JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_getPlan(
    JNIEnv *env, jobject self )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    sqlite3_stmt *st;
    char *sql, *plan;
    int rc;
    if( stmt == NULL ) {
        return NULL;
    }
    sql = sqlite3_mprintf( "EXPLAIN QUERY PLAN %s", sqlite3_sql( stmt->st ) );
    rc = sqlite3_prepare_v2( stmt->conn->db, sql, -1, &st, NULL );
    sqlite3_free( sql );
    plan = sqlite3_mprintf( "" );
    while( rc == SQLITE_OK && (rc = sqlite3_step( st )) == SQLITE_ROW ) {
        plan = sqlite3_mprintf( "%z%s%s", plan, *plan == '\0' ? "" : "\n",
            sqlite3_column_text( st, 3 ) );
        rc = SQLITE_OK;
    }
    jstring result = NULL;
    if( rc == SQLITE_DONE ) {
        result = ul_jstring( env, plan, -1 );
    } else {
        ul_throw_sqlite( env, stmt->conn->db, rc );
    }
    sqlite3_finalize( st );
    sqlite3_free( plan );
    return result;
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_closeStatement(
    JNIEnv *env, jobject self )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    if( stmt != NULL ) {
        ul_stmt_free( env, stmt );
    }
}
