/*
 * Carries one database validation progress report as a status id, starting at 0, and five string
 * parameters, all starting null.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ValidateDatabaseProgressData;

public final class JniValidateDatabaseProgressData
        implements ValidateDatabaseProgressData
{
    /**
     * Get the StatusId value. <br>
     */
    public short getStatusId()
    {
        return _sid;
    }

    /**
     * Get the parameter array. <br>
     */
    public String[] getParms()
    {
        // Returns the stored array itself, so caller edits change this object.
        return _parms;
    }

    private short _sid;
	private String[] _parms;
    public JniValidateDatabaseProgressData()
    {
        _sid = 0;
        _parms = new String[5];
        _parms[0] = _parms[1] = _parms[2] = _parms[3] = _parms[4] = null;
    }
}
