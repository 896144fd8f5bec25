package com.welredex.ultralitejni16;

/**
 * Implementing SQLCode lets getErrorCode() results be compared against its constants as
 * ULjException members. Being abstract, it is instantiated only through subclasses. As a checked
 * exception, every method throwing it must declare it.
 */
public abstract class ULjException extends Exception implements SQLCode
{
	/**
	 * Constructs a ULjException with the specified message.
	 */
	protected ULjException( String message ) { super( message ); }

	/**
	 * Returns the error code for this exception.
	 * See relavant error codes in the SQLCode interface.  
	 * @see SQLCode
	 */
	public abstract int getErrorCode();

	/**
	 * Returns the number of parameters in this SQLException message.
	 */
	public abstract short   getParameterCount();

	/**
	 * Returns a String reprentation of the specified parameter.
	 * @param idx The index of the parameter to be returned ( minimum 0 ).
	 */
	public abstract String  getParameter( short idx );
	
	/**
	 * If the exception was due to a SQL operation failure, this method 
	 * returns the offset into the SQL statement where the error occurred.
	 *
	 * @return the offset into the SQL statement. -1 if no offset is available.
	 */
	public abstract int getSqlOffset();	
	
	/**
	 * If the exception was due to another exception (other than ULjException), 
 	 * this method returns the causing exception, 
 	 * @return the causing exception if applicable, otherwise null
	 */
	public abstract ULjException getCausingException();	
}
