// Stand-in for Android-PDF-Creator's PDFView: wraps an Android view and keeps the PDF views added to it.
package com.tejpratapsingh.pdfcreator.views.basic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PDFView {
    protected View view;
    protected final List<PDFView> childViewList = new ArrayList<>();

    public View getView() { return view; }
    public List<PDFView> getChildViewList() { return childViewList; }

    public PDFView addView(PDFView child) {
        childViewList.add(child);
        ((ViewGroup) view).addView(child.getView());
        return this;
    }

    public void setLayout(LinearLayout.LayoutParams layoutParams) { view.setLayoutParams(layoutParams); }
    public void setBackgroundColor(int color) { view.setBackgroundColor(color); }
}
