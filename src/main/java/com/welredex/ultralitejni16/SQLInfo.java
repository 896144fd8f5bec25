package com.welredex.ultralitejni16;

/**
* Used for SQL information.
*/
public interface SQLInfo
{
    /**
    * Returns a {@link String} for the current {@link SQLException}.
    *
    * @return  the {@link SQLException}'s message.
    */
    String getMessage();

    /**
    * Returns the number of SQL error codes in the current {@link SQLException}. If you get
    * multiple SQL errors in response to a single statement, they are listed in order of
    * detection so the first one found is the root cause of the error. In most cases only
    * 1 SQL error is generated per statement.
    *
    * @return  the number of SQL error codes in the current {@link SQLException}.
    * @see SQLCode
    */
    int getSQLCount();

    /**
    * Returns the SQL error code for the current {@link SQLException}.
    *
    * @return  the SQL error code for the current {@link SQLException}.
    * @see SQLCode
    */
    int getSQLCode();

    /**
    * Returns the SQL error parameter count for the current {@link SQLException}.
    *
    * @return  the SQL error parameter count for the current {@link SQLException}.
    * @see #getParameter(short)
    */
    short getParameterCount();

    /**
    * Returns the next SQL error parameter text for the current {@link SQLException}
    *
    * The first byte of the parameter indicates the type of the parameter. It may take one of the following values,
    * <table border="0">
    * <tr><td>@c 'R'</td><td>Error Report Note.</td></tr>
    * <tr><td>@c 'S'</td><td>SQLSTATE.</td></tr>
    * <tr><td>@c '@c'</td><td>Component.</td></tr>
    * <tr><td>@c 'N'</td><td>Numeric Value.</td></tr>
    * <tr><td>@c 'O'</td><td>Object Name.</td></tr>
    * </table>
    *
    * @return  the SQL error parameter text for the current {@link SQLException}.
    * @see SQLCode
    */
    String getParameter(short i);
}
