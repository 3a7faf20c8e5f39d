/*
 * A LongHolder under its own type, with no members of its own.
 */
package com.belrebex.component.aace.holder;

public class SignInTimeHolder extends LongHolder {
}
