package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that shows one local file, whose path comes in the "filePath" argument.
 */
public class FileReaderFragment extends Fragment {

    protected String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getArguments().getString("filePath");
    }
}
