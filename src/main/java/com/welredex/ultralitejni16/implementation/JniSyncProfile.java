/*
 * Builds a semicolon-separated option string by appending "property=value;" entries to a
 * caller-supplied StringBuffer, so repeated calls on the same buffer accumulate one profile
 * string. Booleans are written only when true, ints always, and strings only when non-null, quoted
 * where needed.
 */
package com.welredex.ultralitejni16.implementation;

public class JniSyncProfile
{
    static void appendBooleanOption(StringBuffer sb, String property, boolean value)
    {
        // A false value appends nothing, so an absent option reads as false.
        if(value)
        {
            sb.append(property);
            sb.append('=');
            sb.append(value);
            sb.append(';');
        }
    }

    static void appendIntOption(StringBuffer sb, String property, int value)
    {
        sb.append(property);
        sb.append('=');
        sb.append(value);
        sb.append(';');
    }

    static void appendStringOption(StringBuffer sb, String property, String value)
    {
        if(value != null)
        {
            sb.append(property);
            sb.append('=');
            // Empty strings give "property=;", and returning here also keeps the charAt(0) checks
            // below from failing.
            if(value.length() == 0)
            {
                sb.append(';');
                return;
            }

            final String NONPRINTABLE = " ;(";
            boolean needDoubleQuote = false;
            char quoteChar = '\"';
            for(int i=0;i<value.length();i++)
            {
                char ch = value.charAt(i);
                // A space, semicolon or opening parenthesis forces quoting, for example "a b"
                // becomes "a b" in double quotes; single quotes are used if the value contains a
                // double quote.
                if(NONPRINTABLE.indexOf(ch) != -1)
                {
                    needDoubleQuote = true;
                    if(value.indexOf('\"') != -1)
                        quoteChar = '\'';
                    break;
                }
            }
            // if first character is already quoted, we must double-quote the string as well
            if(!needDoubleQuote && value.charAt(0) == '\'')
            {
                needDoubleQuote = true;
                quoteChar = '\"';
            }
            // A value starting with a double quote is wrapped in single quotes.
            if(!needDoubleQuote && value.charAt(0) == '\"')
            {
                needDoubleQuote = true;
                quoteChar = '\'';
            }

            if(needDoubleQuote)
            {
                sb.append(quoteChar);
                sb.append(value);
                sb.append(quoteChar);
            }
            else
                sb.append(value);
            sb.append(';');
        }
    }
}
