/*
 * Stand-in for the native library ultralitej16: file transfer
 * (JniFileTransfer.transferFile) through the MobiLink server stand-in, in the
 * plain-HTTP wire protocol of stubs/java/.../MobiLinkServer.java, and the HTTP
 * client for it (ul_http_*) that sync.c shares. See ul.h.
 *
 * One POST per transfer (no TLS, https streams too) to the stream's host
 * (default localhost) and port (default 80, https 443); its timeout bounds
 * the connect and each send and receive. The local folder defaults to
 * JniDbMgr.getFilesDir(), else the current folder; the local name to the
 * server's. The file moves in 4 KB chunks; the listener is called after each
 * and stops the transfer by returning true (the call then returns false,
 * without an error). A download goes to "<local file>.part", renamed when
 * complete. Meanings chosen here:
 * - A refused user: _authStatus 4 and _authValue 4000 as the server sends them.
 * - A missing or refused server file (the server's file_error=1): _fileAuthCode
 *   1; the call returns false without an error.
 * - A stream failure: _streamErrorCode is one of the FT_* numbers below (a
 *   stand-in numbering), _streamErrorMessage says what failed, _systemErrorCode
 *   is errno (getaddrinfo's code for FT_HOST).
 * - A local file that can't be read or written raises SQLE_CANNOT_ACCESS_FILE (-602).
 * - _transferredFile is true when the whole file moved.
 * The wire protocol has no place for remote_key, auth_parms, enable_resume or
 * encryption_key: they are not used.
 */
#include "ul.h"

#include <ctype.h>
#include <errno.h>
#include <netdb.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <unistd.h>

#define FT_CHUNK 4096

enum {
    FT_HOST = 1,        /* host name lookup failed */
    FT_CONNECT = 2,     /* no server at host:port */
    FT_WRITE = 3,       /* sending failed */
    FT_READ = 4         /* receiving failed, or the reply was cut short or malformed */
};

typedef struct ft_result {
    int transferred, auth_status, file_auth, stream_error, system_error;
    jlong auth_value;
    char message[256];
} ft_result;

typedef struct ft_progress {
    jobject listener, data;
    jmethodID call;
    jfieldID done, size;
} ft_progress;

static void fail( ft_result *r, int code, int system, const char *what, const char *detail )
{
    r->stream_error = code;
    r->system_error = system;
    snprintf( r->message, sizeof r->message, "%s: %s", what, detail );
}

/* The HTTP client, shared with sync.c. */

/* Skips a value at p (quoted, braced as stream=http{...}, or up to ';', or
 * to '}' when nested in braces); returns its end. */
static const char *value_end( const char *p, int nested )
{
    if( *p == '"' || *p == '\'' ) {
        const char *q = strchr( p + 1, *p );
        return q == NULL ? p + strlen( p ) : q + 1;
    }
    if( !nested && (strncmp( p, "http{", 5 ) == 0 || strncmp( p, "https{", 6 ) == 0) ) {
        for( p = strchr( p, '{' ) + 1; *p != '\0' && *p != '}'; p++ ) {
            if( *p == '=' ) {
                p = value_end( p + 1, 1 ) - 1;
            }
        }
        return p + (*p == '}');
    }
    return p + strcspn( p, nested ? ";}" : ";" );
}

/* The value of the last key=value in a ';'-separated list as JniSyncProfile
 * writes it (values quoted, stream=http{...} braced): malloc'd without its
 * quotes, or NULL; keys ignore case and leading blanks. */
char *ul_http_parm( const char *p, const char *key )
{
    char *result = NULL;
    size_t n = strlen( key );
    while( p != NULL && *p != '\0' ) {
        const char *k = p += strspn( p, " \t\r\n" );
        p += strcspn( p, "=;" );
        if( *p != '=' ) {
            p += *p != '\0';
            continue;
        }
        const char *v = ++p;
        p = value_end( v, 0 );
        if( (size_t) (v - 1 - k) == n && strncasecmp( k, key, n ) == 0 ) {
            int quoted = *v == '"' || *v == '\'';
            free( result );
            result = strndup( v + quoted, p - v - 2 * quoted );
        }
        p += *p == ';';
    }
    return result;
}

