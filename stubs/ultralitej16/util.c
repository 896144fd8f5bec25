/*
 * Stand-in for the native library ultralitej16: shared helpers (JNI look-ups,
 * errors, connection strings, domain types). See ul.h.
 */
#include "ul.h"

#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>

pthread_mutex_t ul_lock = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
ul_conn *ul_conns;
jclass ul_JniException, ul_JniConnection, ul_JniPreparedStatement,
    ul_JniResultSet, ul_JniUuidValue, ul_JniDbMgr;
jfieldID ul_native_id;

static jclass global_class( JNIEnv *env, const char *name )
{
    char full[128] = "com/welredex/ultralitejni16/implementation/";
    strcat( full, name );
    jclass cls = (*env)->FindClass( env, full );
    return cls == NULL ? NULL : (*env)->NewGlobalRef( env, cls );
}

/* Classes are looked up here, in the class loader that loaded the library. */
JNIEXPORT jint JNICALL JNI_OnLoad( JavaVM *vm, void *reserved )
{
    JNIEnv *env;
    if( (*vm)->GetEnv( vm, (void **) &env, JNI_VERSION_1_6 ) != JNI_OK ) {
        return JNI_ERR;
    }
    ul_JniException = global_class( env, "JniException" );
    ul_JniConnection = global_class( env, "JniConnection" );
    ul_JniPreparedStatement = global_class( env, "JniPreparedStatement" );
    ul_JniResultSet = global_class( env, "JniResultSet" );
    ul_JniUuidValue = global_class( env, "JniUuidValue" );
    ul_JniDbMgr = global_class( env, "JniDbMgr" );
    jclass base = (*env)->FindClass( env, "com/welredex/ultralitejni16/implementation/JniBase" );
    ul_native_id = (*env)->GetFieldID( env, base, "_native_id", "J" );
    return JNI_VERSION_1_6;
}

void ul_throw( JNIEnv *env, int code, const char *parm1 )
{
    ul_throw2( env, code, parm1, NULL );
}

void ul_throw2( JNIEnv *env, int code, const char *parm1, const char *parm2 )
{
    if( (*env)->ExceptionCheck( env ) ) {
        return;
    }
    jmethodID ctor = (*env)->GetMethodID( env, ul_JniException, "<init>",
        "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;"
        "Lcom/welredex/ultralitejni16/ULjException;I)V" );
    jstring p1 = parm1 == NULL ? NULL : (*env)->NewStringUTF( env, parm1 );
    jstring p2 = parm2 == NULL ? NULL : (*env)->NewStringUTF( env, parm2 );
    jobject ex = (*env)->NewObject( env, ul_JniException, ctor, code, p1, p2, NULL, NULL, -1 );
    if( ex != NULL ) {
        (*env)->Throw( env, ex );
    }
}

/* Copies the quoted name out of a message such as "no such table: t". */
static const char *after( const char *msg, const char *prefix, char *buf, size_t size )
{
    size_t n = strlen( prefix );
    if( strncmp( msg, prefix, n ) != 0 ) {
        return NULL;
    }
    snprintf( buf, size, "%s", msg + n );
    return buf;
}

/* Copies into name the unique index of table whose columns SQLite lists as
   cols ("t.a, t.b"); "" when there is none. */
static void unique_index( sqlite3 *db, const char *table, const char *cols, char *name, size_t size )
{
    sqlite3_stmt *list = NULL, *info = NULL;
    char *sql = sqlite3_mprintf( "PRAGMA index_list(%Q)", table ), key[512];
    name[0] = '\0';
    sqlite3_prepare_v2( db, sql, -1, &list, NULL );
    while( name[0] == '\0' && list != NULL && sqlite3_step( list ) == SQLITE_ROW ) {
        const char *index = (const char *) sqlite3_column_text( list, 1 );
        sqlite3_free( sql );
        sql = sqlite3_mprintf( "PRAGMA index_info(%Q)", index );
        key[0] = '\0';
        sqlite3_prepare_v2( db, sql, -1, &info, NULL );
        while( info != NULL && sqlite3_step( info ) == SQLITE_ROW ) {
            snprintf( key + strlen( key ), sizeof key - strlen( key ), "%s%s.%s",
                key[0] == '\0' ? "" : ", ", table, (const char *) sqlite3_column_text( info, 2 ) );
        }
        sqlite3_finalize( info );
        if( sqlite3_column_int( list, 2 ) && strcmp( key, cols ) == 0 ) {
            snprintf( name, size, "%s", index );
        }
    }
    sqlite3_finalize( list );
    sqlite3_free( sql );
}

