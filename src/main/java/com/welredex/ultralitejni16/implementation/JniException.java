package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.ULjException;

//
// UltraLiteJ run time exception
//
final class JniException extends ULjException {

    int _code;
    int _sql_offset;
    JniException _nested_exception;
    String _params[];

    JniException(int code, String param1, String param2,
		 String param3, ULjException nested_exception, int sql_offset) {
	// The message is built before any field is set, from the arguments alone.
	super(getErrorMessage(code, param1, param2, param3, sql_offset));
	this._code = code;
	// The nested exception must be a JniException or null; any other type throws
	// ClassCastException.
	this._nested_exception = (JniException)nested_exception;
	this._sql_offset = sql_offset;
	this._params = new String[3];
	this._params[0] = param1;
	this._params[1] = param2;
	this._params[2] = param3;
    }

    JniException(int code, int sql_offset) {
	this(code, null, null, null, null, sql_offset);
    }

    JniException(int code) {
	this(code, null, null, null, null, -1);
    }

    // Access methods
    public int getErrorCode() { return _code; }
    
    // Build the error message text for the given code and parameters
    static String getErrorMessage(int code,
				  String p1, String p2, String p3,
				  int sql_offset) {
	// An unknown code, reported by getText throwing JniException, yields "<SQLCODE UNDEFINED>"
	// with no parameters.
	StringBuffer result = new StringBuffer();

	try {
	    String msg = JrMsgs.getText(code);

	    result.append(msg);

	    // SQL error at offset (-131) has to be handled separately
	    if (SQLE_SYNTAX_ERROR == code) {
		// supply the offset for the SQL error
		if (p1 == null) p1 = "";
		substituteFragment(result, "%1", p1);
		String fmt2 = "";
		if (sql_offset >= 0) {
		    fmt2 = "at offset " + sql_offset;
		}
		substituteFragment(result, "%2", fmt2);
	    }
	    else {
		substituteFragment(result, "%1", p1);
		substituteFragment(result, "%2", p2);
		substituteFragment(result, "%3", p3);
	    }
		
	} catch(JniException jrex) {
	    result.setLength(0);
	    result.append("<SQLCODE UNDEFINED>");
	}

	return result.toString();
    }

    /**
     * Compares only the first two characters of what and returns the first match, or -1. A buffer
     * shorter than two characters yields -1.
     */
    static int getOffset(StringBuffer buf, String what) {
	int last = buf.length() - 1;
	int i;
	char ch = what.charAt(0);
	for (i = 0; i < last; i++ ) {
	    if (buf.charAt(i) == ch &&
                buf.charAt(i+1) == what.charAt(1) )
	    {
		return i;
	    }
	}
        return -1;
    }

    // Return the number of parameters associated with this error code
    public short getParameterCount() { 
	short num_params = 0;
	// Counts leading non-null parameters and stops at the first null, so a parameter after a gap
	// is not counted.
	for(int i = 0; i < _params.length && _params[i] != null; i++) {
	    num_params++;
	}
	return num_params;
    }

    // Return the parameter associated with the given index
    public String getParameter(short index) {
	// The index is 1-based, from 1 to 3.
	if( index > _params.length || index < 1)
	    throw new IllegalArgumentException();
	return _params[index - 1];
    } 

    // Returns the offset in the SQL statement at which the error occurred
    public int getSqlOffset() { return _sql_offset; }

    // Exception stacking
    public ULjException getCausingException() {
	return _nested_exception;
    }

    // non-public
    void setNestedException(JniException causing_exception) {
	_nested_exception = causing_exception;
    }

    // Message fragment substitution support

    // Substitute fragment pointed to by which with what.
    private static void substituteFragment(StringBuffer msg,
					 String which, String what) {
	// A null value leaves the placeholder in place. A value with no placeholder is appended after
	// a space.
	if(what != null) {
	    int offset = getOffset(msg, which);
	    if(offset >= 0) {
		msg.delete(offset, (offset + 2));
		msg.insert(offset, what);
	    }
	    else {
		msg.append(' ');
		msg.append(what);
	    }
	}
    }

    /////////////////////////////////////////////////////////////////////////
    //                          Static methods                             //
    /////////////////////////////////////////////////////////////////////////

    // throw a new exception with no params
    static void throwException(int code) throws JniException {
        throw new JniException(code);
    }

    // throw a new exception with a parameter of an integer
    static void throwException(int code, int param) throws JniException
    {
        throwException(code, Integer.toString(param));
    }

    // throw a new exception with the given error code and parm1
    static void throwException(int code, String parm1) throws JniException {
        throw new JniException(code, parm1, null, null, null, -1);
    }

    // throw the pre-allocated out-of-memory exception
    static void outOfMemory() throws JniException {
	// Throws the shared instance, so its stack trace is the one recorded when it was created.
	throw JniDbMgr._out_of_memory;
    }
}
