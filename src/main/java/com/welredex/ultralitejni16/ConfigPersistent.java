package com.welredex.ultralitejni16;

/**
* Specifies the properties of a database kept in persistent storage:
* cache and encryption.
*/
public interface ConfigPersistent extends Configuration
{
    /**
    * Set the size, in bytes, of the database cache.
    *
    * 0 (the default) leaves the choice to the database.
    *
    * @param a_size  the cache size.
    * @return  this configuration.
    * @throws ULjException  when it cannot be set.
    * @see #getCacheSize
    */
    ConfigPersistent setCacheSize( int a_size ) throws ULjException;

    /**
    * Get the size of the database cache.
    *
    * @return  the cache size, 0 when not set.
    * @see #setCacheSize
    */
    int getCacheSize();

    /**
    * Encrypt the database with AES, using the encryption key.
    *
    * @see #setEncryptionKey
    */
    void enableAesDBEncryption();

    /**
    * Obfuscate the database instead of encrypting it.
    */
    void enableObfuscation();

    /**
    * Set the key used to encrypt the database.
    *
    * @param a_key  the encryption key.
    * @see #getEncryptionKey
    */
    void setEncryptionKey( String a_key );

    /**
    * Get the key used to encrypt the database.
    *
    * @return  the encryption key.
    * @see #setEncryptionKey
    */
    String getEncryptionKey();

    /**
    * Set the key used to encrypt the database; same as {@link #setEncryptionKey}.
    *
    * @param a_key  the encryption key.
    * @see #getDatabaseKey
    */
    void setDatabaseKey( String a_key );

    /**
    * Get the key used to encrypt the database; same as {@link #getEncryptionKey}.
    *
    * @return  the encryption key.
    * @see #setDatabaseKey
    */
    String getDatabaseKey();
}
