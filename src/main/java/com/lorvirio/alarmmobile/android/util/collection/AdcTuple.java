/*
 * Holds two values of any types together in fields that only the constructor sets; either may be
 * null.
 */
package com.lorvirio.alarmmobile.android.util.collection;

/**
 * Two values kept together.
 */
public class AdcTuple<A, B>
{
    public final A first;

    public final B second;

    public AdcTuple(A first, B second)
    {
        this.first = first;
        this.second = second;
    }
}
