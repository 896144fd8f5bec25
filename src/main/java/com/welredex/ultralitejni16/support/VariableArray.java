package com.welredex.ultralitejni16.support;

/**
* A growable array of objects.
*/
public class VariableArray
{
    private Object[] _elements;
    private int _count;

    /**
    * Allocate an empty array.
    */
    public VariableArray()
    {
        this( 10 );
    }

    /**
    * Allocate an array of the given initial capacity.
    *
    * @param capacity  the initial capacity of the array.
    */
    public VariableArray( int capacity )
    {
        _elements = new Object[ capacity > 0 ? capacity : 1 ];
        _count = 0;
    }

    /**
    * Append an object to the array.
    *
    * @param obj  the object to append.
    */
    protected void append_implementation( Object obj )
    {
        ensureCapacity( _count + 1 );
        _elements[ _count++ ] = obj;
    }

    /**
    * Place an object at a position, growing the array when it lies past the end.
    *
    * @param obj  the object to store.
    * @param idx  the position, from 0.
    */
    protected void setElementAt_implementation( Object obj, int idx )
    {
        if( idx < 0 ) {
            throw new ArrayIndexOutOfBoundsException( idx );
        }
        ensureCapacity( idx + 1 );
        _elements[ idx ] = obj;
        if( idx >= _count ) {
            _count = idx + 1;
        }
    }

    /**
    * Get the number of objects in the array.
    *
    * @return  the number of objects.
    */
    public int count()
    {
        return _count;
    }

    /**
    * Get the object at a position.
    *
    * @param idx  the position, from 0.
    * @return  the object.
    */
    public Object elementAt( int idx )
    {
        if( idx < 0 || idx >= _count ) {
            throw new ArrayIndexOutOfBoundsException( idx );
        }
        return _elements[ idx ];
    }

    private void ensureCapacity( int size )
    {
        if( size > _elements.length ) {
            Object[] grown = new Object[ Math.max( size, _elements.length * 2 ) ];
            System.arraycopy( _elements, 0, grown, 0, _count );
            _elements = grown;
        }
    }
}
