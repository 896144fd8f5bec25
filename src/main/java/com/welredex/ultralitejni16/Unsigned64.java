package com.welredex.ultralitejni16;

/**
* Represents unsigned long or unsigned long long.
* Unsigned64 represents the 64 bit C type unsigned long long.
* On platforms where unsigned long is defined as 64 bits
* (but not as 32 bits), it also represents an 64 bit unsigned long.
*/
public class Unsigned64
{
    private static final long MASK_LO = 0xFFFFFFFFl;
    private static final long MASK_HI = 0xFFFFFFFF00000000l;

    private Unsigned64()
    {
    }

    /**
    *
    * Add.
    */
    public static final long add( long a, long b )
    {
        return a + b;
    }

    /**
    *
    * Divide.
    */
    public static final long divide( long a, long b )
    {
        long result;
        if( b == 0 )
        {
            result = 0;
        }
        else if( b > 0 )
        {
            if( a >= 0 )
            {
                result = a / b;
            }
            else if( (a >>> 1) < b )
            {
                result = 1;
            }
            else
            {
                long tmp = (a >>> 1) / b * 2;
                result = tmp + (a - tmp * b) / b;
            }
        }
        else
        {
            if( a >= 0 )
            {
                result = 0;
            }
            else if( a >= b )
            {
                result = 1;
            }
            else
            {
                result = 0;
            }
        }

        return result;
    }

    /**
    *
    * remainder.
    */
    public static final long remainder( long a, long b )
    {
        return a - divide(a, b) * b;
    }

    /**
    *
    * remainder, with quotient as input.
    */
    public static final long remainder( long a, long b, long c )
    {
        return a - c * b;
    }

    /**
    *
    * Compare.
    *
    * @return -1, 0, or 1
    */
    public static final byte compare( long a, long b )
    {
        int result = 0;
        long a_hi = (a >>> 32);
        long b_hi = (b >>> 32);
        if( a_hi == b_hi )
        {
            long a_lo = (a & MASK_LO);
            long b_lo = (b & MASK_LO);
            if( a_lo > b_lo )
            {
                result = 1;
            }
            else if( a_lo < b_lo )
            {
                result = -1;
            }
        }
        else if( a_hi > b_hi )
        {
            result = 1;
        }
        else
        {
            result = -1;
        }
        return (byte)result;
    }

    /**
    *
    * Compare 32 bit version.
    *
    * @return -1, 0, or 1
    */
    public static final byte compare( int a, int b )
    {
        long ua = (a & MASK_LO);
        long ub = (b & MASK_LO);
        return ua > ub ? (byte) 1 : ua < ub ? (byte) -1 : 0;
    }

    /**
    *
    * Multiply.
    */
    public static final long multiply( long a, long b )
    {
        return a * b;
    }

    /**
    *
    * Subtract.
    */
    public static final long subtract( long a, long b )
    {
        return a - b;
    }
}
