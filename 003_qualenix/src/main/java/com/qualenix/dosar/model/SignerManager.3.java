package com.qualenix.dosar.model;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.IBlockElement;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;
import com.itextpdf.signatures.PdfPKCS7;
import com.itextpdf.signatures.SignatureUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class SignerManager {
	private Date ocspDate;
	private DeviceRgb dRGBColor;

	/**
	 * Builds a six-column certificate table. The last entry of alAlCrt must have at least 13
	 * items, since indices 0, 1, 2, 5, 6, 8, 9, 10, 11 and 12 are read. A null alTSA leaves out
	 * the TSP section.
	 */
	private Table drawCertifyTable(ArrayList<ArrayList<String>> alAlCrt, String StrHash, String StrReason, int iVer,
			ArrayList<String> alTSA, String StrHash2, String StrFIn, String StrFOut) {

		// Six equal weights give six columns. The colspans in every row below must add up to 6, or
		// cells shift into the next row.
		float colorCert[] = { 2,2, 2, 2, 2, 2 };

		SolidBorder border = new SolidBorder(dRGBColor, 1);

		// Only the last certificate entry is shown, so alAlCrt must not be empty.
		ArrayList<String> al = alAlCrt.get(alAlCrt.size()-1);
		
		Table table = new Table(UnitValue.createPercentArray(colorCert));

		// The spans 2+4 fill one row for the source name and one for the output name.
		Cell CellOg1 = new Cell(1, 2);
		Cell CellOg2 = new Cell(1, 4);
		Cell CellDs1 = new Cell(1, 2);
		Cell CellDs2 = new Cell(1, 4);

		Paragraph pOg1 = new Paragraph("Nombre del documento origen:").setBold().setFontSize(8);
		Paragraph pOg2 = new Paragraph(StrFIn).setBold().setFontSize(8);
		Paragraph pDs1 = new Paragraph("Nombre del documento emitido:").setBold().setFontSize(8);
		Paragraph pDs2 = new Paragraph(StrFOut).setBold().setFontSize(8);

		CellOg1.add(pOg1).setBorder(new SolidBorder(dRGBColor, 1));
		CellOg2.add(pOg2).setBorder(new SolidBorder(dRGBColor, 1));
		CellDs1.add(pDs1).setBorder(new SolidBorder(dRGBColor, 1));
		CellDs2.add(pDs2).setBorder(new SolidBorder(dRGBColor, 1));

		table.addCell(CellOg1).addCell(CellOg2).addCell(CellDs1).addCell(CellDs2);

		/******************************************
		 * 
		 * Se agrega la tabla con los datos del certificado firmante
		 * 
		 *******************************************/
		
		// Cabecera Certificados

		Cell cell1 = new Cell(1, 1);
		cell1.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell1.add(new Paragraph("Certifica").setBold().setFontSize(10));

		Cell cell2 = new Cell(1, 1);
		cell2.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell2.add(new Paragraph("Nombre:").setBold().setFontSize(10));

		Cell cell31 = new Cell(1, 1);
		cell31.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell31.add(new Paragraph(al.get(0)).setFontSize(10));

		Cell cell41 = new Cell(1, 1);
		cell41.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell41.add(new Paragraph("Estado del certificado:").setBold().setFontSize(10));

		Cell cell51 = new Cell(1, 1);
		cell51.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell51.add(new Paragraph(al.get(1)).setFontSize(10));

		Cell cell61 = new Cell(1, 1);
		cell61.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		cell61.add(new Paragraph(al.get(2)).setFontSize(10));

		table.addCell(cell1).addCell(cell2).addCell(cell31).addCell(cell41).addCell(cell51).addCell(cell61);

		String StrSign = String.valueOf(iVer) + "\n" + StrReason;

		// This cell spans the first column for four rows, so each of those rows holds 5 columns:
		// 1+1+1+1+1, then 1+1+1+2, then 1+4, then 1+4.
		Cell c09 = new Cell(4, 1);
		c09.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
		c09.add(new Paragraph(StrSign).setBold().setFontSize(8));
		
		Cell c10 = new Cell(1, 1);
		c10.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c10.add(new Paragraph("Fecha UTC:").setBold().setFontSize(8));

		Cell c11 = new Cell(1, 1);
		c11.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER)
		.setVerticalAlignment(VerticalAlignment.MIDDLE);
		c11.add(new Paragraph(al.get(8)).setFontSize(8));

		//CRL - Revocacion

		Cell c12 = new Cell(1, 1);
		c12.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER)
		.setVerticalAlignment(VerticalAlignment.MIDDLE);
		c12.add(new Paragraph("Revocación:").setBold().setFontSize(8));

		Cell c12B = new Cell(1, 1);
		c12B.setBorder(border).setVerticalAlignment(VerticalAlignment.MIDDLE);
		c12B.add(new Paragraph(al.get(9)).setFontSize(8));

		Cell c13 = new Cell(1, 1);
		c13.setBorder(border).setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.MIDDLE);
		c13.add(new Paragraph("No Revocado").setFontSize(8));

		Cell c14 = new Cell(1, 1);
		c14.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c14.add(new Paragraph("Algoritmo:").setBold().setFontSize(8));

		Cell c15 = new Cell(1, 1);
		c15.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c15.add(new Paragraph(al.get(6)).setFontSize(8));

		Cell c16 = new Cell(1, 1);
		c16.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c16.add(new Paragraph("Estatus de Firma:").setBold().setFontSize(8));

		Cell c17 = new Cell(1, 2);
		c17.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c17.add(new Paragraph(al.get(5)).setFontSize(8));

		Cell c18 = new Cell(1, 1);
		c18.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c18.add(new Paragraph("Datos firmados:").setBold().setFontSize(8));

		Cell c19 = new Cell(1, 4);
		c19.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c19.add(new Paragraph(StrHash).setFontSize(8));

		Cell c20 = new Cell(1, 1);
		c20.setBorder(border).setTextAlignment(TextAlignment.CENTER).setHorizontalAlignment(HorizontalAlignment.CENTER);
		c20.add(new Paragraph("Cadena de Firma:").setBold().setFontSize(8));

		Cell c21 = new Cell(1, 4);
		c21.setBorder(border).setTextAlignment(TextAlignment.LEFT).setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setVerticalAlignment(VerticalAlignment.MIDDLE);

		// Las cadenas largas se parten en renglones de 64 caracteres
		String StrSg = StrHash2;
		// Only strings longer than 128 characters are split, so a 100-character string stays one
		// paragraph. A 200-character string splits into 64, 64, 64 and 8.
		if (StrSg.length() > 2*64) {
			// \G anchors each match at the end of the previous one, which cuts the string into
			// consecutive 64-character pieces.
			String[] aSTT = StrSg.split("(?<=\\G.{64})");
			for (String StrCr : aSTT) {
				c21.add(new Paragraph(StrCr).setFontSize(8));
			}
		} else {
			c21.add(new Paragraph(StrSg).setFontSize(8));
		}

		table.addCell(c09);
		table.addCell(c10);
		table.addCell(c11);
		table.addCell(c12);
		table.addCell(c12B);
		table.addCell(c13);
		table.addCell(c14);
		table.addCell(c15);
		table.addCell(c16);
		table.addCell(c17);
		table.addCell(c18);
		table.addCell(c19);
		table.addCell(c20);
		table.addCell(c21);

		// DATOS OCSP

		Cell c22 = new Cell(4, 1);
		c22.setBorder(border)
			.setVerticalAlignment(VerticalAlignment.MIDDLE)
			.setHorizontalAlignment(HorizontalAlignment.CENTER);
		c22.add(new Paragraph("Validación OCSP").setBold().setFontSize(8));

		Cell c23 = new Cell(1, 1);
		c23.setBorder(border)
			.setTextAlignment(TextAlignment.CENTER);
		c23.add(new Paragraph("Fecha:")).setBold().setFontSize(8);

		Cell c24 = new Cell(1, 4);
		c24.setBorder(border)
			.setTextAlignment(TextAlignment.LEFT)
			.setHorizontalAlignment(HorizontalAlignment.CENTER);
		// ocspDate must be set before drawing. Date.toString formats it in the JVM's default time
		// zone.
		c24.add(new Paragraph(ocspDate.toString()).setFontSize(8));

		Cell c25 = new Cell(1, 1);
		c25.setBorder(border)
			.setTextAlignment(TextAlignment.CENTER);
		c25.add(new Paragraph("Nombre del emisor de la respuesta OCSP:")).setBold().setFontSize(8);

		Cell c26 = new Cell(1, 4);
		c26.setBorder(border)
			.setTextAlignment(TextAlignment.LEFT)
			.setHorizontalAlignment(HorizontalAlignment.CENTER)
			.setVerticalAlignment(VerticalAlignment.MIDDLE);
		c26.add(new Paragraph(al.get(10)).setFontSize(8));

		Cell c27 = new Cell(1, 1);
		c27.setBorder(border)
			.setTextAlignment(TextAlignment.CENTER);
		c27.add(new Paragraph("Emisor del certificado OCSP:")).setBold().setFontSize(8);

		Cell c28 = new Cell(1, 4);
		c28.setBorder(border)
		 	.setTextAlignment(TextAlignment.LEFT)
		 	.setHorizontalAlignment(HorizontalAlignment.CENTER)
		 	.setVerticalAlignment(VerticalAlignment.MIDDLE);
		c28.add(new Paragraph(al.get(11)).setFontSize(8));

		Cell c29 = new Cell(1, 1);
		c29.setBorder(border)
			.setTextAlignment(TextAlignment.CENTER);
		c29.add(new Paragraph("Número de serie del certificado OCSP:")).setBold().setFontSize(8);

		Cell c30 = new Cell(1, 4);
		c30.setBorder(border)
			.setTextAlignment(TextAlignment.LEFT)
			.setHorizontalAlignment(HorizontalAlignment.CENTER)
			.setVerticalAlignment(VerticalAlignment.MIDDLE);
		c30.add(new Paragraph(al.get(12)).setFontSize(8));

		table.addCell(c22);
		table.addCell(c23);
		table.addCell(c24);
		table.addCell(c25);
		table.addCell(c26);
		table.addCell(c27);
		table.addCell(c28);
		table.addCell(c29);
		table.addCell(c30);
		
		// TSA

		if (alTSA != null) {
			if (alTSA.size() < 3) {
				alTSA = new ArrayList<String>(5);
			}
			// Spans five rows for the five TSP label and value pairs. alTSA is read at index 1 for
			// the date, 3 for the responder, 4 for the issuer, 0 for the sequence id and 2 for the
			// stamped data.
			Cell c31 = new Cell(5, 1);
			c31.setBorder(border)
				.setVerticalAlignment(VerticalAlignment.MIDDLE)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
			c31.add(new Paragraph("Estampa TSP").setBold().setFontSize(8));

			Cell c32 = new Cell(1, 1);
			c32.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c32.add(new Paragraph("Fecha:")).setBold().setFontSize(8);

			Cell c33 = new Cell(1, 4);
			c33.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
			c33.add(new Paragraph(alTSA.get(1)).setFontSize(8));

			Cell c34 = new Cell(1, 1);
			c34.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c34.add(new Paragraph("Nombre del emisor de la respuesta TSP:")).setBold().setFontSize(8);

			Cell c35 = new Cell(1, 4);
			c35.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setVerticalAlignment(VerticalAlignment.MIDDLE);
			c35.add(new Paragraph(alTSA.get(3)).setFontSize(8));

			Cell c36 = new Cell(1, 1);
			c36.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c36.add(new Paragraph("Emisor del certificado TSP:")).setBold().setFontSize(8);

			Cell c37 = new Cell(1, 4);
			c37.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setVerticalAlignment(VerticalAlignment.MIDDLE);
			c37.add(new Paragraph(alTSA.get(4)).setFontSize(8));

			Cell c38 = new Cell(1, 1);
			c38.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c38.add(new Paragraph("Identificador de la secuencia:")).setBold().setFontSize(8);

			Cell c39 = new Cell(1, 4);
			c39.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER);
			String StrHashTSA = alTSA.get(0);
			// The length test uses 64 but pieces are 80 characters, so 65 to 80 characters still
			// give one piece. For example, 100 characters split into 80 and 20.
			if (StrHashTSA.length() > 64) {
				String[] aSTT = StrHashTSA.split("(?<=\\G.{80})");
				for (String StrCr : aSTT) {
					c39.add(new Paragraph(StrCr).setFontSize(8));
				}
			} else {
				c39.add(new Paragraph(StrHashTSA).setFontSize(8));
			}

			Cell c40 = new Cell(1, 1);
			c40.setBorder(border)
				.setTextAlignment(TextAlignment.CENTER);
			c40.add(new Paragraph("Datos estampillados:")).setBold().setFontSize(8);

			Cell c41 = new Cell(1, 4);
			c41.setBorder(border)
				.setTextAlignment(TextAlignment.LEFT)
				.setHorizontalAlignment(HorizontalAlignment.CENTER)
				.setVerticalAlignment(VerticalAlignment.MIDDLE);
			StrHashTSA = alTSA.get(2);
			if (StrHashTSA.length() > 64) {
				String[] aSTT = StrHashTSA.split("(?<=\\G.{80})");
				for (String StrCr : aSTT) {
					c41.add(new Paragraph(StrCr).setFontSize(8));
				}
			} else {
				c41.add(new Paragraph(StrHashTSA).setFontSize(8));
			}

			table.addCell(c31);
			table.addCell(c32);
			table.addCell(c33);
			table.addCell(c34);
			table.addCell(c35);
			table.addCell(c36);
			table.addCell(c37);
			table.addCell(c38);
			table.addCell(c39);
			table.addCell(c40);
			table.addCell(c41);
		}
				

		return table;
	}



	/**
	 * Returns "code\tmessage": 0 when verified, 1 when the signature or hash does not match, 2 on
	 * an I/O error.
	 */
	public String validateFileHash(String StrHash,String StrFile){
		String StrRet = "";
		try{
			// The digest is uppercase hex SHA-256, always 64 characters, taken over the file bytes
			// exactly as stored on disk.
			String StrDigest = DigestUtils.sha256Hex(new FileInputStream(new File(StrFile))).toUpperCase();
			CDDTimestamp CDT = new CDDTimestamp(null);
			// A null result from verifyFinalHash means the hash is not accepted; the method then
			// returns status 1 without opening the PDF.
			String StrVrf = CDT.verifyFinalHash(StrDigest);
			if (StrVrf != null){
				// Abriendo el documento
				PdfDocument 	pdfDoc 		= new PdfDocument(new PdfReader(StrFile));
				SignatureUtil 	sigUtil 	= new SignatureUtil(pdfDoc);
				List<String> 	names		= sigUtil.getSignatureNames();
				// Only the first signature name is checked, so the document must hold at least one
				// signature; only IOException is caught below.
				PdfPKCS7 		pkcs7 		= sigUtil.readSignatureData(names.get(0));				
				
				boolean bSignOk;
				try {
					// A GeneralSecurityException counts as a failed signature, giving status 1
					// rather than the status 2 used for I/O errors.
					bSignOk = pkcs7.verifySignatureIntegrityAndAuthenticity();
				} catch (GeneralSecurityException e) {
					bSignOk = false;
				}

				String StrReason = pkcs7.getReason();
				System.out.println("\nn*****A " + StrReason);
				// The reason is a tab-separated record and needs at least four fields. Field 3
				// must equal the verifier's value, and getSignatureVersion reads field 0 as an
				// integer.
				String[] aStrReason = StrReason.split("\t");
				String 	StrVSHash		= aStrReason[3];
				// Both the cryptographic check and the hash match must pass; either one failing
				// yields status 1.
				if (bSignOk && StrVrf.equals(StrVSHash)){
					StrRet = "0\tEl documento ha sido verficado correctamente";	
				} else {
					StrRet = "1\tEl documento no contiene una firma válida para la HCD";
				}
			} else {
				StrRet = "1\tEl documento no contiene una firma válida para la HCD";
			}
			return StrRet;
		} catch (IOException e){
			e.printStackTrace();
			return "2\tOcurrio un problema al verificar el documento debido a: " + e.getMessage();
		} 
	}



	/**
	 * Returns one more than the integer in field 0 of the first signature's reason, or 1 for an
	 * unsigned file. For example, a reason starting with "2\t" gives 3.
	 */
	private int getSignatureVersion(PdfReader reader){
		// Abriendo el documento
		int incV = 0;

		PdfDocument 	pdfDoc		= new PdfDocument(reader);
		SignatureUtil 	sigUtil 	= new SignatureUtil(pdfDoc);
		List<String> 	lSgNames	= sigUtil.getSignatureNames();
		int iCrts = 0;
		String StrReason = "";
		if ( lSgNames.size() > 0 ){
			String StrName = lSgNames.get(0);
			PdfPKCS7 pksc7 = sigUtil.readSignatureData(StrName);
			StrReason = pksc7.getReason();
			String[] aStrReason = StrReason.split("\t");
			iCrts = Integer.parseInt(aStrReason[0]) + 1;
		} else {
			iCrts =1;
		}
		
		// Se cierra el documento
		pdfDoc.close();

		return incV = iCrts;
	}

}
