// Stand-in: replacement for the iText 7 Cell; laid out as an OpenPDF PdfPCell.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.VerticalAlignment;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import java.util.ArrayList;
import java.util.List;

public class Cell {
    private static final Border DEFAULT_BORDER = new SolidBorder(new DeviceRgb(0, 0, 0), 0.5f);

    private final int rowspan;
    private final int colspan;
    private final List<IBlockElement> children = new ArrayList<>();
    // top, right, bottom, left
    private final Border[] borders = {DEFAULT_BORDER, DEFAULT_BORDER, DEFAULT_BORDER, DEFAULT_BORDER};
    private VerticalAlignment verticalAlignment;
    private HorizontalAlignment horizontalAlignment;
    TextAlignment textAlignment;
    Float fontSize;
    boolean bold;

    public Cell(int rowspan, int colspan) {
        this.rowspan = rowspan;
        this.colspan = colspan;
    }

    public Cell add(IBlockElement element) {
        children.add(element);
        return this;
    }

    public Cell setBorder(Border border) {
        for (int i = 0; i < borders.length; i++) {
            borders[i] = border;
        }
        return this;
    }

    public Cell setBorderBottom(Border border) {
        borders[2] = border;
        return this;
    }

    public Cell setBorderLeft(Border border) {
        borders[3] = border;
        return this;
    }

    public Cell setBorderRight(Border border) {
        borders[1] = border;
        return this;
    }

    public Cell setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
        return this;
    }

    public Cell setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }

    public Cell setTextAlignment(TextAlignment textAlignment) {
        this.textAlignment = textAlignment;
        return this;
    }

    public Cell setBold() {
        bold = true;
        return this;
    }

    public Cell setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    PdfPCell toOpenPdf() {
        PdfPCell cell = new PdfPCell();
        cell.setRowspan(rowspan);
        cell.setColspan(colspan);
        cell.setPadding(2);
        cell.setUseVariableBorders(true);
        int sides = 0;
        int[] flags = {Rectangle.TOP, Rectangle.RIGHT, Rectangle.BOTTOM, Rectangle.LEFT};
        for (int i = 0; i < borders.length; i++) {
            if (borders[i] != null) {
                sides |= flags[i];
            }
        }
        cell.setBorder(sides);
        if (borders[0] != null) {
            cell.setBorderWidthTop(borders[0].getWidth());
            cell.setBorderColorTop(borders[0].getColor().getAwtColor());
        }
        if (borders[1] != null) {
            cell.setBorderWidthRight(borders[1].getWidth());
            cell.setBorderColorRight(borders[1].getColor().getAwtColor());
        }
        if (borders[2] != null) {
            cell.setBorderWidthBottom(borders[2].getWidth());
            cell.setBorderColorBottom(borders[2].getColor().getAwtColor());
        }
        if (borders[3] != null) {
            cell.setBorderWidthLeft(borders[3].getWidth());
            cell.setBorderColorLeft(borders[3].getColor().getAwtColor());
        }
        if (verticalAlignment != null) {
            cell.setVerticalAlignment(verticalAlignment == VerticalAlignment.MIDDLE ? Element.ALIGN_MIDDLE
                    : verticalAlignment == VerticalAlignment.BOTTOM ? Element.ALIGN_BOTTOM : Element.ALIGN_TOP);
        }
        if (horizontalAlignment != null) {
            cell.setHorizontalAlignment(Table.toOpenPdf(horizontalAlignment));
        }
        for (IBlockElement child : children) {
            // Only Paragraph children take the cell's font size, bold and text alignment; in iText
            // 7 every child element inherits them.
            cell.addElement(child instanceof Paragraph ? ((Paragraph) child).toOpenPdf(this) : child.toOpenPdf());
        }
        return cell;
    }
}
