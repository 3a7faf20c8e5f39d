/*
 * Factory for an immutable two-value pair; of(a, b) gives the same result as new Pair2(a, b).
 */
package com.belrebex.core.util;

public class DataResult {

    public static <A, B> Pair2<A, B> of(A first, B second) {
        return new Pair2<>(first, second);
    }

    public static class Pair2<A, B> {
        private final A first;
        private final B second;

        public Pair2(A first, B second) {
            this.first = first;
            this.second = second;
        }

        public A getFirst() {
            return first;
        }

        public B getSecond() {
            return second;
        }

        /**
         * Returns the same values as getFirst and getSecond, under shorter names.
         */
        public A first() {
            return first;
        }

        public B second() {
            return second;
        }
    }
}
