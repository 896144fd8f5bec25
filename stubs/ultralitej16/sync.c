/*
 * Stand-in for the native library ultralitej16: rows to upload and
 * synchronization with a MobiLink server. See ul.h.
 */
#include "ul.h"

void ul_changes_flush( ul_conn *conn )
{
    conn->n_changes = 0;
}

void ul_sync_free( ul_conn *conn )
{
}
