package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/** Stand-in for barteksc's android-pdf-viewer (native pdfium): shows the pages with android's PdfRenderer. */
public class PDFView extends LinearLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Configurator fromFile(File file) { return new Configurator(file); }

    /** A file:// Uri, as the apps hand over downloaded reports. */
    public Configurator fromUri(android.net.Uri uri) { return new Configurator(new File(uri.getPath())); }

    public class Configurator {
        private final File file;

        Configurator(File file) { this.file = file; }

        public void load() {
            removeAllViews();
            try {
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    ImageView iv = new ImageView(getContext());
                    iv.setAdjustViewBounds(true);
                    iv.setImageBitmap(bitmap);
                    addView(iv);
                }
                renderer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