void ul_throw_sqlite( JNIEnv *env, sqlite3 *db, int rc )
{
    const char *msg = db == NULL ? sqlite3_errstr( rc ) : sqlite3_errmsg( db );
    char buf[512];
    const char *p;
    int code = SQLE_ERROR;
    switch( rc & 0xff ) {
    case SQLITE_CONSTRAINT:
        /* "NOT NULL constraint failed: t.c", "UNIQUE constraint failed: t.c, t.d" */
        if( (p = after( msg, "NOT NULL constraint failed: ", buf, sizeof buf )) != NULL
            || (p = after( msg, "UNIQUE constraint failed: ", buf, sizeof buf )) != NULL ) {
            const char *dot = strchr( p, '.' );
            char table[256], index[256];
            snprintf( table, sizeof table, "%.*s", dot == NULL ? (int) strlen( p ) : (int) (dot - p), p );
            if( strncmp( msg, "NOT NULL", 8 ) == 0 ) {
                ul_throw2( env, SQLE_COLUMN_CANNOT_BE_NULL, dot == NULL ? NULL : dot + 1, table );
            } else if( sqlite3_extended_errcode( db ) == SQLITE_CONSTRAINT_PRIMARYKEY ) {
                ul_throw( env, SQLE_PRIMARY_KEY_NOT_UNIQUE, table );
            } else {
                unique_index( db, table, p, index, sizeof index );
                ul_throw2( env, SQLE_INDEX_NOT_UNIQUE, index, table );
            }
            return;
        }
        code = SQLE_INDEX_NOT_UNIQUE;   /* CHECK, FOREIGN KEY and the like */
        break;
    case SQLITE_NOTADB:
        code = SQLE_BAD_ENCRYPTION_KEY;
        break;
    case SQLITE_BUSY:
    case SQLITE_LOCKED:
        code = SQLE_LOCKED;
        break;
    case SQLITE_NOMEM:
        code = SQLE_CLIENT_OUT_OF_MEMORY;
        break;
    case SQLITE_INTERRUPT:
        code = SQLE_INTERRUPTED;
        break;
    case SQLITE_CANTOPEN:
        code = SQLE_ULTRALITE_DATABASE_NOT_FOUND;
        break;
    case SQLITE_RANGE:
        code = SQLE_BAD_PARAM_INDEX;
        break;
    case SQLITE_MISMATCH:
        code = SQLE_CONVERSION_ERROR;
        break;
    case SQLITE_ERROR:
        if( (p = after( msg, "no such table: ", buf, sizeof buf )) != NULL ) {
            ul_throw( env, SQLE_TABLE_NOT_FOUND, p );
            return;
        }
        if( (p = after( msg, "no such column: ", buf, sizeof buf )) != NULL ) {
            ul_throw( env, SQLE_COLUMN_NOT_FOUND, p );
            return;
        }
        if( strncmp( msg, "near \"", 6 ) == 0 ) {
            snprintf( buf, sizeof buf, "%s", msg + 6 );
            char *end = strstr( buf, "\": syntax error" );
            if( end != NULL ) {
                *end = '\0';
            }
            ul_throw( env, SQLE_SYNTAX_ERROR, buf );
            return;
        }
        if( strstr( msg, "syntax error" ) != NULL ) {
            ul_throw( env, SQLE_SYNTAX_ERROR, "" );
            return;
        }
        break;
    }
    ul_throw( env, code, code == SQLE_ERROR ? msg : NULL );
}

void *ul_handle( JNIEnv *env, jobject obj )
{
    return obj == NULL ? NULL
        : (void *) (intptr_t) (*env)->GetLongField( env, obj, ul_native_id );
}

void ul_set_handle( JNIEnv *env, jobject obj, void *handle )
{
    (*env)->SetLongField( env, obj, ul_native_id, (jlong) (intptr_t) handle );
}

jobject ul_new_object( JNIEnv *env, jclass cls, void *handle )
{
    jmethodID ctor = (*env)->GetMethodID( env, cls, "<init>", "(J)V" );
    return (*env)->NewObject( env, cls, ctor, (jlong) (intptr_t) handle );
}

