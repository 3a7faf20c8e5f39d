// Stand-in for the office document reader's layout (the office SDK, not served): a vertical
// LinearLayout that the frame fills with the reader's views.
package com.belrebex.office.officereader;

import android.content.Context;
import android.widget.LinearLayout;

public class ReaderLayout extends LinearLayout {

    public ReaderLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
