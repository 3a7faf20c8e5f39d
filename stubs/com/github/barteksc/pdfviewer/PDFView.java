package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (the original is not on Maven Central and
 * the served fork needs the native pdfium library). The pages are drawn with the platform's
 * PdfRenderer, one below the other; a file it cannot open, or a host whose PdfRenderer cannot run, is
 * shown by its name.
 */
public class PDFView extends RelativeLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * This stub's load runs on the calling thread and renders every page into a bitmap as wide
         * as the screen before anything is shown, whereas the library decodes in a background
         * task; on failure the stub shows the file name instead of calling an error listener.
         */
        public void load() {
            removeAllViews();
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                LinearLayout pages = new LinearLayout(getContext());
                pages.setOrientation(LinearLayout.VERTICAL);
                int width = getResources().getDisplayMetrics().widthPixels;
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        pages.addView(image);
                    }
                }
                ScrollView scroll = new ScrollView(getContext());
                scroll.addView(pages);
                addView(scroll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } catch (IOException | RuntimeException | LinkageError e) {
                TextView name = new TextView(getContext());
                name.setText(file.getName());
                addView(name);
            }
        }
    }
}
