/*
 * Stand-in for the native library ultralitej16 (the product's own engine,
 * which can't be had): the JNI side of the Java classes in implementation/,
 * handing the database work to SQLCipher. This header is shared by its files.
 */
#ifndef UL_H
#define UL_H

#define _GNU_SOURCE
#define SQLITE_HAS_CODEC
#include <sqlcipher/sqlite3.h>
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>

/* Domain types, as JniResultSet.getDecimalNumber reads them. */
enum {
    UL_INTEGER = 1, UL_SMALLINT = 2, UL_NUMERIC = 3, UL_REAL = 4, UL_DOUBLE = 5,
    UL_DATE = 6, UL_TIME = 7, UL_TIMESTAMP = 8, UL_VARCHAR = 9, UL_BINARY = 10,
    UL_LONGVARCHAR = 11, UL_LONGBINARY = 12, UL_UUID = 13, UL_BIT = 14,
    UL_TINYINT = 19, UL_BIGINT = 20, UL_UNSIGNED_INT = 21,
    UL_UNSIGNED_SMALLINT = 22, UL_UNSIGNED_BIGINT = 23
};

/* SQLCode values the stand-in raises. */
enum {
    SQLE_NOTFOUND = 100,
    SQLE_NOT_CONNECTED = -101, SQLE_INVALID_LOGON = -103,
    SQLE_SYNTAX_ERROR = -131, SQLE_NOT_IMPLEMENTED = -134,
    SQLE_TABLE_NOT_FOUND = -141, SQLE_COLUMN_NOT_FOUND = -143,
    SQLE_CONVERSION_ERROR = -157, SQLE_OVERFLOW_ERROR = -158,
    SQLE_PRIMARY_KEY_NOT_UNIQUE = -193, SQLE_COLUMN_CANNOT_BE_NULL = -195,
    SQLE_INDEX_NOT_UNIQUE = -196, SQLE_NO_CURRENT_ROW = -197,
    SQLE_INVALID_OPTION = -200, SQLE_LOCKED = -210, SQLE_INTERRUPTED = -299,
    SQLE_ERROR = -300, SQLE_DIV_ZERO_ERROR = -628, SQLE_DROP_DATABASE_FAILED = -651,
    SQLE_BAD_PARAM_INDEX = -689, SQLE_INVALID_PARAMETER = -735,
    SQLE_BAD_ENCRYPTION_KEY = -840, SQLE_CLIENT_OUT_OF_MEMORY = -876,
    SQLE_ULTRALITE_OBJ_CLOSED = -908,
    SQLE_ULTRALITE_DATABASE_NOT_FOUND = -954, SQLE_FEATURE_NOT_ENABLED = -1092,
    SQLE_PARTIAL_DOWNLOAD_NOT_FOUND = -1103, SQLE_SYNC_INFO_REQUIRED = -1111,
    SQLE_CORRUPT_ULTRALITE_DATABASE = -1186, SQLE_MOBILINK_COMMUNICATIONS_ERROR = -1305,
    SQLE_MOBILINK_AUTHENTICATION_FAILED = -1497, SQLE_UNKNOWN_PROPERTY = -1498,
    SQLE_ULTRALITE_DEPLOY_FILE_INVALID = -1625
};

/* A row change seen by the update hook, kept until the statement ends. */
typedef struct ul_change {
    char *table;                    /* points into conn->tx_tables: copy it to keep it */
    sqlite3_int64 rowid;
    int op;                         /* SQLITE_INSERT, SQLITE_UPDATE, SQLITE_DELETE */
} ul_change;

typedef struct ul_conn {
    sqlite3 *db;
    char *path;                     /* the database file (DBF) */
    int warning;                    /* last warning code, 0 for none */
    char *warning_parm;
    ul_change *changes;             /* changes of the running statement */
    int n_changes, cap_changes;
    char **tx_tables;               /* user tables changed in this transaction */
    int n_tx_tables;
    void *events;                   /* events.c */
    jobject observer, sync_result;  /* global refs from ulcSetSyncObserver */
    void *sync;                     /* sync.c */
    jobject jconn;                  /* global ref to the JniConnection */
    struct ul_stmt *stmts;          /* its open statements */
    struct ul_conn *next;           /* in ul_conns */
} ul_conn;

typedef struct ul_blob {            /* a parameter written in chunks */
    unsigned char *data;            /* NULL: no chunk since the last execute */
    int len, cap;
    int text;                       /* 1: CLOB, UTF-8 */
} ul_blob;

typedef struct ul_stmt {
    ul_conn *conn;
    sqlite3_stmt *st;
    int update_count;
    ul_blob *chunks;                /* one per parameter, [0..n_params) */
    int *types;                     /* domain of the value bound to each parameter */
    int n_params;
    jobject rs;                     /* global ref to the open JniResultSet, or NULL */
    jobject jstmt;                  /* global ref to the JniPreparedStatement */
    struct ul_stmt *next;           /* in conn->stmts */
} ul_stmt;

typedef struct ul_rs {
    ul_stmt *stmt;
    int n_cols;
    int n_rows;
    sqlite3_value **values;         /* n_rows * n_cols copies */
    int pos;                        /* 0 before first, 1..n_rows, n_rows + 1 after last */
    int read_col, read_off;         /* ulcReadColumnBytes progress */
    char *read_text;                /* the CESU-8 copy of a text it reads, or NULL */
    int read_len;
} ul_rs;

/* util.c */
extern pthread_mutex_t ul_lock;     /* guards ul_conns and shared state */
extern ul_conn *ul_conns;           /* every open connection */
extern jclass ul_JniException, ul_JniConnection, ul_JniPreparedStatement,
    ul_JniResultSet, ul_JniUuidValue, ul_JniDbMgr;
