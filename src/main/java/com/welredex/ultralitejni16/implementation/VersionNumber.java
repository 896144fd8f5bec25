package com.welredex.ultralitejni16.implementation;

final class VersionNumber
{
    private VersionNumber()
    {
    }

    // The release of the library.
    static String getVersionNumber()
    {
        return "16.0.0";
    }
}
