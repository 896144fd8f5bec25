package com.welredex.ultralitejni16.support;

/**
* Reads the entries of a comma-separated list, one at a time.
*/
public class UtCommaListParser
{
    private final String _list;
    private int _posn;
    private String _token;

    /**
    * Create a parser for a list.
    *
    * @param list  the comma-separated list.
    */
    public UtCommaListParser( String list )
    {
        _list = list;
        _posn = 0;
        _token = null;
    }

    /**
    * Read the next entry that is not blank.
    *
    * @return  0 when an entry was read, nonzero at the end of the list.
    * @see #getToken
    */
    public int parseNextToken()
    {
        int result;
        while( ( result = parseNextBlankToken() ) == 0 ) {
            if( _token.length() != 0 ) {
                break;
            }
        }
        return result;
    }

    /**
    * Read the next entry, blank or not.
    *
    * @return  0 when an entry was read, nonzero at the end of the list.
    * @see #getToken
    */
    public int parseNextBlankToken()
    {
        if( _posn > _list.length() ) {
            _token = null;
            return 1;
        }
        int end = _list.indexOf( ',', _posn );
        if( end == -1 ) {
            end = _list.length();
        }
        _token = _list.substring( _posn, end ).trim();
        _posn = end + 1;
        return 0;
    }

    /**
    * Get the entry last read, trimmed.
    *
    * @return  the entry.
    */
    public String getToken()
    {
        return _token;
    }
}
