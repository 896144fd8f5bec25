/*
 * Stand-in for the native library ultralitej16: database events
 * (JniConnection.registerForEvent, waitForEvent, cancelWaitForEvent).
 * Each connection keeps its registrations and a queue of events in
 * conn->events. A commit queues, on every connection to the same database
 * registered for them, TABLE_MODIFIED (parameter table_name, the table's
 * name as the schema spells it) for each registered table the transaction
 * changed, then COMMIT. Meanings chosen here: a timeout of 0 or less only
 * takes an event already queued; a cancel that comes while no wait runs
 * makes the next wait return at once, without an event. See ul.h.
 */
#include "ul.h"
#include "com_welredex_ultralitejni16_implementation_JniConnection.h"

#include <errno.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

enum { TABLE_MODIFIED = 1, COMMIT = 2, SYNC_COMPLETE = 3 };

typedef struct ev_item {            /* a registration or a queued event */
    int type;
    char *name;                     /* table name, or NULL */
    struct ev_item *next;
} ev_item;

typedef struct ev_state {
    pthread_mutex_t mutex;          /* guards the fields below */
    pthread_cond_t cond;            /* on CLOCK_MONOTONIC */
    ev_item *regs, *queue;
    char *last;                     /* table_name of the event last returned */
    int cancel;
} ev_state;

/* conn->events, made on first use; under ul_lock, so commits see it whole. */
static ev_state *state_of( ul_conn *conn )
{
    pthread_mutex_lock( &ul_lock );
    ev_state *st = conn->events;
    if( st == NULL ) {
        st = calloc( 1, sizeof *st );
        pthread_mutex_init( &st->mutex, NULL );
        pthread_condattr_t attr;
        pthread_condattr_init( &attr );
        pthread_condattr_setclock( &attr, CLOCK_MONOTONIC );
        pthread_cond_init( &st->cond, &attr );
        pthread_condattr_destroy( &attr );
        conn->events = st;
    }
    pthread_mutex_unlock( &ul_lock );
    return st;
}

static ev_item **find( ev_item **p, int type, const char *name )
{
    while( *p != NULL && ((*p)->type != type
        || (type == TABLE_MODIFIED && strcasecmp( (*p)->name, name ) != 0)) ) {
        p = &(*p)->next;
    }
    return p;
}

static void free_items( ev_item *item )
{
    while( item != NULL ) {
        ev_item *next = item->next;
        free( item->name );
        free( item );
        item = next;
    }
}

void ul_event_queue( ul_conn *conn, int type, const char *table_name )
{
    pthread_mutex_lock( &ul_lock );
    ev_state *st = conn->events;
    if( st != NULL ) {
        pthread_mutex_lock( &st->mutex );
        if( *find( &st->regs, type, table_name ) != NULL ) {
            ev_item *item = calloc( 1, sizeof *item );
            item->type = type;
            item->name = table_name == NULL ? NULL : strdup( table_name );
            ev_item **tail = &st->queue;
            while( *tail != NULL ) {
                tail = &(*tail)->next;
            }
            *tail = item;
            pthread_cond_broadcast( &st->cond );
        }
        pthread_mutex_unlock( &st->mutex );
    }
    pthread_mutex_unlock( &ul_lock );
}

void ul_committed( ul_conn *conn )
{
    pthread_mutex_lock( &ul_lock );
    for( ul_conn *c = ul_conns; c != NULL; c = c->next ) {
        if( strcmp( c->path, conn->path ) == 0 ) {
            for( int i = 0; i < conn->n_tx_tables; i++ ) {
                ul_event_queue( c, TABLE_MODIFIED, conn->tx_tables[i] );
            }
            ul_event_queue( c, COMMIT, NULL );
        }
    }
    pthread_mutex_unlock( &ul_lock );
}

void ul_events_free( ul_conn *conn )
{
    pthread_mutex_lock( &ul_lock );
    ev_state *st = conn->events;
    conn->events = NULL;
    pthread_mutex_unlock( &ul_lock );
    if( st != NULL ) {
        free_items( st->regs );
        free_items( st->queue );
        free( st->last );
        pthread_cond_destroy( &st->cond );
        pthread_mutex_destroy( &st->mutex );
        free( st );
    }
}

