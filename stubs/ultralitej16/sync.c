/*
 * Part of the stand-in for the native library ultralitej16: rows to upload,
 * publications, and synchronization with a MobiLink server over the plain
 * HTTP protocol of the server stand-in (stubs/java/.../MobiLinkServer.java;
 * https streams travel as plain HTTP too), through filetransfer.c's HTTP
 * client (ul_http_*). See ul.h.
 *
 * Meanings chosen where the callers leave them open:
 * - The table ul_upload( tbl, row_id, op ) keeps one entry per changed row of
 *   a user table, written in the statement's transaction, its changes folded
 *   (insert then update: I; insert then delete: none; delete then insert: U).
 * - CREATE PUBLICATION p (TABLE t, ...) runs as an insert into
 *   sysarticle( publication, table_name ), whose trigger adds p to
 *   syspublication( name ); DROP PUBLICATION p as a delete from syspublication,
 *   whose trigger deletes its articles. Both are writes of the transaction.
 *   Creating an existing publication adds tables to it; dropping an unknown
 *   one does nothing; table names are not checked. Unknown names in a
 *   publication list raise SQLE_PUBLICATION_NOT_FOUND.
 * - Row lines carry SQLite's text of each value, blobs in hexadecimal.
 * - The stream error code is the system's errno (ETIMEDOUT for a timeout),
 *   or the HTTP status of a reply that is not 200; the message is its text.
 * - The last download time of a user is the SYSULDATA row
 *   'LastDownloadTime:<user>', in milliseconds since 1970.
 * - States reported: STARTING, CONNECTING, SENDING_HEADER, then SENDING_TABLE
 *   and SENDING_DATA for each table uploaded, FINISHING_UPLOAD,
 *   RECEIVING_UPLOAD_ACK, COMMITTING_DOWNLOAD (not with UploadOnly or Ping),
 *   DISCONNECTING, then DONE, or ERROR before an error is thrown.
 * - Trusted certificates are accepted and not used: there is no TLS.
 */
#include "ul.h"
#include "com_welredex_ultralitejni16_implementation_JniConnection.h"

#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>
#include <errno.h>
#include <stdarg.h>
#include <time.h>
#include <unistd.h>
#include <netdb.h>

#define SQLE_PUBLICATION_NOT_FOUND (-280)
enum { STARTING, CONNECTING, SENDING_HEADER, SENDING_TABLE, SENDING_DATA, FINISHING_UPLOAD,
    RECEIVING_UPLOAD_ACK, COMMITTING_DOWNLOAD = 9, DISCONNECTING = 12, DONE, ERROR };

/* Rows of ul_upload in the publications of filter ?1 (see pub_filter). */
#define IN_PUBS "( ?1 IS NULL OR tbl IN ( SELECT table_name FROM sysarticle" \
    " WHERE instr( ?1, ',' || lower( publication ) || ',' ) > 0 ) )"

typedef struct sync_result {        /* a connection's last result (conn->sync) */
    int auth_status, auth_value, error_code, upload_ok, total_tables, synced_tables;
    jlong sent, received, inserts, updates, deletes;
    char table[256], message[256];
} sync_result;

typedef struct sync_ctx {
    JNIEnv *env;
    jobject observer, result;
    sync_result *r;
    ul_http *s;                     /* its byte counts go to r */
} sync_ctx;

static JavaVM *vm;                  /* to free the observer's references */

