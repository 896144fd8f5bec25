package com.welredex.ultralitejni16;

/**
* Specifies the properties of a database kept in a file on Android.
*
* A relative database name is resolved against the application's data directory.
*/
public interface ConfigFileAndroid extends ConfigFile
{
}
