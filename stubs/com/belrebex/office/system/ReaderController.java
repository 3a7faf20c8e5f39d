// Stand-in for the office document reader's controller (the office SDK, not served). It renders
// no document: openFile shows the file's name as the content view, so the preview screens run.
package com.belrebex.office.system;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;

public class ReaderController {

    private final OfficeFrame frame;
    private final ActiveReader activeReader = new ActiveReader();
    private TextView contentView;

    public ReaderController(OfficeFrame frame) {
        this.frame = frame;
    }

    public void openFile(String filePath) {
        contentView = new TextView(frame.getHostActivity());
        contentView.setGravity(Gravity.CENTER);
        contentView.setText(new File(filePath).getName());
        frame.attachContentView();
    }

    public View getContentView() {
        return contentView;
    }

    public ActiveReader getActiveReader() {
        return activeReader;
    }

    // The stand-in has no commands of its own.
    public void actionEvent(int cmdId, Object msg) {
    }

    public void dispose() {
        contentView = null;
    }

    public static class ActiveReader {

        private final Content content = new Content();

        public Content getContent() {
            return content;
        }
    }

    public static class Content {

        private int mode;

        public void setMode(int mode) {
            this.mode = mode;
        }
    }
}