extern jfieldID ul_native_id;       /* JniBase._native_id */

void ul_throw( JNIEnv *env, int code, const char *parm1 );
void ul_throw2( JNIEnv *env, int code, const char *parm1, const char *parm2 );
void ul_throw_sqlite( JNIEnv *env, sqlite3 *db, int rc );
void *ul_handle( JNIEnv *env, jobject obj );       /* _native_id, or NULL */
void ul_set_handle( JNIEnv *env, jobject obj, void *handle );
jobject ul_new_object( JNIEnv *env, jclass cls, void *handle ); /* cls(long) */
ul_conn *ul_conn_of( JNIEnv *env, jobject jconn ); /* throws SQLE_NOT_CONNECTED */
char *ul_parm( const char *parms, const char *key ); /* malloc'd value or NULL */
char *ul_strdup( JNIEnv *env, jstring s );         /* malloc'd UTF-8 or NULL */
int ul_exec( sqlite3 *db, const char *sql );       /* sqlite3_exec, no callback */
int ul_domain( const char *decl_type, int sqlite_type );
jstring ul_jstring( JNIEnv *env, const char *utf8, int len ); /* len < 0: strlen */

/* dbmgr.c: opens the database that parms name (DBF, UID, PWD, CACHE_SIZE, DBKEY);
   creates it first when create_parms (PAGE_SIZE, OBFUSCATE) is not NULL. NULL: thrown. */
ul_conn *ul_open( JNIEnv *env, const char *parms, const char *create_parms );
/* connection.c: rolls back, frees its statements, closes, zeroes _native_id. */
void ul_conn_free( JNIEnv *env, ul_conn *conn );
/* statement.c */
ul_stmt *ul_stmt_of( JNIEnv *env, jobject jstmt );  /* throws SQLE_ULTRALITE_OBJ_CLOSED */
int ul_stmt_start( JNIEnv *env, ul_stmt *stmt );    /* binds chunks, BEGINs before a
                                                       write; 0 when it threw */
int ul_stmt_end( JNIEnv *env, ul_stmt *stmt, int rc ); /* rc: last step; resets;
                                                       0 when it threw */
void ul_stmt_free( JNIEnv *env, ul_stmt *stmt );
/* resultset.c: frees stmt->rs and zeroes its _native_id. */
void ul_rs_free( JNIEnv *env, ul_stmt *stmt );

/* Hooks, each in the file named beside it. */
void ul_changes_flush( ul_conn *conn );   /* sync.c: after a statement ran, records
                                             conn->changes, then empties them */
void ul_sync_free( ul_conn *conn );       /* sync.c: part of a connection's release */
void ul_committed( ul_conn *conn );       /* events.c: after a commit, before
                                             conn->tx_tables is emptied */
void ul_events_free( ul_conn *conn );     /* events.c: part of a connection's release */

/* sync.c: what connection.c's prepareStatement prepares instead of a CREATE or
   DROP PUBLICATION statement; sql itself for any other. */
jstring ul_publication_sql( JNIEnv *env, ul_conn *conn, jstring sql );

/* deploy.c */
enum { SQLE_DATABASE_NAME_REQUIRED = -87, SQLE_CANNOT_ACCESS_FILE = -602 };

/* events.c: queues an event (ULjEvent type; table_name for TABLE_MODIFIED_EVENT,
   else NULL) for conn, if conn registered for it. */
void ul_event_queue( ul_conn *conn, int type, const char *table_name );

/* options.c */
enum { SQLE_KEYLESS_ENCRYPTION = -1109 };
int ul_key_allowed( JNIEnv *env, const char *key ); /* 0 when it threw: a DBKEY
                                                       without enableAesDb */
int ul_key( sqlite3 *db, const char *key, const char *create_parms ); /* keys a
    database just opened (DBKEY, OBFUSCATE); 1 when keyed */
jstring ul_option_sql( JNIEnv *env, jstring sql ); /* SET OPTION as an upsert into
                                                       SYSULDATA; NULL when it threw */
void ul_warn_changes( ul_stmt *stmt );   /* after an execute: conn->warning */

/* filetransfer.c: the HTTP client of sync.c and filetransfer.c for the wire
   protocol of the MobiLink server stand-in. */
typedef struct ul_http {
    int fd;
    char buf[4096];
    int pos, len;
    long long left;                 /* bytes of the reply body still to come; -1: until close */
    long long sent, received;       /* bytes so far */
} ul_http;
char *ul_http_parm( const char *text, const char *key ); /* in "k=v;...;stream=http{...}"
                                                            text: malloc'd value or NULL */
void ul_http_query( FILE *f, const char *key, const char *value ); /* "&key=value", encoded */
typedef struct ul_stream {          /* the stream=http{...} settings, malloc'd */
    char *host, *port, *suffix, *timeout;
} ul_stream;
void ul_http_stream( ul_stream *st, const char *text ); /* reads them, with defaults */
void ul_http_stream_free( ul_stream *st );
FILE *ul_http_head( const ul_stream *st, const char *action, char **head, size_t *len );
void ul_http_head_end( FILE *f, const ul_stream *st, long long body_len );
int ul_http_dial( ul_http *s, const char *host, const char *port, int timeout ); /* 0,
    getaddrinfo's code, or EAI_SYSTEM (errno) */
int ul_http_send( ul_http *s, const char *p, size_t n ); /* 0, or -1 (errno) */
int ul_http_reply( ul_http *s, char *text, size_t size ); /* reads the head and the key=value
    lines into text: the HTTP status, 0 for none, or -1 (errno) */
long long ul_http_int( const char *text, const char *key ); /* a key's number, or 0 */

#endif
