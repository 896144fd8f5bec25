package com.welredex.ultralitejni16.implementation;

import com.welredex.ultralitejni16.support.VariableArray;

/**
 * This class extends VariableArray and exposes final package-level
 * append and setElementAt methods that delegate to
 * append_implementation() and setElementAt_implementation().
 *
 */
class JrArray
        extends VariableArray
{
        /**
     * Allocate an array of the given initial capacity.
     *
     * @param capacity the initial capacity of the array.
     *
     */
    public JrArray(int capacity)
    {
        super(capacity);
    }

    /**
     * Allocate an empty array.
     *
     */
    public JrArray()
    {
        super();
    }

    /**
     * Append an object to the array.
     *
     * @param obj the object to append
     *
     */
    final void append(Object obj)
    {
        super.append_implementation(obj);
    }

    /**
     * Place an object at the specified location in the array.
     *
     * @param obj the object to store in the array.
     * @param idx the position for the object.
     *
     */
    final void setElementAt(Object obj, int idx)
    {
        super.setElementAt_implementation(obj,idx);
    }

}
