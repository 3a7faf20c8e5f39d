/*
 * Subclasses MBaseFragment and adds no members of its own.
 */
package com.belrebex.core;

public class BaseFragment extends MBaseFragment {
}
