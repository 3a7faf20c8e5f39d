package com.belrebex.qoffice.biz.persondetail.fragment;

import com.belrebex.uban.R;

/**
 * Shown when nothing is known about the person.
 */
public class NoInfoFragment extends InfoFragment {

    public static NoInfoFragment newInstance() {
        return new NoInfoFragment();
    }

    @Override
    protected void fill() {
        text(getString(R.string.contacts_no_info), 15);
    }
}
