package com.welredex.ultralitejni16;

/**
* An exact decimal number with a fixed precision and scale.
*
* The arithmetic methods store their result in this number.
*/
public interface DecimalNumber
{
    /**
    * Set the value.
    *
    * @param value  the value, as a string such as "-12.345".
    * @throws ULjException  when the value is not a number or does not fit.
    * @see #getString
    */
    void set( String value ) throws ULjException;

    /**
    * Get the value as a string.
    *
    * @return  the value.
    * @throws ULjException  when the value is null.
    * @see #set
    */
    String getString() throws ULjException;

    /**
    * Whether the value is null.
    *
    * @return  true when null.
    * @see #setNull
    */
    boolean isNull();

    /**
    * Set the value to null.
    *
    * @throws ULjException  when it cannot be set.
    * @see #isNull
    */
    void setNull() throws ULjException;

    /**
    * Set this number to the sum of two numbers.
    *
    * @param x  the first number.
    * @param y  the second number.
    * @return  this number.
    * @throws ULjException  when an argument is null or the result does not fit.
    */
    DecimalNumber add( DecimalNumber x, DecimalNumber y ) throws ULjException;

    /**
    * Set this number to the difference of two numbers, x - y.
    *
    * @param x  the first number.
    * @param y  the number to subtract.
    * @return  this number.
    * @throws ULjException  when an argument is null or the result does not fit.
    */
    DecimalNumber subtract( DecimalNumber x, DecimalNumber y ) throws ULjException;

    /**
    * Set this number to the product of two numbers.
    *
    * @param x  the first number.
    * @param y  the second number.
    * @return  this number.
    * @throws ULjException  when an argument is null or the result does not fit.
    */
    DecimalNumber multiply( DecimalNumber x, DecimalNumber y ) throws ULjException;

    /**
    * Set this number to the quotient of two numbers, x / y.
    *
    * @param x  the dividend.
    * @param y  the divisor.
    * @return  this number.
    * @throws ULjException  when an argument is null, y is 0 or the result does not fit.
    */
    DecimalNumber divide( DecimalNumber x, DecimalNumber y ) throws ULjException;
}
