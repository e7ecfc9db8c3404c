// Stand-in for Android-PDF-Creator's PDFLineSeparatorView: a one-pixel line in its background colour.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class PDFLineSeparatorView extends PDFView {
    private int color = Color.BLACK;

    public PDFLineSeparatorView(Context context) {
        view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        super.setBackgroundColor(color);
    }

    public int getColor() { return color; }
}
