/*
 * Shows a local PDF file in a PDFView from the AndroidPdfViewer library, using the path stored in
 * the fragment's arguments.
 */
package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.belrebex.uban.R;

import java.io.File;

public class PdfReaderFragment extends FileReaderFragment {

    public static PdfReaderFragment newInstance(String filePath) {
        PdfReaderFragment f = new PdfReaderFragment();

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
        PDFView pdfView = (PDFView) inflater.inflate(R.layout.fragment_pdf_reader, container, false);
        // fromFile sets the file as the source and load starts rendering; the inflated view
        // becomes the fragment's root.
        pdfView.fromFile(new File(filePath)).load();
        return pdfView;
    }
}
