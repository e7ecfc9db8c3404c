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
import java.util.ArrayList;
import java.util.List;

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
        // Pages are A4 with fixed 40-point margins, and text is standard Helvetica in the default
        // black; the library instead draws each page from its Android views, so there fonts and
        // colours follow the screen.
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
            // Views other than text, rows and lines, PDFImageView among them, only pass on their
            // PDF children, so an image adds nothing to the page, unlike the library, which draws
            // every view.
            for (PDFView child : view.getChildViewList()) write(child);
        }
    }

    /** Text cells in equal columns, each wrapped over lines of its width; the row is as tall as its tallest cell, and
     * a row without text leaves a small gap. */
    private void writeRow(PDFView[] cells) throws IOException {
        float size = 0;
        for (PDFView cell : cells) {
            if (cell instanceof PDFTextView) size = Math.max(size, ((PDFTextView) cell).getTextSize().value);
        }
        if (size == 0) {
            y -= 10;
            return;
        }
        // Columns always share the width equally, whatever widths or weights the cells' layouts
        // carry, and padding, gravity and backgrounds are ignored; in the library the row is drawn
        // as laid out on screen.
        float width = (PDRectangle.A4.getWidth() - 2 * MARGIN) / cells.length;
        PDType1Font[] fonts = new PDType1Font[cells.length];
        List<List<String>> lines = new ArrayList<>();
        int rowLines = 1;
        for (int i = 0; i < cells.length; i++) {
            lines.add(new ArrayList<>());
            if (!(cells[i] instanceof PDFTextView)) continue;
            TextView textView = ((PDFTextView) cells[i]).getView();
            boolean bold = textView.getTypeface() != null && (textView.getTypeface().getStyle() & Typeface.BOLD) != 0;
            fonts[i] = bold ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA;
            lines.set(i, wrap(fonts[i], ((PDFTextView) cells[i]).getTextSize().value, textView.getText().toString(), width - 4));
            rowLines = Math.max(rowLines, lines.get(i).size());
        }
        if (y - rowLines * size * 1.4f < MARGIN) newPage();
        for (int line = 0; line < rowLines; line++) {
            y -= size * 1.4f;
            for (int i = 0; i < cells.length; i++) {
                if (line >= lines.get(i).size()) continue;
                stream.beginText();
                stream.setFont(fonts[i], ((PDFTextView) cells[i]).getTextSize().value);
                stream.newLineAtOffset(MARGIN + i * width, y);
                stream.showText(lines.get(i).get(line));
                stream.endText();
            }
        }
    }

    /** The text with characters the font cannot encode as '?', broken at spaces (or inside a longer word) into lines of the column width. */
    private static List<String> wrap(PDType1Font font, float size, String text, float width) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (char c : text.replace('\n', ' ').toCharArray()) {
            try {
                // Helvetica cannot encode scripts such as Cyrillic, so that text prints as '?',
                // while the library, drawing the Android text, keeps it.
                font.encode(String.valueOf(c));
                sb.append(c);
            } catch (IllegalArgumentException e) {
                sb.append('?');
            }
        }
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : sb.toString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (font.getStringWidth(joined) / 1000 * size <= width) {
                line = joined;
                continue;
            }
            if (!line.isEmpty()) lines.add(line);
            line = word;
            while (line.length() > 1 && font.getStringWidth(line) / 1000 * size > width) {
                int end = line.length() - 1;
                while (end > 1 && font.getStringWidth(line.substring(0, end)) / 1000 * size > width) end--;
                lines.add(line.substring(0, end));
                line = line.substring(end);
            }
        }
        lines.add(line);
        return lines;
    }
}
