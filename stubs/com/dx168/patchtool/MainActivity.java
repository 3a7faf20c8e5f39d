package com.dx168.patchtool;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the dx168 patch tool's screen (not served): the patch service here finds no patch. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("No patch");
        setContentView(text);
    }
}
