/*
 * Holds the native handle used by the JNI wrapper classes; a handle of zero marks a closed object,
 * and verifyObjectAlive then fails.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.ULjException;

class JniBase {

    long _native_id;

    JniBase(long nid)
    {
        _native_id = nid;
    }

    void verifyObjectAlive() throws ULjException
    {
        if (_native_id == 0) {
            JniException.throwException(SQLCode.SQLE_ULTRALITE_OBJ_CLOSED);
        }
    }
}
