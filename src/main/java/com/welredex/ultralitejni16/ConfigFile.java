package com.welredex.ultralitejni16;

/**
* Specifies the properties of a database kept in a file.
*
* The database name is the name of the file.
*/
public interface ConfigFile extends ConfigPersistent
{
}
