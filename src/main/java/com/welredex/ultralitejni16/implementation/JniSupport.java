package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.ULjException;

/**
 * Static argument checks. Each failure is reported through JniException with a SQL code and the
 * parameter ID or the offending string.
 */
final class JniSupport
{
    /**
     * Checks whether the passed in SQL identifier is a valid SQL identifier.
     * Returns the same string back if successful.
     *
     * Throws an exception if the string is not a valid SQL identifier. The
     * exception contains the identifier as a String parameter.
     *
     * An SQL identifier, which could be the table name, index name, column name,
     * or user name can have at most 128 characters.
     *
     * @param paramId The parameter ID.
     * @param s The string to validate.
     * @return Returns the passed in string.
     * @throws ULjException Thrown if the string is not a valid SQL identifier.
     */
    static String validateIdentifier(int paramId, String s) throws ULjException
    {
        // It is enough to check that the length is not 0.
        verifyParameterNotNullOrEmpty(paramId, s);

        // The limit counts Java chars, so an identifier of exactly 128 chars passes and one of 129
        // fails.
        if(s.length() > 128)
            JniException.throwException(SQLCode.SQLE_IDENTIFIER_TOO_LONG, s);
        return s;
    }

    /**
     * Sanity checks the passed in parameter to make sure that it is non-null.
     * Throws an exception if it is null. The exception contains the
     * parameter ID and an explanation.
     *
     * This method allows a zero length parameter.
     *
     * @param paramId The parameter ID.
     * @param s The parameter to check.
     * @throws ULjException Thrown if the parameter is null.
     */
    static void verifyParameterNotNull(int paramId, Object s) throws ULjException
    {
        if(s == null)
            JniException.throwException(SQLCode.SQLE_PARAMETER_CANNOT_BE_NULL, paramId);
    }

    /**
     * Sanity checks the passed in parameter to make sure that it is not
     * null or zero length. Throws an exception if it null or has a zero length.
     * The exception contains the parameter ID and an explanation.
     *
     * @param paramId The parameter ID.
     * @param s The String parameter to check.
     * @throws ULjException Thrown if the parameter is null or zero length.
     */
    static void verifyParameterNotNullOrEmpty(int paramId, String s) throws ULjException
    {
        // The null check must run first, because s.length() cannot be called on null.
        verifyParameterNotNull(paramId, s);
        verifyNotZero(paramId, s.length());
    }

    /**
     * Sanity checks the passed in length to make sure that it is not
     * zero. Throws an exception if it zero.
     * The exception contains the passed in parameter ID and an explanation.
     *
     * @param paramId The parameter ID.
     * @param length The length to check.
     * @throws ULjException Thrown if the length is zero.
     */
    static void verifyNotZero(int paramId, int length) throws ULjException
    {
        if(length == 0)
            JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER, paramId);
    }

    /**
     * Sanity checks the passed in object to make sure that it is not
     * null. Throws an exception if it is null.
     *
     * @param objectCheck  The object to check.
     */
    static void verifyObjectAlive(Object objectCheck) throws ULjException
    {
        // A null reference is reported as a closed UltraLite object, not as a bad parameter.
        if(objectCheck == null)
            JniException.throwException(SQLCode.SQLE_ULTRALITE_OBJ_CLOSED);
    }

}
