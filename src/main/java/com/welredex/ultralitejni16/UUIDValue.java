package com.welredex.ultralitejni16;

/**
* An object which represents a UUID data value.
*/
public interface UUIDValue
{
    /**
    * Returns the UUID as a String.
    *
    * @return  UUID encoded as a String.
    * @see #set
    */
    String getString() throws ULjException;

    /**
    * Checks to see whether the UUID value is null.
    *
    * Operations other than this and #set operate undefined on a null value.
    *
    * @return  true if the UUID value is null,false otherwise.
    * @see #setNull
    */
    boolean isNull();

    /**
    * Sets the UUID. Replaces any existing value, no matter how long.
    *
    * @param value  A string containing UUID.
    * @see #getString
    * @see #isNull
    */
    void set( String value ) throws ULjException;

    /**
    * Sets the UUID to null.
    *
    * Operations other than {@link #isNull} and #set operate undefined on a null value.
    *
    * @see #isNull
    */
    void setNull() throws ULjException;
}