/* Writes "&key=value", the value percent-encoded but for A-Za-z0-9-._~. */
void ul_http_query( FILE *f, const char *key, const char *value )
{
    fprintf( f, "&%s=", key );
    for( const unsigned char *c = (const unsigned char *) value; *c != '\0'; c++ ) {
        if( (*c < 128 && isalnum( *c )) || strchr( "-._~", *c ) != NULL ) {
            fputc( *c, f );
        } else {
            fprintf( f, "%%%02X", *c );
        }
    }
}

/* The stream of a parameter text ("...;stream=http{host=...}"), with the
 * defaults host localhost and port 80 (443 for https); timeout NULL when absent. */
void ul_http_stream( ul_stream *st, const char *text )
{
    char *stream = ul_http_parm( text, "stream" );
    char *in = stream == NULL ? NULL : strchr( stream, '{' );
    char *end = in == NULL ? NULL : strrchr( in, '}' );
    if( in != NULL ) {
        *in++ = '\0';
    }
    if( end != NULL ) {
        *end = '\0';
    }
    st->host = ul_http_parm( in, "host" );
    st->port = ul_http_parm( in, "port" );
    st->suffix = ul_http_parm( in, "url_suffix" );
    st->timeout = ul_http_parm( in, "timeout" );
    if( st->host == NULL ) {
        st->host = strdup( "localhost" );
    }
    if( st->port == NULL ) {
        st->port = strdup( stream != NULL && strcasecmp( stream, "https" ) == 0 ? "443" : "80" );
    }
    free( stream );
}

void ul_http_stream_free( ul_stream *st )
{
    free( st->host );
    free( st->port );
    free( st->suffix );
    free( st->timeout );
}

/* Begins a request head in *head: "POST /<url_suffix>?action=<action>", to
 * which the caller adds its query (ul_http_query) before ul_http_head_end. */
FILE *ul_http_head( const ul_stream *st, const char *action, char **head, size_t *len )
{
    FILE *f = open_memstream( head, len );
    const char *suffix = st->suffix == NULL ? "" : st->suffix;
    fprintf( f, "POST /%s?action=%s", suffix + (*suffix == '/'), action );
    return f;
}

/* Ends the head that ul_http_head began, for a body of body_len bytes. */
void ul_http_head_end( FILE *f, const ul_stream *st, long long body_len )
{
    fprintf( f, " HTTP/1.1\r\nHost: %s:%s\r\nContent-Length: %lld\r\nConnection: close\r\n\r\n",
        st->host, st->port, body_len );
    fclose( f );
}

/* Connects s->fd to host:port, timeout seconds (0: none) bounding the connect
 * and each send and receive: 0, getaddrinfo's code, or EAI_SYSTEM with errno
 * (s->fd -1). */
int ul_http_dial( ul_http *s, const char *host, const char *port, int timeout )
{
    struct addrinfo hints = { .ai_socktype = SOCK_STREAM }, *ai, *a;
    struct timeval tv = { timeout, 0 };
    int rc = getaddrinfo( host, port, &hints, &ai ), e = 0;
    s->fd = -1;
    if( rc != 0 ) {
        return rc;
    }
    for( a = ai; a != NULL && s->fd < 0; a = a->ai_next ) {
        if( (s->fd = socket( a->ai_family, a->ai_socktype, a->ai_protocol )) < 0 ) {
            e = errno;
            continue;
        }
        setsockopt( s->fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv );
        setsockopt( s->fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv );
        if( connect( s->fd, a->ai_addr, a->ai_addrlen ) != 0 ) {
            e = errno;
            close( s->fd );
            s->fd = -1;
        }
    }
    freeaddrinfo( ai );
    errno = e;
    return s->fd < 0 ? EAI_SYSTEM : 0;
}

