// Stand-in for Android-PDF-Creator's PDFBody: the PDF views of the body, in order.
package com.tejpratapsingh.pdfcreator.views;

import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import java.util.ArrayList;
import java.util.List;

public class PDFBody {
    private final List<PDFView> childViewList = new ArrayList<>();

    public PDFBody addView(PDFView view) {
        childViewList.add(view);
        return this;
    }

    public List<PDFView> getChildViewList() { return childViewList; }
}