static int ensure_tables( sqlite3 *db )
{
    return ul_exec( db,
        "CREATE TABLE IF NOT EXISTS ul_upload( tbl TEXT COLLATE NOCASE, row_id INTEGER,"
        " op TEXT, PRIMARY KEY( tbl, row_id ) );"
        "CREATE TABLE IF NOT EXISTS syspublication( name TEXT PRIMARY KEY COLLATE NOCASE );"
        "CREATE TABLE IF NOT EXISTS sysarticle( publication TEXT COLLATE NOCASE,"
        " table_name TEXT COLLATE NOCASE, PRIMARY KEY( publication, table_name ) );"
        "CREATE TRIGGER IF NOT EXISTS ul_article AFTER INSERT ON sysarticle BEGIN"
        " INSERT OR IGNORE INTO syspublication VALUES ( new.publication ); END;"
        "CREATE TRIGGER IF NOT EXISTS ul_publication AFTER DELETE ON syspublication BEGIN"
        " DELETE FROM sysarticle WHERE publication = old.name; END;"
        /* Written through a trigger, which leaves sqlite3_last_insert_rowid as it was. */
        "CREATE TEMP VIEW IF NOT EXISTS ul_change( tbl, row_id, op ) AS SELECT NULL, NULL, NULL;"
        "CREATE TEMP TRIGGER IF NOT EXISTS ul_change INSTEAD OF INSERT ON ul_change BEGIN"
        " INSERT OR IGNORE INTO ul_upload VALUES ( new.tbl, new.row_id, '' );"
        " UPDATE ul_upload SET op = CASE op || new.op WHEN 'IU' THEN 'I' WHEN 'ID' THEN ''"
        " WHEN 'UU' THEN 'U' WHEN 'UD' THEN 'D' WHEN 'DI' THEN 'U' ELSE new.op END"
        " WHERE tbl = new.tbl AND row_id = new.row_id;"
        " DELETE FROM ul_upload WHERE tbl = new.tbl AND row_id = new.row_id AND op = ''; END" );
}

/* Prepares sql and binds its parameters, typed by types: 't' text, 'i' sqlite3_int64. */
static sqlite3_stmt *prep( sqlite3 *db, const char *sql, const char *types, ... )
{
    sqlite3_stmt *st = NULL;
    va_list ap;
    va_start( ap, types );
    if( sqlite3_prepare_v2( db, sql, -1, &st, NULL ) == SQLITE_OK ) {
        for( int i = 0; types[i] != '\0'; i++ ) {
            if( types[i] == 'i' ) {
                sqlite3_bind_int64( st, i + 1, va_arg( ap, sqlite3_int64 ) );
            } else {
                sqlite3_bind_text( st, i + 1, va_arg( ap, const char * ), -1, SQLITE_TRANSIENT );
            }
        }
    }
    va_end( ap );
    return st;
}

/* Steps st once and finalizes it; the step's result code. */
static int run( sqlite3 *db, sqlite3_stmt *st )
{
    int rc = st == NULL ? sqlite3_errcode( db ) : sqlite3_step( st );
    sqlite3_finalize( st );
    return rc == SQLITE_ROW ? SQLITE_DONE : rc;
}

void ul_changes_flush( ul_conn *conn )
{
    sqlite3 *db = conn->db;
    if( conn->n_changes > 0 && ensure_tables( db ) == SQLITE_OK ) {
        for( int i = 0; i < conn->n_changes; i++ ) {
            ul_change *c = &conn->changes[i];
            if( strcasecmp( c->table, "syspublication" ) != 0 && strcasecmp( c->table, "sysarticle" ) != 0 ) {
                run( db, prep( db, "INSERT INTO ul_change VALUES ( ?1, ?2, ?3 )", "tit", c->table, c->rowid,
                    c->op == SQLITE_INSERT ? "I" : c->op == SQLITE_DELETE ? "D" : "U" ) );
            }
        }
    }
    conn->n_changes = 0;
}

void ul_sync_free( ul_conn *conn )
{
    JNIEnv *env;
    if( vm != NULL && (*vm)->GetEnv( vm, (void **) &env, JNI_VERSION_1_6 ) == JNI_OK ) {
        (*env)->DeleteGlobalRef( env, conn->observer );
        (*env)->DeleteGlobalRef( env, conn->sync_result );
    }
    conn->observer = conn->sync_result = NULL;
    free( conn->sync );
    conn->sync = NULL;
}

/* Publication statements. */

static int ident_char( char c )
{
    return isalnum( (unsigned char) c ) || c == '_' || (unsigned char) c >= 0x80;
}