/* Sends n bytes at p: 0, or -1 (errno). */
int ul_http_send( ul_http *s, const char *p, size_t n )
{
    while( n > 0 ) {
        ssize_t w = send( s->fd, p, n, MSG_NOSIGNAL );
        if( w < 0 && errno != EINTR ) {
            return -1;
        }
        if( w > 0 ) {
            p += w;
            n -= w;
            s->sent += w;
        }
    }
    return 0;
}

/* Up to n bytes of the reply: the count (less at its end), or -1 (errno). */
static ssize_t get( ul_http *s, char *out, size_t n )
{
    size_t got = 0;
    while( got < n && s->left != 0 ) {
        if( s->pos == s->len ) {
            ssize_t r = recv( s->fd, s->buf, sizeof s->buf, 0 );
            if( r < 0 && errno == EINTR ) {
                continue;
            }
            if( r <= 0 ) {
                return r < 0 ? -1 : (ssize_t) got;
            }
            s->pos = 0;
            s->len = (int) r;
            s->received += r;
        }
        size_t k = s->len - s->pos;
        if( k > n - got ) {
            k = n - got;
        }
        if( s->left > 0 && (long long) k > s->left ) {
            k = s->left;
        }
        memcpy( out + got, s->buf + s->pos, k );
        s->pos += k;
        got += k;
        if( s->left > 0 ) {
            s->left -= k;
        }
    }
    return got;
}

/* One line of the reply, without its end of line: 1, 0 at the end, -1 (errno). */
static int get_line( ul_http *s, char *line, size_t size )
{
    size_t n = 0;
    ssize_t r;
    char c;
    while( (r = get( s, &c, 1 )) == 1 && c != '\n' ) {
        if( n < size - 1 ) {
            line[n++] = c;
        }
    }
    if( r < 0 ) {
        return -1;
    }
    if( n > 0 && line[n - 1] == '\r' ) {
        n--;
    }
    line[n] = '\0';
    return r == 1 || n > 0;
}

/* Reads a reply's status line, its headers (Content-Length bounds what get
 * reads next) and its key=value lines up to the empty line before the payload,
 * into text as "k=v\n" lines: the HTTP status (text: the status line when not
 * 200), 0 when there is none or its head is cut short, or -1 (errno). */
int ul_http_reply( ul_http *s, char *text, size_t size )
{
    char line[512];
    long long length = -1;
    int status = 0, rc;
    size_t n = 0;
    s->left = -1;
    if( (rc = get_line( s, text, size )) <= 0 ) {
        return rc;
    }
    if( sscanf( text, "HTTP/%*s %d", &status ) != 1 || status != 200 ) {
        return status;
    }
    while( (rc = get_line( s, line, sizeof line )) > 0 && line[0] != '\0' ) {
        if( strncasecmp( line, "Content-Length:", 15 ) == 0 ) {
            length = atoll( line + 15 );
        }
    }
    if( rc <= 0 ) {
        return rc;
    }
    s->left = length;
    *text = '\0';
    while( (rc = get_line( s, line, sizeof line )) > 0 && line[0] != '\0' ) {
        snprintf( text + n, size - n, "%s\n", line );
        n += strlen( text + n );
    }
    return rc < 0 ? -1 : status;
}

/* The number of a "key=value" line of ul_http_reply's text, or 0. */
long long ul_http_int( const char *p, const char *key )
{
    size_t n = strlen( key );
    while( p != NULL && *p != '\0' ) {
        if( strncmp( p, key, n ) == 0 && p[n] == '=' ) {
            return atoll( p + n + 1 );
        }
        if( (p = strchr( p, '\n' )) != NULL ) {
            p++;
        }
    }
    return 0;
}

/* File transfer. */

/* Connects s to host:port; 1 when it failed. */
static int connect_to( ul_http *s, const char *host, const char *port, int timeout, ft_result *r )
{
    char where[300];
    int rc = ul_http_dial( s, host, port, timeout ), e = errno;
    snprintf( where, sizeof where, "%s:%s", host, port );
    if( rc != 0 ) {
        fail( r, rc == EAI_SYSTEM ? FT_CONNECT : FT_HOST, rc == EAI_SYSTEM ? e : rc, where,
            rc == EAI_SYSTEM ? strerror( e ) : gai_strerror( rc ) );
    }
    return rc != 0;
}

