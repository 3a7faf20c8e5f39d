package com.belrebex.qoffice.biz.im.adapter.EmojView;

import android.support.v4.app.Fragment;

/**
 * One page of a section of the face panel; the section's first fragment also tells how many pages
 * the section has.
 */
public abstract class BaseEmojFragment extends Fragment {

    public abstract int getPageCount();
}
