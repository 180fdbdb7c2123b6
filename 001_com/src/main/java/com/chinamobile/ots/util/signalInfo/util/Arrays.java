/*
 * Copies an object array into a new array of a chosen length and array type, truncating extra
 * elements or padding the tail with null.
 */
package com.chinamobile.ots.util.signalInfo.util;

import java.lang.reflect.Array;

public class Arrays {

    private Arrays() {
    }

    public static Object[] copyOf(Object[] original, int newLength) {
        return copyOf(original, newLength, original.getClass());
    }

    /**
     * type must be an array class; when it is exactly Object[] a plain array is built, otherwise
     * one with type's component type, so copying {a,b,c} to length 5 gives {a,b,c,null,null}.
     */
    public static Object[] copyOf(Object[] original, int newLength, Class type) {
        Object[] copy;
        if (type == Object[].class) {
            copy = new Object[newLength];
        } else {
            copy = (Object[]) Array.newInstance(type.getComponentType(), newLength);
        }
        System.arraycopy(original, 0, copy, 0, Math.min(original.length, newLength));
        return copy;
    }

}
