/*
 * Immutable holder for three values of independent types, set once in the constructor and read
 * through getters. Any of the three may be null.
 */
package com.belrebex.core.model;

public class Triplet<F, S, T> {

    private final F first;
    private final S second;
    private final T third;

    public Triplet(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public T getThird() {
        return third;
    }
}
