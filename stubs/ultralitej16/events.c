/*
 * Stand-in for the native library ultralitej16: database events. See ul.h.
 */
#include "ul.h"

void ul_committed( ul_conn *conn )
{
}

void ul_events_free( ul_conn *conn )
{
}