ul_conn *ul_conn_of( JNIEnv *env, jobject jconn )
{
    ul_conn *conn = ul_handle( env, jconn );
    if( conn == NULL ) {
        ul_throw( env, SQLE_NOT_CONNECTED, NULL );
    }
    return conn;
}

/* The value of the last "key=value" in a ';'-separated list; keys ignore case. */
char *ul_parm( const char *parms, const char *key )
{
    char *result = NULL;
    size_t n = strlen( key );
    const char *p = parms;
    while( p != NULL && *p != '\0' ) {
        while( *p == ';' || isspace( (unsigned char) *p ) ) {
            p++;
        }
        const char *end = strchr( p, ';' );
        size_t len = end == NULL ? strlen( p ) : (size_t) (end - p);
        if( len > n && p[n] == '=' && strncasecmp( p, key, n ) == 0 ) {
            free( result );
            result = strndup( p + n + 1, len - n - 1 );
        }
        p = end;
    }
    return result;
}

char *ul_strdup( JNIEnv *env, jstring s )
{
    if( s == NULL ) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars( env, s, NULL );
    char *result = strdup( chars );
    (*env)->ReleaseStringUTFChars( env, s, chars );
    return result;
}

int ul_exec( sqlite3 *db, const char *sql )
{
    return sqlite3_exec( db, sql, NULL, NULL, NULL );
}

int ul_domain( const char *decl_type, int sqlite_type )
{
    static const struct { const char *name; int domain; } names[] = {
        { "UNSIGNED BIGINT", UL_UNSIGNED_BIGINT }, { "BIGINT", UL_BIGINT },
        { "UNSIGNED SMALLINT", UL_UNSIGNED_SMALLINT }, { "UNSIGNED INT", UL_UNSIGNED_INT },
        { "TINYINT", UL_TINYINT }, { "SMALLINT", UL_SMALLINT },
        { "UNIQUEIDENTIFIER", UL_UUID }, { "INT", UL_INTEGER },
        { "NUMERIC", UL_NUMERIC }, { "DECIMAL", UL_NUMERIC },
        { "DOUBLE", UL_DOUBLE }, { "FLOAT", UL_DOUBLE }, { "REAL", UL_REAL },
        { "TIMESTAMP", UL_TIMESTAMP }, { "DATETIME", UL_TIMESTAMP },
        { "DATE", UL_DATE }, { "TIME", UL_TIME },
        { "LONG VARCHAR", UL_LONGVARCHAR }, { "CLOB", UL_LONGVARCHAR },
        { "TEXT", UL_LONGVARCHAR }, { "LONG BINARY", UL_LONGBINARY },
        { "BLOB", UL_LONGBINARY }, { "BINARY", UL_BINARY },
        { "BIT", UL_BIT }, { "BOOL", UL_BIT }, { "CHAR", UL_VARCHAR }
    };
    if( decl_type != NULL ) {
        char upper[64];
        size_t i;
        for( i = 0; decl_type[i] != '\0' && i < sizeof upper - 1; i++ ) {
            upper[i] = toupper( (unsigned char) decl_type[i] );
        }
        upper[i] = '\0';
        for( i = 0; i < sizeof names / sizeof names[0]; i++ ) {
            if( strstr( upper, names[i].name ) != NULL ) {
                return names[i].domain;
            }
        }
    }
    switch( sqlite_type ) {
    case SQLITE_INTEGER: return UL_BIGINT;
    case SQLITE_FLOAT: return UL_DOUBLE;
    case SQLITE_BLOB: return UL_LONGBINARY;
    default: return UL_VARCHAR;
    }
}

jstring ul_jstring( JNIEnv *env, const char *utf8, int len )
{
    if( utf8 == NULL ) {
        return NULL;
    }
    if( len < 0 ) {
        len = (int) strlen( utf8 );
    }
    /* Standard UTF-8, which NewStringUTF would misread above U+FFFF. */
    jbyteArray bytes = (*env)->NewByteArray( env, len );
    (*env)->SetByteArrayRegion( env, bytes, 0, len, (const jbyte *) utf8 );
    jclass string_class = (*env)->FindClass( env, "java/lang/String" );
    jmethodID ctor = (*env)->GetMethodID( env, string_class, "<init>", "([BLjava/lang/String;)V" );
    return (*env)->NewObject( env, string_class, ctor, bytes, (*env)->NewStringUTF( env, "UTF-8" ) );
}
