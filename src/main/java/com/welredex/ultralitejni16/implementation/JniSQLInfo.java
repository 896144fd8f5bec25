/*
 * Holds the code, count and up to three parameters of a SQL condition; the message text is built
 * once at construction from those same values, and the getters just return what was stored.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.SQLInfo;

public final
class JniSQLInfo implements SQLInfo 
{
    private int     _code;
    private String  _message;
    private int     _count;
    private String[] _params;

    protected JniSQLInfo(
            int code,
            int count,
            String par1,
            String par2,
            String par3
            ) 
    {
        _code = code;
        _count = count;

        _params = new String[3];
        _params[0] = par1;
        _params[1] = par2;
        _params[2] = par3;

        _message = JniException.getErrorMessage(
                code, par1, par2, par3, 
                _count );
    }

    public String 
    getMessage( 
        ) 
    {
        return _message;
    }

    public short
    getParameterCount(
        ) 
    {
        // Counts leading non-null parameters and stops at the first null, so parameters (a, null,
        // c) give 1.
        short rslt = 0;

        for( int i=0; i < _params.length; i++ ) {
            if( _params[i] == null ) {
                break;
            } 
            rslt++;
        }

        return rslt;
    }

    public String 
    getParameter( 
        short i 
        ) 
    {
        // Positions are 1-based: 1 to 3 map to slots 0 to 2, while 0 or 4 throw.
        if( i > _params.length || i < 1 ) {
            throw new IllegalArgumentException();
        }

        return _params[i-1];
    }
    
    public int 
    getSQLCode( 
        ) 
    {
        return _code;
    }
    
    public int 
    getSQLCount( 
        ) 
    {
        return _count;
    }
}
