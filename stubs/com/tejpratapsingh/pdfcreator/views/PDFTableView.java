// Stand-in for Android-PDF-Creator's PDFTableView: a header row, a first row and the added rows, cells in equal columns.
package com.tejpratapsingh.pdfcreator.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

public class PDFTableView extends PDFView {
    public PDFTableView(Context context, PDFTableRowView headerRow, PDFTableRowView firstRow) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        view = layout;
        addView(headerRow);
        addView(firstRow);
    }

    public PDFTableView addRow(PDFTableRowView row) {
        addView(row);
        return this;
    }

    public static class PDFTableRowView extends PDFHorizontalView {
        public PDFTableRowView(Context context) {
            super(context);
        }

        public PDFTableRowView addToRow(PDFView cell) {
            cell.setLayout(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            addView(cell);
            return this;
        }
    }
}
