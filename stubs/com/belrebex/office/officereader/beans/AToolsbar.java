// Stand-in for the office document reader's toolbar (the office SDK, not served); the stand-in
// reader adds none.
package com.belrebex.office.officereader.beans;

import android.content.Context;
import android.widget.LinearLayout;

public class AToolsbar extends LinearLayout {

    public AToolsbar(Context context) {
        super(context);
    }

    public void dispose() {
        removeAllViews();
    }
}
