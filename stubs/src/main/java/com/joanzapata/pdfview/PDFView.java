// Stand-in for the PDF viewer library's view (not that library's code): only its type is used, so it is a plain
// View that a layout can hold.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View that draws nothing, unlike the library's PDFView, which loads and renders PDF pages.
 */
public class PDFView extends View {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
