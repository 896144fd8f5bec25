/*
 * Part of the stand-in for the native library ultralitej16: deploy files
 * (JniDbMgr.createDatabaseFromDeployFile and the natives of JniReceiveDeployFile).
 *
 * The stand-in's deploy file is the line "ULJDEPLOY1\n" followed by the bytes
 * of a database file that the stand-in made. To make one: create the database
 * with JniDbMgr.CreateDatabase, fill it, release the connection, then write the
 * line and append the bytes of the database file.
 *
 * Meanings chosen where the callers leave them open:
 * - encryptedPassword: the key (DBKEY) the database in the deploy file is
 *   encrypted with; the created database is that database, so it is opened
 *   with the same key. null: not encrypted.
 * - ancillaryPassword: not used; the stand-in's deploy file carries no second
 *   secret (the receiving side, given only a connection string, has none).
 * - createDatabaseFromDeployFile replaces an existing database, as
 *   CreateDatabase does.
 * - Receiving: the chunks are written to the file named by fileName, a
 *   temporary file that finish removes; DBF and DBKEY of the connection string
 *   name the database and its key. A finish(true) that fails leaves the
 *   session as it was, so that finish(false) can still discard it.
 * A file without the line, or whose database does not pass SQLite's
 * quick_check with the key (none: as it is, or obfuscated), raises
 * SQLE_ULTRALITE_DEPLOY_FILE_INVALID. The database is written beside its
 * destination (DBF "-deploy") and renamed over it only once checked.
 */
#include "ul.h"

#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define MAGIC "ULJDEPLOY1\n"
#define MAGIC_LEN ( sizeof MAGIC - 1 )

typedef struct ul_deploy {          /* a deploy file being received */
    FILE *f;
    char *path;                     /* fileName */
    char *dbf, *key;
    int overwrite;
} ul_deploy;

static int opens( const char *path, const char *key )
{
    sqlite3 *db;
    sqlite3_stmt *st = NULL;
    int ok = sqlite3_open_v2( path, &db, SQLITE_OPEN_READONLY, NULL ) == SQLITE_OK;
    if( ok ) {
        ul_key( db, key, NULL );    /* as a connection keys it: DBKEY, or obfuscated */
    }
    ok = ok && sqlite3_prepare_v2( db, "PRAGMA quick_check", -1, &st, NULL ) == SQLITE_OK
        && sqlite3_step( st ) == SQLITE_ROW
        && strcmp( (const char *) sqlite3_column_text( st, 0 ), "ok" ) == 0;
    sqlite3_finalize( st );
    sqlite3_close( db );
    return ok;
}

/* Creates the database dbf from the deploy file src, or throws. */
static void deploy( JNIEnv *env, const char *src, const char *dbf, const char *key, int overwrite )
{
    if( dbf == NULL ) {
        ul_throw( env, SQLE_DATABASE_NAME_REQUIRED, NULL );
        return;
    }
    if( !overwrite && access( dbf, F_OK ) == 0 ) {
        ul_throw( env, SQLE_CANNOT_ACCESS_FILE, dbf );
        return;
    }
    FILE *in = src == NULL ? NULL : fopen( src, "rb" );
    if( in == NULL ) {
        ul_throw( env, SQLE_CANNOT_ACCESS_FILE, src );
        return;
    }
    char *tmp = malloc( strlen( dbf ) + 8 );
    sprintf( tmp, "%s-deploy", dbf );
    FILE *out = fopen( tmp, "wb" );
    char buf[65536];
    size_t n, total = 0;
    int valid = fread( buf, 1, MAGIC_LEN, in ) == MAGIC_LEN && memcmp( buf, MAGIC, MAGIC_LEN ) == 0;
    while( valid && out != NULL && ( n = fread( buf, 1, sizeof buf, in ) ) > 0 ) {
        total += fwrite( buf, 1, n, out );
    }
    fclose( in );
    if( out == NULL || fclose( out ) != 0 ) {
        ul_throw( env, SQLE_CANNOT_ACCESS_FILE, tmp );
    } else if( !valid || total == 0 || !opens( tmp, key ) ) {
        ul_throw( env, SQLE_ULTRALITE_DEPLOY_FILE_INVALID, NULL );
    } else if( rename( tmp, dbf ) != 0 ) {
        ul_throw( env, SQLE_CANNOT_ACCESS_FILE, dbf );
    }
    unlink( tmp );
    free( tmp );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniDbMgr_createDatabaseFromDeployFile(
    JNIEnv *env, jclass cls, jstring deploy_file, jstring database, jstring ancillary, jstring encrypted )
{
    char *src = ul_strdup( env, deploy_file ), *dbf = ul_strdup( env, database ),
        *key = ul_strdup( env, encrypted );
    deploy( env, src, dbf, key, 1 );
    free( src );
    free( dbf );
    free( key );
}

JNIEXPORT jlong JNICALL Java_com_welredex_ultralitejni16_implementation_JniReceiveDeployFile_ulcReceiveDeployFileBegin(
    JNIEnv *env, jobject self, jstring conn_string, jstring file_name, jboolean overwrite )
{
    char *parms = ul_strdup( env, conn_string ), *path = ul_strdup( env, file_name );
    FILE *f = path == NULL ? NULL : fopen( path, "wb" );
    if( f == NULL ) {
        ul_throw( env, SQLE_CANNOT_ACCESS_FILE, path );
        free( parms );
        free( path );
        return 0;
    }
    ul_deploy *d = malloc( sizeof *d );
    d->f = f;
    d->path = path;
    d->dbf = parms == NULL ? NULL : ul_parm( parms, "DBF" );
    d->key = parms == NULL ? NULL : ul_parm( parms, "DBKEY" );
    d->overwrite = overwrite;
    free( parms );
    return (jlong) (intptr_t) d;
}

/* The session, or NULL after throwing (a finished session is 0). */
static ul_deploy *session_of( JNIEnv *env, jlong session )
{
    if( session == 0 ) {
        ul_throw( env, SQLE_INVALID_PARAMETER, NULL );
    }
    return (ul_deploy *) (intptr_t) session;
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniReceiveDeployFile_ulcReceiveDeployFileAddData(
    JNIEnv *env, jobject self, jlong session, jint size, jbyteArray data, jint offset )
{
    ul_deploy *d = session_of( env, session );
    if( d == NULL ) {
        return;
    }
    if( size < 0 || offset < 0 || offset + size > (*env)->GetArrayLength( env, data ) ) {
        ul_throw( env, SQLE_INVALID_PARAMETER, NULL );
        return;
    }
    jbyte *bytes = (*env)->GetByteArrayElements( env, data, NULL );
    size_t n = fwrite( bytes + offset, 1, size, d->f );
    (*env)->ReleaseByteArrayElements( env, data, bytes, JNI_ABORT );
    if( n != (size_t) size ) {
        ul_throw( env, SQLE_CANNOT_ACCESS_FILE, d->path );
    }
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniReceiveDeployFile_ulcReceiveDeployFileFinish(
    JNIEnv *env, jobject self, jlong session, jboolean commit )
{
    ul_deploy *d = session_of( env, session );
    if( d == NULL ) {
        return;
    }
    if( commit ) {
        if( fflush( d->f ) != 0 ) {
            ul_throw( env, SQLE_CANNOT_ACCESS_FILE, d->path );
            return;
        }
        deploy( env, d->path, d->dbf, d->key, d->overwrite );
        if( (*env)->ExceptionCheck( env ) ) {
            return;
        }
    }
    fclose( d->f );
    unlink( d->path );
    free( d->path );
    free( d->dbf );
    free( d->key );
    free( d );
}
