/*
 * Hosts a document reader for word, spreadsheet and presentation files by acting as the
 * OfficeFrame that ReaderController calls back into. onCreateView builds an empty ReaderLayout and
 * the controller, and posts the loading step to run after the view is attached. Loading sets
 * fileType from the extension and asks the controller to open the path. The controller then calls
 * attachContentView to add its view and reads the settings methods here. onDestroyView disposes
 * the controller and any toolbars.
 */
package com.belrebex.qoffice.biz.office;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrebex.office.officereader.ReaderLayout;
import com.belrebex.office.officereader.beans.AToolsbar;
import com.belrebex.office.system.OfficeFrame;
import com.belrebex.office.system.ReaderController;

import java.io.File;
import java.util.List;

public class OfficeReaderFragment extends FileReaderFragment implements OfficeFrame {

    private boolean fullScreen;
    /**
     * Returned as an Object through getBackgroundColor, so it holds the boxed int of Color.GRAY.
     */
    private Object backgroundColor = Color.GRAY;
    private ReaderLayout readerView;
    private ReaderController controller;
    private View divider;

    /**
     * Stays -1 until detectFileType runs.
     */
    private int fileType = -1;
    private boolean flag = true;

    public OfficeReaderFragment() {
    }

    public static OfficeReaderFragment newInstance(String filePath) {
        OfficeReaderFragment f = new OfficeReaderFragment();

        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readerView = new ReaderLayout(getContext());
        // The posted runnable runs later on the main thread, so controller is already assigned
        // below by the time loadDocument uses it.
        readerView.post(new Runnable() {
            @Override
            public void run() {
                loadDocument();
            }
        });
        controller = new ReaderController(this);
        return readerView;
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void showProgressBar(boolean visible) {
        getActivity().setProgressBarIndeterminateVisibility(visible);
    }

    private void loadDocument() {
        detectFileType();
        controller.openFile(filePath);
    }

    // 0: word/text, 1: spreadsheet, 2: presentation
    private void detectFileType() {
        // Matching is on the lowercased suffix without a dot. For example, "a.XLSX" gives 1,
        // "b.pot" gives 2, and an unknown name such as "notes.md" falls back to 0.
        String path = filePath.toLowerCase();
        if (path.endsWith("doc") || path.endsWith("docx")
                || path.endsWith("txt") || path.endsWith("dot")
                || path.endsWith("dotx") || path.endsWith("dotm")) {
            fileType = 0;
        } else if (path.endsWith("xls") || path.endsWith("xlsx")
                || path.endsWith("xlt") || path.endsWith("xltx")
                || path.endsWith("xltm") || path.endsWith("xlsm")) {
            fileType = 1;
        } else if (path.endsWith("ppt") || path.endsWith("pptx")
                || path.endsWith("pot") || path.endsWith("pptm")
                || path.endsWith("potx") || path.endsWith("potm")) {
            fileType = 2;
        } else {
            fileType = 0;
        }
    }

    @Override
    public boolean handleAction(int cmdId, Object msg) {
        switch (cmdId) {
            // Only this command is handled here: it sets the active reader's content to mode 1 and
            // then posts command 536870942 back to the controller. Any exception is dropped and
            // the command still counts as handled; every other command returns false.
            case 536870937:
                try {
                    controller.getActiveReader().getContent().setMode(1);
                    readerView.post(new Runnable() {
                        public void run() {
                            controller.actionEvent(536870942, null);
                        }
                    });
                } catch (Exception e) {
                }
                return true;
        }
        return false;
    }

    @Override
    public void attachContentView() {
        // A 1-pixel gray divider goes in first, then the controller's content view.
        divider = new View(getContext());
        divider.setBackgroundColor(Color.GRAY);
        readerView.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // A height of 0 with weight 1 gives the content view the space left after the divider.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        View sheetbar = controller.getContentView();
        readerView.addView(sheetbar, lp);
    }

    @Override
    public File getCacheDirectory() {
        // Uses the app's external files directory, or the internal files directory when
        // getExternalFilesDir returns null.
        File file = getActivity().getExternalFilesDir(null);
        if (file != null) {
            return file;
        } else {
            return getActivity().getFilesDir();
        }
    }

    @Override
    public String getDefaultEncoding() {
        // GBK is the text encoding the reader is given as its default.
        return "GBK";
    }

    @Override
    public void updateImages(List<Integer> list) {
    }

    @Override
    public int getToolbarHeight() {
        return 0;
    }

    @Override
    public void setFullScreen(boolean isFull) {
        fullScreen = isFull;
    }

    @Override
    public boolean isZoomEnabled() {
        return true;
    }

    @Override
    public boolean isErrorDialogEnabled() {
        return true;
    }

    @Override
    public boolean isPasswordDialogEnabled() {
        return true;
    }

    @Override
    public boolean isProgressBarEnabled() {
        return true;
    }

    @Override
    public boolean isFindDialogEnabled() {
        return true;
    }

    @Override
    public Object getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public boolean isEncodingDialogEnabled() {
        return true;
    }

    @Override
    public byte getTouchMode() {
        return 0;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void onLayoutComplete() {

    }

    @Override
    public void onPageChanged() {

    }

    @Override
    public void onZoomChanged() {

    }

    @Override
    public boolean isPageChangeEnabled() {
        return true;
    }

    @Override
    public boolean onViewEvent(View v, MotionEvent e1, MotionEvent e2, float x, float y, byte touchAction) {
        return false;
    }

    @Override
    public boolean isLogEnabled() {
        return false;
    }

    @Override
    public byte getSnapMode() {
        return 0;
    }

    /**
     * Disposes the controller first, then every AToolsbar child. The fields are set to null, so a
     * second call does nothing.
     */
    public void releaseViews() {
        if (controller != null) {
            controller.dispose();
            controller = null;
        }
        if (readerView != null) {
            int count = readerView.getChildCount();

            for (int i = 0; i < count; i++) {
                View view = readerView.getChildAt(i);
                if (view instanceof AToolsbar) {
                    ((AToolsbar) view).dispose();
                }
            }
            readerView = null;
        }

    }

    @Override
    public Activity getHostActivity(){
        return  super.getActivity();
    }

}
