package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ULjEvent;
import com.welredex.ultralitejni16.ULjException;

import java.util.HashMap;

/**
 * This class is a container for event information: the event type and
 * its named parameters.
 */
public final class JniULjEvent
        implements ULjEvent
{
    private short _type;
    private HashMap<String, String> _parms;

    protected JniULjEvent(short type)
    {
        _type = type;
        _parms = new HashMap<String, String>();
    }

    protected void setParameter(String parm, String value)
    {
        _parms.put(parm,value);
    }

    public short getType()
    {
        return _type;
    }

    public String getParameter(String parmName)
            throws ULjException
    {
        return _parms.get(parmName);
    }
}