JNIEXPORT jboolean JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_ulcRegisterForEvent(
    JNIEnv *env, jobject self, jshort event_value, jshort event_type, jshort event_parameter_id,
    jshort group_parm_id, jstring group_name, jboolean reg_flag )
{
    ul_conn *conn = ul_conn_of( env, self );
    if( conn == NULL || event_value < TABLE_MODIFIED || event_value > SYNC_COMPLETE ) {
        return JNI_FALSE;
    }
    char *name = event_value == TABLE_MODIFIED ? ul_strdup( env, group_name ) : NULL;
    if( event_value == TABLE_MODIFIED && (name == NULL || sqlite3_table_column_metadata(
            conn->db, NULL, name, NULL, NULL, NULL, NULL, NULL, NULL ) != SQLITE_OK) ) {
        free( name );
        return JNI_FALSE;
    }
    ev_state *st = state_of( conn );
    pthread_mutex_lock( &st->mutex );
    ev_item **p = find( &st->regs, event_value, name );
    jboolean ok = JNI_TRUE;
    if( reg_flag && *p == NULL ) {
        *p = calloc( 1, sizeof **p );
        (*p)->type = event_value;
        (*p)->name = name;
        name = NULL;
    } else if( !reg_flag && *p != NULL ) {
        ev_item *item = *p;
        *p = item->next;
        item->next = NULL;
        free_items( item );
    } else if( !reg_flag ) {
        ok = JNI_FALSE;             /* was not registered */
    }
    pthread_mutex_unlock( &st->mutex );
    free( name );
    return ok;
}

JNIEXPORT jshort JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_ulcGetNotification(
    JNIEnv *env, jobject self, jshort type, jshort value, jshort parm1_id, jint timeout )
{
    ul_conn *conn = ul_conn_of( env, self );
    if( conn == NULL ) {
        return 0;
    }
    ev_state *st = state_of( conn );
    struct timespec deadline;
    clock_gettime( CLOCK_MONOTONIC, &deadline );
    if( timeout > 0 ) {
        deadline.tv_sec += timeout / 1000;
        deadline.tv_nsec += (long) (timeout % 1000) * 1000000;
        if( deadline.tv_nsec >= 1000000000 ) {
            deadline.tv_sec++;
            deadline.tv_nsec -= 1000000000;
        }
    }
    jshort result = 0;
    pthread_mutex_lock( &st->mutex );
    while( st->queue == NULL && !st->cancel
        && pthread_cond_timedwait( &st->cond, &st->mutex, &deadline ) != ETIMEDOUT ) {
    }
    if( st->cancel ) {
        st->cancel = 0;
    } else if( st->queue != NULL ) {
        ev_item *item = st->queue;
        st->queue = item->next;
        free( st->last );
        st->last = item->name;
        result = item->type;
        free( item );
    }
    pthread_mutex_unlock( &st->mutex );
    return result;
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_ulcGetNotificationParameter(
    JNIEnv *env, jobject self, jstring name )
{
    ul_conn *conn = ul_conn_of( env, self );
    if( conn == NULL ) {
        return NULL;
    }
    char *key = ul_strdup( env, name );
    ev_state *st = state_of( conn );
    pthread_mutex_lock( &st->mutex );
    jstring result = key != NULL && strcasecmp( key, "table_name" ) == 0
        ? ul_jstring( env, st->last, -1 ) : NULL;
    pthread_mutex_unlock( &st->mutex );
    free( key );
    return result;
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_cancelWaitForEvent(
    JNIEnv *env, jobject self )
{
    ul_conn *conn = ul_conn_of( env, self );
    if( conn == NULL ) {
        return;
    }
    ev_state *st = state_of( conn );
    pthread_mutex_lock( &st->mutex );
    st->cancel = 1;
    pthread_cond_broadcast( &st->cond );
    pthread_mutex_unlock( &st->mutex );
}
