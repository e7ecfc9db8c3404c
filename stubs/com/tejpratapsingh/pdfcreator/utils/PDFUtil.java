// Stand-in for Android-PDF-Creator's PDFUtil: the listener told how writing the PDF ended.
package com.tejpratapsingh.pdfcreator.utils;

import java.io.File;

public class PDFUtil {
    public interface PDFUtilListener {
        void pdfGenerationSuccess(File savedPDFFile);

        void pdfGenerationFailure(Exception exception);
    }
}