/* Skips blanks, then w (a whole word when it is one); 1 when found. */
static int expect( const char **p, const char *w )
{
    size_t n = strlen( w );
    while( isspace( (unsigned char) **p ) ) {
        (*p)++;
    }
    if( strncasecmp( *p, w, n ) != 0 || (ident_char( *w ) && ident_char( (*p)[n] )) ) {
        return 0;
    }
    *p += n;
    return 1;
}

/* An identifier, plain or quoted with "" or []: malloc'd, or NULL. */
static char *ident( const char **p )
{
    const char *s, *e;
    expect( p, "" );
    s = *p;
    if( *s == '"' || *s == '[' ) {
        if( (e = strchr( s + 1, *s == '"' ? '"' : ']' )) == NULL ) {
            return NULL;
        }
        *p = e + 1;
        return strndup( s + 1, e - s - 1 );
    }
    for( e = s; ident_char( *e ); e++ ) {
    }
    *p = e;
    return e == s ? NULL : strndup( s, e - s );
}

static int at_end( const char *p )
{
    while( isspace( (unsigned char) *p ) || *p == ';' ) {
        p++;
    }
    return *p == '\0';
}

jstring ul_publication_sql( JNIEnv *env, ul_conn *conn, jstring sql )
{
    char *text = ul_strdup( env, sql ), *pub = NULL, *table, *out = NULL;
    const char *p = text;
    int ok;
    if( expect( &p, "CREATE" ) && expect( &p, "PUBLICATION" ) && (pub = ident( &p )) != NULL
        && expect( &p, "(" ) ) {
        do {
            table = expect( &p, "TABLE" ) ? ident( &p ) : NULL;
            ok = table != NULL;
            out = sqlite3_mprintf( "%z%s( %Q, %Q )", out,
                out == NULL ? "INSERT INTO sysarticle( publication, table_name ) VALUES " : ", ",
                pub, table );
            free( table );
        } while( ok && expect( &p, "," ) );
        if( !ok || !expect( &p, ")" ) ) {
            sqlite3_free( out );
            out = NULL;
        }
    } else if( (p = text, expect( &p, "DROP" )) && expect( &p, "PUBLICATION" )
        && (pub = ident( &p )) != NULL ) {
        out = sqlite3_mprintf( "DELETE FROM syspublication WHERE name = %Q", pub );
    }
    if( out != NULL && at_end( p ) ) {
        ensure_tables( conn->db );
        sql = ul_jstring( env, out, -1 );
    }
    sqlite3_free( out );
    free( pub );
    free( text );
    return sql;
}

/* ",name,...," in lower case for a publication list, NULL for all (none or
   "*"); 0 when an unknown name was thrown. */
static int pub_filter( JNIEnv *env, sqlite3 *db, const char *list, char **filter )
{
    char *copy, *name, *save, *end;
    size_t size;
    int ok = 1;
    *filter = NULL;
    if( list == NULL || *list == '\0' || strcmp( list, "*" ) == 0 ) {
        return 1;
    }
    FILE *f = open_memstream( filter, &size );
    fputc( ',', f );
    copy = strdup( list );
    for( name = strtok_r( copy, ",", &save ); name != NULL && ok; name = strtok_r( NULL, ",", &save ) ) {
        while( isspace( (unsigned char) *name ) ) {
            name++;
        }
        for( end = name + strlen( name ); end > name && isspace( (unsigned char) end[-1] ); ) {
            *--end = '\0';
        }
        if( *name == '\0' ) {
            continue;
        }
        sqlite3_stmt *st = prep( db, "SELECT 1 FROM syspublication WHERE name = ?1", "t", name );
        ok = st != NULL && sqlite3_step( st ) == SQLITE_ROW;
        if( !ok ) {
            ul_throw( env, SQLE_PUBLICATION_NOT_FOUND, name );
        }
        sqlite3_finalize( st );
        for( end = name; *end != '\0'; end++ ) {
            *end = tolower( (unsigned char) *end );
        }
        fprintf( f, "%s,", name );
    }
    fclose( f );
    free( copy );
    if( !ok ) {
        free( *filter );
        *filter = NULL;
    }
    return ok;
}

