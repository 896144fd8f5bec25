/*
 * Holds a fixed-point decimal with a set precision and scale. Parsing, formatting and arithmetic
 * are native, while the Java side keeps the precision, scale, a raw byte buffer and a null flag.
 */
package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.DecimalNumber;
import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.ULjException;

final class JniDecimalNumber implements DecimalNumber {

    private short _prec;
    private short _scale;
    private byte[] _value;

    private boolean _is_null;

    public native void set(String value) throws ULjException;
       
    public native String getString() throws ULjException;
    
    public boolean isNull(){ return _is_null; }
	
    /**
     * Only raises the flag; the byte buffer keeps its previous contents.
     */
    public void setNull() throws ULjException { _is_null = true; }
    
    public native DecimalNumber multiply(DecimalNumber x, DecimalNumber y) throws ULjException;

    public native DecimalNumber add(DecimalNumber x, DecimalNumber y) throws ULjException;

    public native DecimalNumber subtract(DecimalNumber x, DecimalNumber y) throws ULjException;

    public native DecimalNumber divide(DecimalNumber x, DecimalNumber y) throws ULjException;

    // Create a DecimalNumber value
    JniDecimalNumber(int precision, int scale) throws ULjException {
	// Precision must be 1 to 255 and scale 0 to precision; for example, precision 10 with scale 2
	// is accepted and gets a 12-byte buffer, while scale 11 is rejected.
	if(precision > 255 || precision < 1 || scale > precision || scale < 0) {
	    JniException.throwException(SQLCode.SQLE_INVALID_PARAMETER);
	}

	this._prec = (short) precision;
	this._scale = (short) scale;
	this._value = new byte[precision+2];
	this._is_null = true;
    }

    public String toString() {
    	String result;
    	try {
    		// If native formatting throws, toString falls back to Object.toString, so a
    		// ULjException from getString does not escape.
    		result = getString();
    	} catch(ULjException jrex) {
    		result = super.toString();
    	}
    	return result;
    }
}
