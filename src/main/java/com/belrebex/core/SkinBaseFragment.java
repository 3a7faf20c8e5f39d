/*
 * An empty subclass of BaseFragment that adds no behaviour of its own.
 */
package com.belrebex.core;

public class SkinBaseFragment extends BaseFragment {
}
