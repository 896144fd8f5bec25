package com.welredex.ultralitejni16;

/**
 * An event handler method called during database validation.
 * Allows for cancellation of a long validation operation.
 */
public interface ValidateDatabaseProgressListener {

	/**
	 * This method is called during database validation. This method may be used to abort the database validation.
	 * @param progress_data An object containing information relating to the progress (i.e. state change) of the database
	 * validation action being executed by the Ultralite database.
	 * @return A flag reported back to the validation in progress.
	 */
	public boolean validateProgressed(ValidateDatabaseProgressData progress_data); 
	
}
