// Stand-in for Android-PDF-Creator's PDFTextView: a TextView whose size class is also the PDF font size in points.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.widget.TextView;

public class PDFTextView extends PDFView {
    public enum PDF_TEXT_SIZE {
        SMALL(8), P(10), H3(14), HEADER(20);

        public final int value;

        PDF_TEXT_SIZE(int value) { this.value = value; }
    }

    private final PDF_TEXT_SIZE textSize;

    public PDFTextView(Context context, PDF_TEXT_SIZE textSize) {
        this.textSize = textSize;
        TextView textView = new TextView(context);
        textView.setTextSize(textSize.value);
        view = textView;
    }

    public PDF_TEXT_SIZE getTextSize() { return textSize; }
    public void setText(CharSequence text) { getView().setText(text); }

    @Override
    public TextView getView() { return (TextView) view; }
}
