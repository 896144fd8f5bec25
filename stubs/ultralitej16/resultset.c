/*
 * Part of the stand-in for the native library ultralitej16: JniResultSet's
 * natives and JniPreparedStatement.ulcExecuteQuery. A query's rows are copied
 * at execute, so the result set scrolls both ways and holds no lock. See ul.h.
 */
#include "ul.h"
#include "com_welredex_ultralitejni16_implementation_JniResultSet.h"
#include "com_welredex_ultralitejni16_implementation_JniPreparedStatement.h"

#include <ctype.h>
#include <errno.h>
#include <limits.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

static void free_rows( ul_rs *rs )
{
    int i;
    for( i = 0; i < rs->n_rows * rs->n_cols; i++ ) {
        sqlite3_value_free( rs->values[i] );
    }
    free( rs->values );
    free( rs->read_text );
    free( rs );
}

JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniPreparedStatement_ulcExecuteQuery(
    JNIEnv *env, jobject self )
{
    ul_stmt *stmt = ul_stmt_of( env, self );
    ul_rs *rs;
    int rc, i, cap = 0;
    if( stmt == NULL || !ul_stmt_start( env, stmt ) ) {
        return NULL;
    }
    rs = calloc( 1, sizeof *rs );
    rs->stmt = stmt;
    rs->n_cols = sqlite3_column_count( stmt->st );
    while( (rc = sqlite3_step( stmt->st )) == SQLITE_ROW ) {
        if( (rs->n_rows + 1) * rs->n_cols > cap ) {
            cap = cap * 2 + rs->n_cols * 16;
            rs->values = realloc( rs->values, cap * sizeof *rs->values );
        }
        for( i = 0; i < rs->n_cols; i++ ) {
            rs->values[rs->n_rows * rs->n_cols + i] = sqlite3_value_dup( sqlite3_column_value( stmt->st, i ) );
        }
        rs->n_rows++;
    }
    if( !ul_stmt_end( env, stmt, rc ) ) {
        free_rows( rs );
        return NULL;
    }
    jobject jrs = ul_new_object( env, ul_JniResultSet, rs );
    stmt->rs = (*env)->NewGlobalRef( env, jrs );
    return jrs;
}

void ul_rs_free( JNIEnv *env, ul_stmt *stmt )
{
    free_rows( ul_handle( env, stmt->rs ) );
    ul_set_handle( env, stmt->rs, NULL );
    (*env)->DeleteGlobalRef( env, stmt->rs );
    stmt->rs = NULL;
}

static ul_rs *rs_of( JNIEnv *env, jobject self )
{
    ul_rs *rs = ul_handle( env, self );
    if( rs == NULL ) {
        ul_throw( env, SQLE_ULTRALITE_OBJ_CLOSED, NULL );
    }
    return rs;
}

/* The result set, with col checked; NULL when it threw. */
static ul_rs *column( JNIEnv *env, jobject self, int col )
{
    ul_rs *rs = rs_of( env, self );
    char text[16];
    if( rs != NULL && (col < 1 || col > rs->n_cols) ) {
        snprintf( text, sizeof text, "%d", col );
        ul_throw( env, SQLE_COLUMN_NOT_FOUND, text );
        return NULL;
    }
    return rs;
}

/* The value of col in the current row; NULL when it threw. */
static sqlite3_value *value( JNIEnv *env, jobject self, int col )
{
    ul_rs *rs = column( env, self, col );
    if( rs != NULL && (rs->pos < 1 || rs->pos > rs->n_rows) ) {
        ul_throw( env, SQLE_NO_CURRENT_ROW, NULL );
        return NULL;
    }
    return rs == NULL ? NULL : rs->values[(rs->pos - 1) * rs->n_cols + col - 1];
}

