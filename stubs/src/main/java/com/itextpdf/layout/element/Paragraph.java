// Stand-in: replacement for the iText 7 Paragraph; laid out as an OpenPDF Paragraph.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

public class Paragraph implements IBlockElement {
    private final String text;
    private TextAlignment textAlignment;
    private HorizontalAlignment horizontalAlignment;
    private DeviceRgb fontColor;
    private Float fontSize;
    private boolean bold;

    public Paragraph() {
        this("");
    }

    public Paragraph(String text) {
        this.text = text;
    }

    public Paragraph setTextAlignment(TextAlignment textAlignment) {
        this.textAlignment = textAlignment;
        return this;
    }

    public Paragraph setFontColor(DeviceRgb fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public Paragraph setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public Paragraph setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        return this;
    }

    public Paragraph setBold() {
        bold = true;
        return this;
    }

    @Override
    public Element toOpenPdf() {
        return toOpenPdf(null);
    }

    /** Text properties not set here are taken from the cell holding the paragraph. */
    com.lowagie.text.Paragraph toOpenPdf(Cell cell) {
        float size = fontSize != null ? fontSize : cell != null && cell.fontSize != null ? cell.fontSize : 12;
        boolean isBold = bold || cell != null && cell.bold;
        Font font = new Font(Font.HELVETICA, size, isBold ? Font.BOLD : Font.NORMAL,
                fontColor != null ? fontColor.getAwtColor() : java.awt.Color.BLACK);
        com.lowagie.text.Paragraph p = new com.lowagie.text.Paragraph(text, font);
        // Leading is 1.2 times the font size with no margins, where iText 7 defaults to 1.35 and
        // 4pt margins above and below.
        p.setLeading(0, 1.2f);
        TextAlignment align = textAlignment != null ? textAlignment : cell != null ? cell.textAlignment : null;
        if (align != null) {
            p.setAlignment(align == TextAlignment.CENTER ? Element.ALIGN_CENTER
                    : align == TextAlignment.RIGHT ? Element.ALIGN_RIGHT
                    : align == TextAlignment.JUSTIFIED ? Element.ALIGN_JUSTIFIED : Element.ALIGN_LEFT);
        } else if (horizontalAlignment != null) {
            // Horizontal alignment becomes text alignment here, whereas iText 7 moves the
            // paragraph's box and not its text.
            p.setAlignment(Table.toOpenPdf(horizontalAlignment));
        }
        return p;
    }
}