/* Reports progress to the listener, if any: nonzero to stop. */
static int progressed( JNIEnv *env, ft_progress *p, long long done, long long size )
{
    if( p->listener == NULL ) {
        return 0;
    }
    (*env)->SetLongField( env, p->data, p->done, done );
    (*env)->SetLongField( env, p->data, p->size, size );
    jboolean stop = (*env)->CallBooleanMethod( env, p->listener, p->call, p->data );
    return stop || (*env)->ExceptionCheck( env );
}

/* Sends the request, then the file from in (upload); 1 when stopped or failed. */
static int send_request( JNIEnv *env, ul_http *s, const char *head, FILE *in, long long size,
    ft_progress *p, ft_result *r )
{
    char chunk[FT_CHUNK];
    long long done = 0;
    if( ul_http_send( s, head, strlen( head ) ) != 0 ) {
        fail( r, FT_WRITE, errno, "send", strerror( errno ) );
        return 1;
    }
    while( in != NULL && done < size ) {
        size_t n = fread( chunk, 1, sizeof chunk, in );
        if( n == 0 || ul_http_send( s, chunk, n ) != 0 ) {
            fail( r, FT_WRITE, errno, "send", strerror( errno ) );
            return 1;
        }
        done += n;
        if( progressed( env, p, done, size ) ) {
            return 1;
        }
    }
    return 0;
}

/* Reads the reply's status, headers and key=value lines; 1 when it failed. */
static int read_reply( ul_http *s, ft_result *r, long long *file_size )
{
    char text[512];
    int rc = ul_http_reply( s, text, sizeof text );
    if( rc == 200 ) {
        r->auth_status = ul_http_int( text, "auth_status" );
        r->auth_value = ul_http_int( text, "auth_value" );
        r->file_auth = ul_http_int( text, "file_error" );
        *file_size = ul_http_int( text, "file_size" );
    }
    if( rc != 200 || r->auth_status == 0 ) {
        fail( r, FT_READ, rc < 0 ? errno : 0, "reply", rc < 0 ? strerror( errno ) : rc == 200 ? "cut short"
            : *text != '\0' ? text : "none" );
        return 1;
    }
    return 0;
}

/* Receives the payload into path; 1 when stopped or failed. */
static int receive_file( JNIEnv *env, ul_http *s, const char *path, long long size,
    ft_progress *p, ft_result *r )
{
    char chunk[FT_CHUNK], part[4096];
    long long done = 0;
    ssize_t n;
    snprintf( part, sizeof part, "%s.part", path );
    FILE *out = fopen( part, "wb" );
    if( out == NULL ) {
        ul_throw( env, SQLE_CANNOT_ACCESS_FILE, part );
        return 1;
    }
    int stop = 0;
    while( !stop && (n = get( s, chunk, sizeof chunk )) > 0 ) {
        fwrite( chunk, 1, n, out );
        done += n;
        stop = progressed( env, p, done, size );
    }
    if( fclose( out ) != 0 && !stop ) {
        ul_throw( env, SQLE_CANNOT_ACCESS_FILE, part );
    } else if( !stop && (n < 0 || done != size) ) {
        fail( r, FT_READ, n < 0 ? errno : 0, "file", n < 0 ? strerror( errno ) : "cut short" );
    } else if( !stop && rename( part, path ) == 0 ) {
        return 0;
    }
    unlink( part );
    return 1;
}

