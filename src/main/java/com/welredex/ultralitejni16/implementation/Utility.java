package com.welredex.ultralitejni16.implementation;

final class Utility
{
    private Utility()
    {
    }

    // Index of key in the ascending array sorted, or a negative number when absent.
    static int binarySearch( int[] sorted, int key )
    {
        if( sorted == null ) {
            return -1;
        }
        return java.util.Arrays.binarySearch( sorted, key );
    }
}