JNIEXPORT jlong JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_countUploadRows(
    JNIEnv *env, jobject self, jstring publications, jint threshold )
{
    ul_conn *conn = ul_conn_of( env, self );
    char *list, *filter;
    jlong count = 0;
    if( conn == NULL ) {
        return 0;
    }
    list = ul_strdup( env, publications );
    ensure_tables( conn->db );
    if( pub_filter( env, conn->db, list, &filter ) ) {
        sqlite3_stmt *st = prep( conn->db, "SELECT count(*) FROM ( SELECT 1 FROM ul_upload WHERE "
            IN_PUBS " LIMIT ?2 )", "ti", filter, (sqlite3_int64) (threshold > 0 ? threshold : -1) );
        int rc = st == NULL ? sqlite3_errcode( conn->db ) : sqlite3_step( st );
        if( rc == SQLITE_ROW ) {
            count = sqlite3_column_int64( st, 0 );
        } else {
            ul_throw_sqlite( env, conn->db, rc );
        }
        sqlite3_finalize( st );
    }
    free( filter );
    free( list );
    return count;
}

/* Results and the observer. */

static sync_result *last_result( ul_conn *conn )
{
    if( conn->sync == NULL ) {
        conn->sync = calloc( 1, sizeof (sync_result) );
    }
    return conn->sync;
}

/* Copies r into the fields of a JniSyncResult. */
static void put_result( JNIEnv *env, jobject obj, const sync_result *r )
{
    jclass cls = (*env)->GetObjectClass( env, obj );
#define SET( type, sig, name, value ) \
    (*env)->Set##type##Field( env, obj, (*env)->GetFieldID( env, cls, name, sig ), value )
    SET( Int, "I", "_auth_status", r->auth_status );
    SET( Int, "I", "_auth_value", r->auth_value );
    SET( Int, "I", "_error_code", r->error_code );
    SET( Object, "Ljava/lang/String;", "_error_message",
        r->message[0] == '\0' ? NULL : (*env)->NewStringUTF( env, r->message ) );
    SET( Long, "J", "_sent_byte_count", r->sent );
    SET( Long, "J", "_received_byte_count", r->received );
    SET( Boolean, "Z", "_upload_OK", r->upload_ok );
    SET( Long, "J", "_sent_inserts", r->inserts );
    SET( Long, "J", "_sent_updates", r->updates );
    SET( Long, "J", "_sent_deletes", r->deletes );
    SET( Int, "I", "_total_tables", r->total_tables );
    SET( Int, "I", "_synced_tables", r->synced_tables );
    SET( Object, "Ljava/lang/String;", "_table_name",
        r->table[0] == '\0' ? NULL : ul_jstring( env, r->table, -1 ) );
#undef SET
}