static void set_fields( JNIEnv *env, jobject self, ft_result *r )
{
    jclass cls = (*env)->GetObjectClass( env, self );
    (*env)->SetBooleanField( env, self, (*env)->GetFieldID( env, cls, "_transferredFile", "Z" ),
        (jboolean) r->transferred );
    (*env)->SetIntField( env, self, (*env)->GetFieldID( env, cls, "_authStatus", "I" ), r->auth_status );
    (*env)->SetLongField( env, self, (*env)->GetFieldID( env, cls, "_authValue", "J" ), r->auth_value );
    (*env)->SetIntField( env, self, (*env)->GetFieldID( env, cls, "_fileAuthCode", "I" ), r->file_auth );
    (*env)->SetIntField( env, self, (*env)->GetFieldID( env, cls, "_streamErrorCode", "I" ),
        r->stream_error );
    (*env)->SetObjectField( env, self,
        (*env)->GetFieldID( env, cls, "_streamErrorMessage", "Ljava/lang/String;" ),
        r->stream_error == 0 ? NULL : ul_jstring( env, r->message, -1 ) );
    (*env)->SetIntField( env, self, (*env)->GetFieldID( env, cls, "_systemErrorCode", "I" ),
        r->system_error );
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniFileTransfer_transferFile(
    JNIEnv *env, jobject self, jboolean upload, jstring jparms, jobject listener, jobject data )
{
    ft_result r = { 0 };
    ft_progress p = { listener, data };
    if( listener != NULL ) {
        jclass dc = (*env)->GetObjectClass( env, data );
        p.done = (*env)->GetFieldID( env, dc, "_bytesTransferred", "J" );
        p.size = (*env)->GetFieldID( env, dc, "_fileSize", "J" );
        p.call = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, listener ),
            "fileTransferProgressed", "(Lcom/welredex/ultralitejni16/FileTransferProgressData;)Z" );
    }
    char *parms = ul_strdup( env, jparms );
    char *file = ul_http_parm( parms, "filename" );
    char *dir = ul_http_parm( parms, "local_path" );
    char *name = ul_http_parm( parms, "local_filename" );
    char *user = ul_http_parm( parms, "username" );
    char *password = ul_http_parm( parms, "password" );
    char *version = ul_http_parm( parms, "version" );
    ul_stream st;
    ul_http_stream( &st, parms );
    if( dir == NULL ) {
        jmethodID m = (*env)->GetStaticMethodID( env, ul_JniDbMgr, "getFilesDir", "()Ljava/lang/String;" );
        dir = ul_strdup( env, (*env)->CallStaticObjectMethod( env, ul_JniDbMgr, m ) );
    }
    char path[4096];
    snprintf( path, sizeof path, "%s/%s", dir == NULL ? "." : dir, name == NULL ? file : name );

    FILE *src = NULL;
    struct stat info = { 0 };
    if( upload && ((src = fopen( path, "rb" )) == NULL || fstat( fileno( src ), &info ) != 0) ) {
        ul_throw( env, SQLE_CANNOT_ACCESS_FILE, path );
    } else {
        char *head;
        size_t head_len;
        FILE *f = ul_http_head( &st, upload ? "upload" : "download", &head, &head_len );
        ul_http_query( f, "user", user == NULL ? "" : user );
        ul_http_query( f, "password", password == NULL ? "" : password );
        if( version != NULL ) {
            ul_http_query( f, "version", version );
        }
        ul_http_query( f, "file", file );
        ul_http_head_end( f, &st, (long long) info.st_size );
        ul_http s = { -1 };
        long long size = -1;
        if( connect_to( &s, st.host, st.port, st.timeout == NULL ? 0 : atoi( st.timeout ), &r ) == 0
            && send_request( env, &s, head, src, info.st_size, &p, &r ) == 0
            && read_reply( &s, &r, &size ) == 0 && r.auth_status == 1 && r.file_auth == 0 ) {
            r.transferred = upload || receive_file( env, &s, path, size, &p, &r ) == 0;
        }
        if( s.fd >= 0 ) {
            close( s.fd );
        }
        free( head );
    }
    if( src != NULL ) {
        fclose( src );
    }
    ul_http_stream_free( &st );
    char *all[] = { parms, file, dir, name, user, password, version };
    for( size_t i = 0; i < sizeof all / sizeof all[0]; i++ ) {
        free( all[i] );
    }
    if( !(*env)->ExceptionCheck( env ) ) {
        set_fields( env, self, &r );
    }
    return (jboolean) r.transferred;
}
