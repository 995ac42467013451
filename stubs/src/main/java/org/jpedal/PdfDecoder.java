// Stand-in for the JPedal PDF decoder: opens and paginates the PDF with PDFBox 2 for printing.
package org.jpedal;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

public class PdfDecoder implements Pageable {

	private PDDocument documento;
	private PDFPageable paginas;
	private PageFormat formato;

	/**
	 * The render flag is ignored in this stub; in JPedal it decides whether the decoder renders
	 * pages for display.
	 */
	public PdfDecoder(boolean render) {
	}

	public void openPdfFile(String fileName) throws IOException {
		documento = PDDocument.load(new File(fileName));
		paginas = new PDFPageable(documento);
	}

	/** The page format every page is printed with. */
	public void setPageFormat(PageFormat pf) {
		formato = pf;
	}

	public void closePdfFile() {
		try {
			if (documento != null) {
				documento.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getNumberOfPages() {
		return paginas.getNumberOfPages();
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) {
		return formato != null ? formato : paginas.getPageFormat(pageIndex);
	}

	@Override
	public Printable getPrintable(int pageIndex) {
		return paginas.getPrintable(pageIndex);
	}
}
