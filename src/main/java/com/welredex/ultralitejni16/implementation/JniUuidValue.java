package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ULjException;
import com.welredex.ultralitejni16.UUIDValue;

/**
 * A class to represent UUID data in UltraLiteJ.
 *
 */
final class JniUuidValue
        implements UUIDValue
{
    private byte[]  _value;
    private boolean _is_null;

    /**
     * Constructor for the UuidValue.
     *
     * @param nativeUtility Unused. <br>
     */
    JniUuidValue(int nativeUtility)
    {
        _is_null = true;
        _value  = null;
    }

    /**
     * Internal method to set the column value.
     *
     * @access INTERNAL <br>
     */
    void setBytes(byte[] value)
    {
        _value = value;
        _is_null = false;
    }

        public native String getString() throws ULjException;

    /**
     * Method to determine whether the column value is null.
     *
     * @return Returns true if the column value is null. <br>
     */
    public boolean isNull()
    {
        return _is_null;
    }

	public native void set(String value) throws ULjException;

/**
 * Method to set the column to the null value.
 *
 * @throws ULjException
 *
 */
public void setNull()
        throws ULjException
{
    // null now
    _is_null = true;
}

}
