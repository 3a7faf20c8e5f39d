package com.common.input.rule;

import com.annimon.stream.function.Predicate;

/** Stand-in for the vendor library's com.common.input.rule.InputRule (not served): a rule an input must pass. */
public interface InputRule<T> extends Predicate<T> {
    boolean isValid(T input);

    @Override
    default boolean test(T input) {
        return isValid(input);
    }
}