/* Moves to row pos, kept within 0 (before the first) .. n_rows + 1 (after the last). */
static jboolean go( ul_rs *rs, long pos )
{
    rs->pos = pos < 0 ? 0 : pos > rs->n_rows ? rs->n_rows + 1 : (int) pos;
    rs->read_col = 0;
    rs->stmt->conn->warning = rs->pos >= 1 && rs->pos <= rs->n_rows ? 0 : SQLE_NOTFOUND;
    return rs->pos >= 1 && rs->pos <= rs->n_rows;
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_next(
    JNIEnv *env, jobject self )
{
    ul_rs *rs = rs_of( env, self );
    return rs != NULL && go( rs, rs->pos + 1 );
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_previous(
    JNIEnv *env, jobject self )
{
    ul_rs *rs = rs_of( env, self );
    return rs != NULL && go( rs, rs->pos - 1 );
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_beforeFirst(
    JNIEnv *env, jobject self )
{
    ul_rs *rs = rs_of( env, self );
    return rs != NULL && go( rs, 0 );
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_first(
    JNIEnv *env, jobject self )
{
    ul_rs *rs = rs_of( env, self );
    return rs != NULL && go( rs, 1 );
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_last(
    JNIEnv *env, jobject self )
{
    ul_rs *rs = rs_of( env, self );
    return rs != NULL && go( rs, rs->n_rows );
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_afterLast(
    JNIEnv *env, jobject self )
{
    ul_rs *rs = rs_of( env, self );
    return rs != NULL && go( rs, rs->n_rows + 1 );
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_relative(
    JNIEnv *env, jobject self, jint offset )
{
    ul_rs *rs = rs_of( env, self );
    return rs != NULL && go( rs, (long) rs->pos + offset );
}

/* All rows, or at most threshold when it is above 0. */
JNIEXPORT jlong JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getRowCount(
    JNIEnv *env, jobject self, jlong threshold )
{
    ul_rs *rs = rs_of( env, self );
    if( rs == NULL ) {
        return 0;
    }
    return threshold > 0 && threshold < rs->n_rows ? threshold : rs->n_rows;
}

/* Whether strtoll or strtod read the whole text, but trailing spaces. */
static int whole( const char *s, const char *end )
{
    while( isspace( (unsigned char) *end ) ) {
        end++;
    }
    return end != s && *end == '\0';
}

/* v as a number in *i and *d; 0 when it threw SQLE_CONVERSION_ERROR. Null is 0. */
static int number( JNIEnv *env, sqlite3_value *v, sqlite3_int64 *i, double *d )
{
    const char *s;
    char *end;
    *i = sqlite3_value_int64( v );
    *d = sqlite3_value_double( v );
    switch( sqlite3_value_type( v ) ) {
    case SQLITE_TEXT:
        s = (const char *) sqlite3_value_text( v );
        errno = 0;
        *i = strtoll( s, &end, 10 );
        if( whole( s, end ) && errno == 0 ) {
            *d = (double) *i;
            return 1;
        }
        *d = strtod( s, &end );
        if( whole( s, end ) ) {
            *i = (sqlite3_int64) *d;
            return 1;
        }
        ul_throw( env, SQLE_CONVERSION_ERROR, "NUMERIC" );
        return 0;
    case SQLITE_BLOB:
        ul_throw( env, SQLE_CONVERSION_ERROR, "NUMERIC" );
        return 0;
    }
    return 1;
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getBoolean(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    sqlite3_int64 i;
    double d;
    return v != NULL && number( env, v, &i, &d ) && d != 0;
}

JNIEXPORT jint JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getInt(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    sqlite3_int64 i = 0;
    double d;
    if( v != NULL && number( env, v, &i, &d ) && (i < INT_MIN || i > INT_MAX) ) {
        ul_throw( env, SQLE_OVERFLOW_ERROR, (const char *) sqlite3_value_text( v ) );
    }
    return (jint) i;
}

JNIEXPORT jlong JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getLong(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    sqlite3_int64 i = 0;
    double d;
    return v != NULL && number( env, v, &i, &d ) ? i : 0;
}

JNIEXPORT jfloat JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getFloat(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    sqlite3_int64 i;
    double d = 0;
    return v != NULL && number( env, v, &i, &d ) ? (jfloat) d : 0;
}

JNIEXPORT jdouble JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getDouble(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    sqlite3_int64 i;
    double d = 0;
    return v != NULL && number( env, v, &i, &d ) ? d : 0;
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getString(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    if( v == NULL || sqlite3_value_type( v ) == SQLITE_NULL ) {
        return NULL;
    }
    const char *text = (const char *) sqlite3_value_text( v );
    return ul_jstring( env, text, sqlite3_value_bytes( v ) );
}

/* Binary and character values as their bytes; numbers don't convert. */
JNIEXPORT jbyteArray JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getBytes(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    int type = v == NULL ? SQLITE_NULL : sqlite3_value_type( v );
    if( type == SQLITE_INTEGER || type == SQLITE_FLOAT ) {
        ul_throw( env, SQLE_CONVERSION_ERROR, "BINARY" );
    }
    if( type != SQLITE_BLOB && type != SQLITE_TEXT ) {
        return NULL;
    }
    const void *data = sqlite3_value_blob( v );
    int len = sqlite3_value_bytes( v );
    jbyteArray bytes = (*env)->NewByteArray( env, len );
    (*env)->SetByteArrayRegion( env, bytes, 0, len, data );
    return bytes;
}

JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getUUIDValue(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    if( v == NULL ) {
        return NULL;
    }
    int type = sqlite3_value_type( v );
    if( type != SQLITE_NULL && (type != SQLITE_BLOB || sqlite3_value_bytes( v ) != 16) ) {
        ul_throw( env, SQLE_CONVERSION_ERROR, "UNIQUEIDENTIFIER" );
        return NULL;
    }
    jbyteArray bytes = type == SQLITE_NULL ? NULL
        : Java_com_welredex_ultralitejni16_implementation_JniResultSet_getBytes( env, self, col );
    jmethodID set_bytes = (*env)->GetMethodID( env, ul_JniUuidValue, "setBytes", "([B)V" );
    jobject uuid = (*env)->NewObject( env, ul_JniUuidValue,
        (*env)->GetMethodID( env, ul_JniUuidValue, "<init>", "(I)V" ), 0 );
    if( bytes != NULL && !(*env)->ExceptionCheck( env ) ) {
        (*env)->CallVoidMethod( env, uuid, set_bytes, bytes );
    }
    return uuid;
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_isNull(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    return v != NULL && sqlite3_value_type( v ) == SQLITE_NULL;
}

/* Bytes of binary values, Java chars of the others. */
JNIEXPORT jint JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getSize(
    JNIEnv *env, jobject self, jint col )
{
    sqlite3_value *v = value( env, self, col );
    if( v == NULL || sqlite3_value_type( v ) == SQLITE_NULL ) {
        return 0;
    }
    if( sqlite3_value_type( v ) == SQLITE_BLOB ) {
        return sqlite3_value_bytes( v );
    }
    const unsigned char *s = sqlite3_value_text( v );
    int n = 0;
    for( ; *s != '\0'; s++ ) {
        n += ((*s & 0xc0) != 0x80) + (*s >= 0xf0);
    }
    return n;
}

JNIEXPORT jint JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_getOrdinal(
    JNIEnv *env, jobject self, jstring jname )
{
    ul_rs *rs = rs_of( env, self );
    char *name = ul_strdup( env, jname );
    int i;
    for( i = 0; rs != NULL && name != NULL && i < rs->n_cols; i++ ) {
        if( strcasecmp( sqlite3_column_name( rs->stmt->st, i ), name ) == 0 ) {
            break;
        }
    }
    if( rs != NULL && (name == NULL || i == rs->n_cols) ) {
        ul_throw( env, SQLE_COLUMN_NOT_FOUND, name );
    }
    free( name );
    return i + 1;
}

static void cal_set( JNIEnv *env, jobject cal, jmethodID set, int field, int value )
{
    if( !(*env)->ExceptionCheck( env ) ) {
        (*env)->CallVoidMethod( env, cal, set, field, value );
    }
}

/* Reads text "YYYY-MM-DD[ HH:MM:SS[.fff]]" or "HH:MM:SS[.fff]" into the Calendar. */
JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetDate(
    JNIEnv *env, jobject self, jint col, jobject cal )
{
    sqlite3_value *v = value( env, self, col );
    int y, mo, d, h, mi, sec, ms = 0, digits = 0, n = 0, dated;
    if( v == NULL || sqlite3_value_type( v ) == SQLITE_NULL ) {
        return;
    }
    jmethodID set = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, cal ), "set", "(II)V" );
    const char *s = (const char *) sqlite3_value_text( v );
    if( (dated = sscanf( s, "%d-%d-%d%n", &y, &mo, &d, &n ) == 3) ) {
        cal_set( env, cal, set, 1, y );
        cal_set( env, cal, set, 2, mo - 1 );
        cal_set( env, cal, set, 5, d );
        for( s += n, n = 0; *s == ' ' || *s == 'T'; s++ ) {
        }
    }
    if( sscanf( s, "%d:%d:%d%n", &h, &mi, &sec, &n ) == 3 ) {
        for( s += n + (s[n] == '.'); isdigit( (unsigned char) *s ); s++ ) {
            if( digits++ < 3 ) {
                ms = ms * 10 + *s - '0';
            }
        }
        for( ; digits < 3; digits++ ) {
            ms *= 10;
        }
        cal_set( env, cal, set, 11, h );
        cal_set( env, cal, set, 12, mi );
        cal_set( env, cal, set, 13, sec );
        cal_set( env, cal, set, 14, ms );
    } else if( !dated || *s != '\0' ) {
        ul_throw( env, SQLE_CONVERSION_ERROR, "TIMESTAMP" );
    }
}

/* A copy of text in which each 4-byte sequence (above U+FFFF) is written as its
   surrogate pair, two 3-byte sequences, as JniClobReader reads them (CESU-8). */
static char *cesu8_of_utf8( const unsigned char *s, int len, int *out_len )
{
    unsigned char *out = malloc( len / 2 * 3 + 4 );
    int i, n = 0, j;
    for( i = 0; i < len; i++ ) {
        if( (s[i] & 0xf8) == 0xf0 && i + 3 < len ) {
            long c = ((s[i] & 0x07L) << 18 | (s[i + 1] & 0x3f) << 12 | (s[i + 2] & 0x3f) << 6
                | (s[i + 3] & 0x3f)) - 0x10000;
            long half[2] = { 0xd800 | c >> 10, 0xdc00 | (c & 0x3ff) };
            for( j = 0; j < 2; j++ ) {
                out[n++] = 0xe0 | half[j] >> 12;
                out[n++] = 0x80 | (half[j] >> 6 & 0x3f);
                out[n++] = 0x80 | (half[j] & 0x3f);
            }
            i += 3;
        } else {
            out[n++] = s[i];
        }
    }
    *out_len = n;
    return (char *) out;
}

/* The next chunk of col's bytes in the current row; 0 at the end. Text is
   read as CESU-8, from a copy made when its reading starts. */
JNIEXPORT jint JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcReadColumnBytes(
    JNIEnv *env, jobject self, jint col, jbyteArray buf, jint off, jint max_len )
{
    sqlite3_value *v = value( env, self, col );
    ul_rs *rs = ul_handle( env, self );
    if( v == NULL ) {
        return 0;
    }
    if( col != rs->read_col ) {
        rs->read_col = col;
        rs->read_off = 0;
        free( rs->read_text );
        rs->read_text = sqlite3_value_type( v ) == SQLITE_BLOB ? NULL
            : cesu8_of_utf8( sqlite3_value_text( v ), sqlite3_value_bytes( v ), &rs->read_len );
    }
    const char *data = rs->read_text == NULL ? sqlite3_value_blob( v ) : rs->read_text;
    int len = rs->read_text == NULL ? sqlite3_value_bytes( v ) : rs->read_len;
    int n = len - rs->read_off < max_len ? len - rs->read_off : max_len;
    (*env)->SetByteArrayRegion( env, buf, off, n, (const jbyte *) data + rs->read_off );
    rs->read_off += n;
    return n;
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcClose(
    JNIEnv *env, jobject self )
{
    ul_rs *rs = rs_of( env, self );
    if( rs != NULL ) {
        ul_rs_free( env, rs->stmt );
    }
}

/* Metadata, from the declared type and SQLite's column metadata. */

JNIEXPORT jint JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetColumnCount(
    JNIEnv *env, jobject self )
{
    ul_rs *rs = rs_of( env, self );
    return rs == NULL ? 0 : rs->n_cols;
}

/* The domain of col; an expression takes it from its value in the first row. */
static int domain( ul_rs *rs, int col )
{
    return ul_domain( sqlite3_column_decltype( rs->stmt->st, col - 1 ),
        rs->n_rows > 0 ? sqlite3_value_type( rs->values[col - 1] ) : SQLITE_NULL );
}

/* The numbers in the parentheses of col's declared type, e.g. NUMERIC(10,2), into n;
   0 when there are none. */
static int type_args( ul_rs *rs, int col, int n[2] )
{
    const char *t = sqlite3_column_decltype( rs->stmt->st, col - 1 ), *p;
    n[0] = n[1] = 0;
    return t != NULL && (p = strchr( t, '(' )) != NULL && sscanf( p, "(%d , %d", &n[0], &n[1] ) > 0;
}

JNIEXPORT jshort JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetDomainType(
    JNIEnv *env, jobject self, jint col )
{
    ul_rs *rs = column( env, self, col );
    return rs == NULL ? 0 : domain( rs, col );
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetDomainName(
    JNIEnv *env, jobject self, jint col )
{
    static const char *names[] = { "", "integer", "smallint", "numeric", "real", "double",
        "date", "time", "timestamp", "varchar", "binary", "long varchar", "long binary",
        "uniqueidentifier", "bit", "", "", "", "", "tinyint", "bigint", "unsigned int",
        "unsigned smallint", "unsigned bigint" };
    ul_rs *rs = column( env, self, col );
    return rs == NULL ? NULL : (*env)->NewStringUTF( env, names[domain( rs, col )] );
}

JNIEXPORT jshort JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetDomainSize(
    JNIEnv *env, jobject self, jint col )
{
    ul_rs *rs = column( env, self, col );
    int n[2];
    return rs != NULL && type_args( rs, col, n ) ? n[0] : 0;
}

/* NUMERIC alone is NUMERIC(30,6). */
JNIEXPORT jshort JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetDomainPrecision(
    JNIEnv *env, jobject self, jint col )
{
    ul_rs *rs = column( env, self, col );
    int n[2];
    if( rs == NULL || domain( rs, col ) != UL_NUMERIC ) {
        return 0;
    }
    return type_args( rs, col, n ) ? n[0] : 30;
}

JNIEXPORT jshort JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetDomainScale(
    JNIEnv *env, jobject self, jint col )
{
    ul_rs *rs = column( env, self, col );
    int n[2];
    if( rs == NULL || domain( rs, col ) != UL_NUMERIC ) {
        return 0;
    }
    return type_args( rs, col, n ) ? n[1] : 6;
}

static int ident( char c )
{
    return isalnum( (unsigned char) c ) || c == '_' || (c & 0x80);
}

/* The first whole word w (in any case) of sql from from on, or NULL. */
static const char *word( const char *sql, const char *from, const char *w )
{
    size_t n = strlen( w );
    for( ; *from != '\0'; from++ ) {
        if( strncasecmp( from, w, n ) == 0 && (from == sql || !ident( from[-1] ))
            && !ident( from[n] ) ) {
            return from;
        }
    }
    return NULL;
}

/* The name of the table of col in the FROM clause: its alias, else the table's name. */
static void correlation( sqlite3_stmt *st, int col, char *buf, size_t size )
{
    static const char *keywords[] = { "WHERE", "JOIN", "INNER", "LEFT", "CROSS", "NATURAL",
        "ON", "USING", "ORDER", "GROUP", "HAVING", "LIMIT", "UNION", "EXCEPT", "INTERSECT" };
    const char *sql = sqlite3_sql( st ), *table = sqlite3_column_table_name( st, col ), *p;
    size_t i, n = 0;
    snprintf( buf, size, "%s", table == NULL ? "" : table );
    if( table == NULL || (p = word( sql, sql, "FROM" )) == NULL || (p = word( sql, p, table )) == NULL ) {
        return;
    }
    for( p += strlen( table ); isspace( (unsigned char) *p ); p++ ) {
    }
    if( strncasecmp( p, "AS", 2 ) == 0 && !ident( p[2] ) ) {
        for( p += 2; isspace( (unsigned char) *p ); p++ ) {
        }
    }
    while( ident( p[n] ) ) {
        n++;
    }
    for( i = 0; i < sizeof keywords / sizeof *keywords; i++ ) {
        if( strlen( keywords[i] ) == n && strncasecmp( p, keywords[i], n ) == 0 ) {
            return;
        }
    }
    if( n > 0 ) {
        snprintf( buf, size, "%.*s", (int) n, p );
    }
}

/* Names of col: 0 table, 1 table column, 2 alias, 3 correlation, 4 qualified, 5 written. */
static jstring name( JNIEnv *env, jobject self, int col, int which )
{
    ul_rs *rs = column( env, self, col );
    char buf[512];
    const char *sql, *p, *q, *result = NULL;
    if( rs == NULL ) {
        return NULL;
    }
    sqlite3_stmt *st = rs->stmt->st;
    const char *origin = sqlite3_column_origin_name( st, --col );
    switch( which ) {
    case 0:
        result = sqlite3_column_table_name( st, col );
        break;
    case 1:
        result = origin;
        break;
    case 2: /* the column's name when it follows AS in the query */
        sql = sqlite3_sql( st );
        for( p = sql; (p = word( sql, p, sqlite3_column_name( st, col ) )) != NULL; p++ ) {
            for( q = p; q > sql && strchr( " \t\r\n\"'`[", q[-1] ) != NULL; q-- ) {
            }
            if( q - sql >= 2 && strncasecmp( q - 2, "AS", 2 ) == 0 && (q - sql == 2 || !ident( q[-3] )) ) {
                result = sqlite3_column_name( st, col );
                break;
            }
        }
        break;
    case 3:
        correlation( st, col, buf, sizeof buf );
        result = buf;
        break;
    case 4:
        if( origin != NULL ) {
            correlation( st, col, buf, sizeof buf );
            snprintf( buf + strlen( buf ), sizeof buf - strlen( buf ), ".%s", origin );
            result = buf;
        }
        break;
    default:
        result = sqlite3_column_name( st, col );
    }
    return ul_jstring( env, result, -1 );
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetTableName(
    JNIEnv *env, jobject self, jint col )
{
    return name( env, self, col, 0 );
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetTableColumnName(
    JNIEnv *env, jobject self, jint col )
{
    return name( env, self, col, 1 );
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetAliasName(
    JNIEnv *env, jobject self, jint col )
{
    return name( env, self, col, 2 );
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetCorrelationName(
    JNIEnv *env, jobject self, jint col )
{
    return name( env, self, col, 3 );
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetQualifiedName(
    JNIEnv *env, jobject self, jint col )
{
    return name( env, self, col, 4 );
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniResultSet_ulcGetWrittenName(
    JNIEnv *env, jobject self, jint col )
{
    return name( env, self, col, 5 );
}
