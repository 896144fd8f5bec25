package com.welredex.ultralitejni16;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class Unsigned64Test {

    private static final long[] VALUES = { 0, 1, 2, 3, 7, 0x7FFFFFFFL, 0xFFFFFFFFL, 0x100000000L,
        Long.MAX_VALUE, Long.MIN_VALUE, Long.MIN_VALUE + 1, -3, -2, -1, (1L << 62) + 1, 0x5555555555555555L };

    private static BigInteger unsigned(long v) {
        return new BigInteger(Long.toUnsignedString(v));
    }

    @Test
    public void arithmeticAndComparisonMatchUnsignedValues() {
        for (long a : VALUES) {
            for (long b : VALUES) {
                assertEquals(a + " ? " + b, unsigned(a).compareTo(unsigned(b)), Unsigned64.compare(a, b));
                assertEquals(Integer.compareUnsigned((int) a, (int) b), Unsigned64.compare((int) a, (int) b));
                if (b == 0) {
                    assertEquals(0, Unsigned64.divide(a, b));
                    continue;
                }
                long q = Unsigned64.divide(a, b);
                assertEquals(a + " / " + b, unsigned(a).divide(unsigned(b)).longValue(), q);
                assertEquals(a + " % " + b, unsigned(a).remainder(unsigned(b)).longValue(), Unsigned64.remainder(a, b));
                assertEquals(Unsigned64.remainder(a, b), Unsigned64.remainder(a, b, q));
            }
        }
    }
}
