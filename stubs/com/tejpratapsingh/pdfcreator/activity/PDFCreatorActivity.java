// Stand-in for Android-PDF-Creator's PDFCreatorActivity: previews the header and body views, writes their text, table
// rows and lines to getExternalFilesDir(null)/temp/<name>.pdf with PDFBox (a header on each page), and hands the file
// to onNextClicked when the Next button is pressed.
package com.tejpratapsingh.pdfcreator.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tejpratapsingh.pdfcreator.utils.PDFUtil;
import com.tejpratapsingh.pdfcreator.views.PDFBody;
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFLineSeparatorView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFTextView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.IOException;

public abstract class PDFCreatorActivity extends AppCompatActivity {
    private static final float MARGIN = 40f;
    private LinearLayout preview;
    private Button nextButton;
    private File savedPDFFile;
    private PDDocument document;
    private PDPageContentStream stream;
    private float y;
    private int pageCount;

    protected abstract PDFHeaderView getHeaderView(int pageIndex);

    protected abstract PDFBody getBodyViews();

    protected abstract void onNextClicked(File savedPDFFile);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        preview = new LinearLayout(this);
        preview.setOrientation(LinearLayout.VERTICAL);
        preview.setPadding(24, 24, 24, 24);
        scrollView.addView(preview);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        nextButton = new Button(this);
        nextButton.setText("Next");
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(v -> onNextClicked(savedPDFFile));
        root.addView(nextButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Writes the PDF on the calling thread, then tells the listener. */
    protected void createPDF(String fileName, PDFUtil.PDFUtilListener listener) {
        PDFBody body = getBodyViews();
        preview.removeAllViews();
        preview.addView(getHeaderView(0).getView());
        for (PDFView view : body.getChildViewList()) preview.addView(view.getView());
        File file = new File(getExternalFilesDir(null), "temp/" + fileName + ".pdf");
        try (PDDocument doc = new PDDocument()) {
            document = doc;
            pageCount = 0;
            stream = null;
            newPage();
            for (PDFView view : body.getChildViewList()) write(view);
            stream.close();
            file.getParentFile().mkdirs();
            doc.save(file);
        } catch (IOException | RuntimeException e) {
            listener.pdfGenerationFailure(e);
            return;
        }
        savedPDFFile = file;
        nextButton.setEnabled(true);
        listener.pdfGenerationSuccess(file);
    }

    private void newPage() throws IOException {
        if (stream != null) stream.close();
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);
        stream = new PDPageContentStream(document, page);
        y = page.getMediaBox().getHeight() - MARGIN;
        write(getHeaderView(pageCount++));
    }

    private void write(PDFView view) throws IOException {
        if (view instanceof PDFTextView) {
            writeRow(new PDFView[]{view});
        } else if (view instanceof PDFHorizontalView) {
            writeRow(view.getChildViewList().toArray(new PDFView[0]));
        } else if (view instanceof PDFLineSeparatorView) {
            int c = ((PDFLineSeparatorView) view).getColor();
            stream.setStrokingColor(Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f);
            stream.moveTo(MARGIN, y - 2);
            stream.lineTo(PDRectangle.A4.getWidth() - MARGIN, y - 2);
            stream.stroke();
            y -= 6;
        } else {
            for (PDFView child : view.getChildViewList()) write(child);
        }
    }

    /** One line of text cells in equal columns; a row without text leaves a small gap. */
    private void writeRow(PDFView[] cells) throws IOException {
        float size = 0;
        for (PDFView cell : cells) {
            if (cell instanceof PDFTextView) size = Math.max(size, ((PDFTextView) cell).getTextSize().value);
        }
        if (size == 0) {
            y -= 10;
            return;
        }
        if (y - size * 1.4f < MARGIN) newPage();
        y -= size * 1.4f;
        float width = (PDRectangle.A4.getWidth() - 2 * MARGIN) / cells.length;
        for (int i = 0; i < cells.length; i++) {
            if (!(cells[i] instanceof PDFTextView)) continue;
            TextView textView = ((PDFTextView) cells[i]).getView();
            boolean bold = textView.getTypeface() != null && (textView.getTypeface().getStyle() & Typeface.BOLD) != 0;
            PDType1Font font = bold ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA;
            float textSize = ((PDFTextView) cells[i]).getTextSize().value;
            String text = fit(font, textSize, textView.getText().toString(), width - 4);
            stream.beginText();
            stream.setFont(font, textSize);
            stream.newLineAtOffset(MARGIN + i * width, y);
            stream.showText(text);
            stream.endText();
        }
    }

    /** The text with characters the font cannot encode as '?', cut to the column width. */
    private static String fit(PDType1Font font, float size, String text, float width) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (char c : text.replace('\n', ' ').toCharArray()) {
            try {
                font.encode(String.valueOf(c));
                sb.append(c);
            } catch (IllegalArgumentException e) {
                sb.append('?');
            }
        }
        while (sb.length() > 0 && font.getStringWidth(sb.toString()) / 1000 * size > width) sb.setLength(sb.length() - 1);
        return sb.toString();
    }
}
