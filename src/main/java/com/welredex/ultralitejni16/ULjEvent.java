package com.welredex.ultralitejni16;

/**
 * The connection's ULjEvent object.
 */
public interface ULjEvent
{
    //
    // definitions for event types
    //
    public static final short TABLE_MODIFIED_EVENT        =         1;
    /**
     * getType() returns one of these three codes, so each value must stay distinct and fixed.
     * Renumbering one silently changes which event a caller's comparison against these constants
     * matches.
     */
    public static final short COMMIT_EVENT                =         2;
    public static final short SYNC_COMPLETE_EVENT         =         3;


    /**
     * Gets the type of the event.
     *
     * @return The event type.
     * @see #TABLE_MODIFIED_EVENT
     * @see #COMMIT_EVENT
     * @see #SYNC_COMPLETE_EVENT
     */
    public abstract short getType();

    /**
     * Returns the string value of the parameter with the specified name.
     *
     * <p> See the {@link com.welredex.ultralitejni16.Connection#registerForEvent registerForEvent} method for details about what events and parameter names are used.
     * @param name The parameter name.
     * @return The string value of the parameter with the specified name.
     */
    public abstract String getParameter(String name) throws ULjException;
}