/* Reports a state to the observer; 1 when it asks to stop (or threw). */
static int progress( sync_ctx *c, int state )
{
    JNIEnv *env = c->env;
    c->r->sent = c->s->sent;
    c->r->received = c->s->received;
    if( (*env)->ExceptionCheck( env ) ) {
        return 1;
    }
    if( c->observer == NULL ) {
        return 0;
    }
    put_result( env, c->result, c->r );
    jmethodID m = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, c->observer ),
        "syncProgress", "(ILcom/welredex/ultralitejni16/SyncResult;)Z" );
    return (*env)->CallBooleanMethod( env, c->observer, m, state, c->result )
        || (*env)->ExceptionCheck( env );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_ulcGetSyncResult(
    JNIEnv *env, jobject self, jobject result )
{
    ul_conn *conn = ul_handle( env, self );
    if( conn != NULL ) {
        put_result( env, result, last_result( conn ) );
    }
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_ulcSetSyncObserver(
    JNIEnv *env, jobject self, jobject observer, jobject result )
{
    ul_conn *conn = ul_conn_of( env, self );
    if( conn != NULL ) {
        (*env)->GetJavaVM( env, &vm );
        (*env)->DeleteGlobalRef( env, conn->observer );
        (*env)->DeleteGlobalRef( env, conn->sync_result );
        conn->observer = (*env)->NewGlobalRef( env, observer );
        conn->sync_result = (*env)->NewGlobalRef( env, result );
    }
}

/* Synchronization text and HTTP. */

static int flag( const char *text, const char *key )
{
    char *v = ul_http_parm( text, key );
    int on = v != NULL && *v != '\0' && strchr( "tTyY1", *v ) != NULL;
    free( v );
    return on;
}

static void escape( FILE *f, const char *s, int n )
{
    for( int i = 0; i < n; i++ ) {
        const char *e = s[i] == '\t' ? "\\t" : s[i] == '\n' ? "\\n" : s[i] == '\\' ? "\\\\" : NULL;
        if( e != NULL ) {
            fputs( e, f );
        } else {
            fputc( s[i], f );
        }
    }
}

/* Writes the upload lines, grouped by table; counts them by op and tables. */
static int write_rows( sqlite3 *db, const char *filter, FILE *f, jlong counts[3], int *tables )
{
    sqlite3_stmt *st = prep( db, "SELECT tbl, row_id, op FROM ul_upload WHERE " IN_PUBS
        " ORDER BY tbl, rowid", "t", filter );
    char last[256] = "";
    int rc = SQLITE_DONE;
    while( st != NULL && (rc = sqlite3_step( st )) == SQLITE_ROW ) {
        const char *tbl = (const char *) sqlite3_column_text( st, 0 );
        sqlite3_int64 row_id = sqlite3_column_int64( st, 1 );
        char op = *sqlite3_column_text( st, 2 );
        char *sql = sqlite3_mprintf( "SELECT * FROM \"%w\" WHERE rowid = %lld", tbl, row_id );
        sqlite3_stmt *row = NULL;
        if( op == 'D' || (sqlite3_prepare_v2( db, sql, -1, &row, NULL ) == SQLITE_OK
            && sqlite3_step( row ) == SQLITE_ROW) ) {
            escape( f, tbl, strlen( tbl ) );
            if( op == 'D' ) {
                fprintf( f, "\tD\t%lld", row_id );
            } else {
                fprintf( f, "\t%c", op );
                for( int i = 0; i < sqlite3_column_count( row ); i++ ) {
                    int type = sqlite3_column_type( row, i );
                    const unsigned char *v = type == SQLITE_BLOB ? sqlite3_column_blob( row, i )
                        : sqlite3_column_text( row, i );
                    int n = sqlite3_column_bytes( row, i );
                    fputc( '\t', f );
                    if( type == SQLITE_NULL ) {
                        fputs( "\\N", f );
                    }
                    for( int j = 0; type == SQLITE_BLOB && j < n; j++ ) {
                        fprintf( f, "%02x", v[j] );
                    }
                    if( type != SQLITE_NULL && type != SQLITE_BLOB ) {
                        escape( f, (const char *) v, n );
                    }
                }
            }
            fputc( '\n', f );
            counts[op == 'I' ? 0 : op == 'U' ? 1 : 2]++;
            if( strcmp( last, tbl ) != 0 ) {
                (*tables)++;
                snprintf( last, sizeof last, "%s", tbl );
            }
        }
        sqlite3_finalize( row );
        sqlite3_free( sql );
    }
    sqlite3_finalize( st );
    return st == NULL ? sqlite3_errcode( db ) : rc;
}

/* Sets the stream error: code (an errno, or an HTTP status) and message (NULL: the
   errno's text); 0. */
static int stream_error( sync_result *r, int code, const char *message )
{
    r->error_code = code == EAGAIN || code == EINPROGRESS ? ETIMEDOUT : code;
    snprintf( r->message, sizeof r->message, "%s", message != NULL ? message : strerror( r->error_code ) );
    return 0;
}

/* Throws code with three message parameters, as JniFileTransfer does. */
static void throw_parms( JNIEnv *env, int code, const char *p1, const char *p2, const char *p3 )
{
    if( (*env)->ExceptionCheck( env ) ) {
        return;
    }
    jmethodID ctor = (*env)->GetMethodID( env, ul_JniException, "<init>",
        "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;"
        "Lcom/welredex/ultralitejni16/ULjException;I)V" );
    jobject ex = (*env)->NewObject( env, ul_JniException, ctor, code, (*env)->NewStringUTF( env, p1 ),
        (*env)->NewStringUTF( env, p2 ), (*env)->NewStringUTF( env, p3 ), NULL, -1 );
    if( ex != NULL ) {
        (*env)->Throw( env, ex );
    }
}

#define STEP( state ) if( progress( &c, state ) ) { code = SQLE_INTERRUPTED; goto done; }
#define STREAM( ok ) if( !(ok) ) { code = SQLE_MOBILINK_COMMUNICATIONS_ERROR; goto done; }

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_ulcSynchronize(
    JNIEnv *env, jobject self, jstring parms_text, jobject observer, jobject result,
    jbyteArray trusted_certificates )
{
    ul_conn *conn = ul_conn_of( env, self );
    if( conn == NULL ) {
        return;
    }
    sqlite3 *db = conn->db;
    sync_result *r = last_result( conn );
    char *text = ul_strdup( env, parms_text ), *user = ul_http_parm( text, "MobiLinkUid" );
    char *version = ul_http_parm( text, "ScriptVersion" ), *pwd = ul_http_parm( text, "MobiLinkPwd" );
    char *new_pwd = ul_http_parm( text, "NewMobiLinkPwd" ), *pubs = ul_http_parm( text, "Publications" );
    char *filter = NULL, *body = NULL, *head = NULL;
    char reply[512], *p, *q, a[16], b[16];
    int upload = !flag( text, "DownloadOnly" ) && !flag( text, "Ping" );
    int download = !flag( text, "UploadOnly" ) && !flag( text, "Ping" ), code = 0, rc;
    size_t body_len = 0, head_len;
    jlong counts[3] = { 0, 0, 0 };
    ul_http s = { -1 };
    sync_ctx c = { env, observer != NULL ? observer : conn->observer,
        observer != NULL ? result : conn->sync_result, r, &s };
    ul_stream st;
    ul_http_stream( &st, text );
    memset( r, 0, sizeof *r );
    if( user == NULL || *user == '\0' || version == NULL || *version == '\0' ) {
        ul_throw( env, SQLE_SYNC_INFO_REQUIRED, user == NULL || *user == '\0' ? "MobiLinkUid" : "ScriptVersion" );
        goto done;
    }
    ensure_tables( db );
    if( !pub_filter( env, db, pubs, &filter ) ) {
        goto done;
    }
    STEP( STARTING );
    FILE *f = open_memstream( &body, &body_len );
    rc = upload ? write_rows( db, filter, f, counts, &r->total_tables ) : SQLITE_DONE;
    fclose( f );
    if( rc != SQLITE_DONE ) {
        ul_throw_sqlite( env, db, rc );
        goto done;
    }
    f = ul_http_head( &st, "sync", &head, &head_len );
    ul_http_query( f, "user", user );
    ul_http_query( f, "password", pwd == NULL ? "" : pwd );
    if( new_pwd != NULL ) {
        ul_http_query( f, "new_password", new_pwd );
    }
    ul_http_query( f, "version", version );
    ul_http_head_end( f, &st, (long long) body_len );
    STEP( CONNECTING );
    rc = ul_http_dial( &s, st.host, st.port, st.timeout == NULL ? 240 : atoi( st.timeout ) );
    STREAM( rc == 0 || stream_error( r, rc == EAI_SYSTEM ? errno : EHOSTUNREACH,
        rc == EAI_SYSTEM ? NULL : gai_strerror( rc ) ) );
    STEP( SENDING_HEADER );
    STREAM( ul_http_send( &s, head, head_len ) == 0 || stream_error( r, errno, NULL ) );
    for( p = body; p < body + body_len; p = q ) {
        size_t n = strcspn( p, "\t" ) + 1;
        for( q = p; q < body + body_len && strncmp( q, p, n ) == 0; q = strchr( q, '\n' ) + 1 ) {
        }
        snprintf( r->table, sizeof r->table, "%.*s", (int) n - 1, p );
        r->synced_tables++;
        STEP( SENDING_TABLE );
        STEP( SENDING_DATA );
        STREAM( ul_http_send( &s, p, q - p ) == 0 || stream_error( r, errno, NULL ) );
    }
    r->inserts = counts[0];
    r->updates = counts[1];
    r->deletes = counts[2];
    STEP( FINISHING_UPLOAD );
    STEP( RECEIVING_UPLOAD_ACK );
    rc = ul_http_reply( &s, reply, sizeof reply );
    STREAM( rc == 200 || stream_error( r, rc < 0 ? errno : rc != 0 ? rc : EPROTO,
        rc < 0 ? NULL : *reply != '\0' ? reply : "no HTTP reply" ) );
    r->auth_status = ul_http_int( reply, "auth_status" );
    r->auth_value = ul_http_int( reply, "auth_value" );
    if( r->auth_status != 1 && r->auth_status != 2 ) {
        code = SQLE_MOBILINK_AUTHENTICATION_FAILED;
        goto done;
    }
    r->upload_ok = ul_http_int( reply, "upload_ok" ) == 1;
    if( r->upload_ok && upload ) {
        run( db, prep( db, "DELETE FROM ul_upload WHERE " IN_PUBS, "t", filter ) );
    }
    if( download ) {
        struct timespec now;
        STEP( COMMITTING_DOWNLOAD );
        clock_gettime( CLOCK_REALTIME, &now );
        run( db, prep( db, "INSERT OR REPLACE INTO SYSULDATA VALUES ( 'LastDownloadTime:' || ?1, ?2 )",
            "ti", user, (sqlite3_int64) now.tv_sec * 1000 + now.tv_nsec / 1000000 ) );
    }
    STEP( DISCONNECTING );
    close( s.fd );
    s.fd = -1;
    STEP( DONE );
    ul_event_queue( conn, 3, NULL );
done:
    if( s.fd >= 0 ) {
        close( s.fd );
    }
    if( code != 0 ) {
        progress( &c, ERROR );
        snprintf( a, sizeof a, "%d", code == SQLE_MOBILINK_AUTHENTICATION_FAILED ? r->auth_status : r->error_code );
        snprintf( b, sizeof b, "%d", r->auth_value );
        throw_parms( env, code, a, code == SQLE_MOBILINK_AUTHENTICATION_FAILED ? b : r->message, a );
    }
    free( text ); free( user ); free( version ); free( pwd ); free( new_pwd ); free( pubs );
    ul_http_stream_free( &st ); free( filter ); free( body ); free( head );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_ulcGetLastDownloadTime(
    JNIEnv *env, jobject self, jstring user_name, jobject time )
{
    ul_conn *conn = ul_conn_of( env, self );
    if( conn == NULL ) {
        return;
    }
    char *user = ul_strdup( env, user_name );
    sqlite3_stmt *st = prep( conn->db, "SELECT setting FROM SYSULDATA WHERE name = 'LastDownloadTime:' || ?1",
        "t", user );
    if( st != NULL && sqlite3_step( st ) == SQLITE_ROW ) {
        (*env)->CallVoidMethod( env, time, (*env)->GetMethodID( env, (*env)->GetObjectClass( env, time ),
            "setTimeInMillis", "(J)V" ), (jlong) sqlite3_column_int64( st, 0 ) );
    }
    sqlite3_finalize( st );
    free( user );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_resetLastDownloadTime(
    JNIEnv *env, jobject self, jstring user_name )
{
    ul_conn *conn = ul_conn_of( env, self );
    if( conn == NULL ) {
        return;
    }
    char *user = ul_strdup( env, user_name );
    int rc = run( conn->db, prep( conn->db, "DELETE FROM SYSULDATA WHERE name = 'LastDownloadTime:' || ?1",
        "t", user ) );
    if( rc != SQLITE_DONE ) {
        ul_throw_sqlite( env, conn->db, rc );
    }
    free( user );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_rollbackPartialDownload(
    JNIEnv *env, jobject self )
{
    if( ul_conn_of( env, self ) != NULL ) {
        ul_throw( env, SQLE_PARTIAL_DOWNLOAD_NOT_FOUND, NULL );
    }
}
