// Stand-in: replacement for the iText 7 Table; laid out as an OpenPDF PdfPTable.
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import java.util.ArrayList;
import java.util.List;

public class Table implements IBlockElement {
    private final float[] widths;
    private final List<Cell> cells = new ArrayList<>();
    private VerticalAlignment verticalAlignment;
    private HorizontalAlignment horizontalAlignment;

    public Table(UnitValue[] columnWidths) {
        widths = new float[columnWidths.length];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = columnWidths[i].getValue();
        }
    }

    public Table addCell(Cell cell) {
        cells.add(cell);
        return this;
    }

    /** Kept for the callers; the table stays in the document flow where it is added. */
    public Table setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
        return this;
    }

    public Table setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }

    @Override
    public Element toOpenPdf() {
        PdfPTable table = new PdfPTable(widths);
        table.setWidthPercentage(100);
        if (horizontalAlignment != null) {
            table.setHorizontalAlignment(toOpenPdf(horizontalAlignment));
        }
        for (Cell cell : cells) {
            table.addCell(cell.toOpenPdf());
        }
        // A last row left short is still drawn.
        table.completeRow();
        return table;
    }

    static int toOpenPdf(HorizontalAlignment alignment) {
        return alignment == HorizontalAlignment.CENTER ? Element.ALIGN_CENTER
                : alignment == HorizontalAlignment.RIGHT ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT;
    }
}
