package com.welredex.ultralitejni16.implementation;

final class UTF8Support
{
    private UTF8Support()
    {
    }

    // Number of bytes in the UTF-8 sequence that starts with the lead byte.
    static int Utf8Size( byte lead )
    {
        int b = lead & 0x0FF;
        if( b >= 0x0F0 && b < 0x0F8 ) {
            return 4;
        }
        if( b >= 0x0E0 && b < 0x0F0 ) {
            return 3;
        }
        if( b >= 0x0C0 && b < 0x0E0 ) {
            return 2;
        }
        return 1;
    }

    // Decode the UTF-8 sequence at offset to its code point.
    static int Utf8Decode( byte[] buf, int offset )
    {
        int n_bytes = Utf8Size( buf[offset] );
        int b = buf[offset] & 0x0FF;
        if( n_bytes == 1 ) {
            return b;
        }
        int ch = b & ( 0x07F >> n_bytes );
        for( int i = 1; i < n_bytes; i++ ) {
            ch = ( ch << 6 ) | ( buf[offset + i] & 0x03F );
        }
        return ch;
    }

    // Encode ch as UTF-8 at offset; returns the number of bytes written.
    static int Utf8Encode( char ch, byte[] out, int offset )
    {
        if( ch < 0x080 ) {
            out[offset] = (byte)ch;
            return 1;
        }
        if( ch < 0x0800 ) {
            out[offset] = (byte)( 0x0C0 | ( ch >> 6 ) );
            out[offset + 1] = (byte)( 0x080 | ( ch & 0x03F ) );
            return 2;
        }
        out[offset] = (byte)( 0x0E0 | ( ch >> 12 ) );
        out[offset + 1] = (byte)( 0x080 | ( ( ch >> 6 ) & 0x03F ) );
        out[offset + 2] = (byte)( 0x080 | ( ch & 0x03F ) );
        return 3;
    }
}
