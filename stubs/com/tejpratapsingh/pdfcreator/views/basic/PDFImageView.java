// Stand-in for Android-PDF-Creator's PDFImageView: an ImageView (shown in the preview, not written to the PDF).
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.widget.ImageView;

public class PDFImageView extends PDFView {
    public PDFImageView(Context context) {
        view = new ImageView(context);
    }

    public void setImageScale(ImageView.ScaleType scaleType) { ((ImageView) view).setScaleType(scaleType); }
    public void setImageResource(int resId) { ((ImageView) view).setImageResource(resId); }
}
