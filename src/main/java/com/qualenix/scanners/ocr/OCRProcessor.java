/*
 * Pulls the images out of a PDF and runs OCR on fixed rectangles of each image. The text it reads
 * decides whether the image is an identity credential, a proof-of-address receipt or something
 * else, and it writes one PDF per class into the system temp directory. startOCREngine has to run
 * first, because it fills the static CfgObj that processImage hands to Engine.Ocr_Create.
 * processFile walks every image XObject and asks checkID and then checkAddCm to classify it; both
 * encode crops as in-memory JPEGs for processImage, which filters the engine text through
 * cleanString and processData. The fields bIdEnc, bAddCm, StrIDData and StrAddCmp carry state from
 * image to image and are never reset, so a second processFile call on the same instance continues
 * from the first call's findings.
 */
package com.qualenix.scanners.ocr;

import LANVELOR.Engine;
import LANVELOR.HCFG;
import LANVELOR.HIMG;
import LANVELOR.HOCR;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/** Porcesador de Imagenes para obtencion de texto via OCR
 * 
 */
public class OCRProcessor {

	private static Logger log = Logger.getLogger(OCRProcessor.class.getName());

	/** gestor de configuracion de OCR */
	static HCFG CfgObj;
	/**
	 * Instance state carried from image to image during processFile: whether an identification was
	 * found, whether an address proof was, and the text used to name both files.
	 */
	private boolean bIdEnc = false;
	private boolean bAddCm = false;
	private String StrIDData = "";
	private String StrAddCmp = "";
	
	/**
	 * Each pair holds a full heading and its shorter tail, and checkID accepts either one, so a
	 * crop whose OCR text loses the first word still matches; all constants are uppercase because
	 * the text they are compared with is uppercased by cleanString.
	 */
	private final String STRIFE1 = "INSTITUTO FEDERAL ELECTORAL";
	private final String STRIFE2 = "FEDERAL ELECTORAL";
	private final String STRINE1 = "INSTITUTO NACIONAL ELECTORAL";
	private final String STRINE2 = "NACIONAL ELECTORAL";
	private final String STRTELMEX = "TELMEX";
	/**
	 * The trailing space means the three letters only match when the OCR text has a space right
	 * after them.
	 */
	private final String STRCFE = "CFE ";
	
	/**Metodo para iniciar componentes vitales para OCR
	 * debe ser ejecutado unica vez
	 */
	public static void startOCREngine() {
		
		// Errors are caught as well as Exceptions, so a failure anywhere in start-up is logged and
		// the program carries on; later processImage calls then get whatever state CfgObj was left
		// in.
		try {
			Engine.Engine_SetLicenseKey("LICENSE-KEY-PLACEHOLDER");
			CfgObj = new HCFG();
			int er = Engine.Engine_Initialize();
			
			// Return codes above 0x70000000 count as failures, here and throughout processImage; a
			// failed initialisation is only printed, and configuration still goes ahead.
			if (er > 0x70000000) {
				System.out.println("Error al iniciar el OCR de Niconsoft: " + er);
			}
			
			Engine.Cfg_Create(CfgObj);
			Engine.Cfg_LoadOptionsFromString(CfgObj, "Config.dat");
			Engine.Cfg_SetOption(CfgObj, 0, "Languages/Spanish", "1");
			Engine.Cfg_SetOption(CfgObj, 0, "Languages/Emglish", "0");
			
		} catch(Exception e) {
			log.warning("Fallo al iniciar engine de Nicomsoft: " + e.getMessage());
			e.printStackTrace();
		} catch (Error er ) {
			log.warning("Error en ini nicomsoft: " + er.getMessage()); 
			er.printStackTrace();
		}
		
	}
	
	/**Convertir Imagen a texto utilizando Nicomsoft
	 * @param buffer  Stream de imagen
	 * @param idx nivel reportado en el log
	 * @return texto depurado, "" si el OCR falla, null ante excepcion
	 */
	public static String processImage(InputStream buffer, int idx) {
		long init = System.currentTimeMillis();
		HOCR OcrObj = null;
		HIMG ImgObj = null;
		
		// The whole stream is copied into memory in 100 KB chunks, because Img_LoadFromMemory
		// takes a byte array plus its length; the loop ends on the first read that returns 0 or
		// -1.
		try (ByteArrayOutputStream os = new ByteArrayOutputStream();) {
			int count;
			byte[] data = new byte[100*1024];	
			while ((count = buffer.read(data, 0, data.length)) > 0) {
				os.write(data,0,count);
			} //end while
			
			buffer.close();
			os.flush();
				
			log.info("Run Nicomsoft OCR on level " + idx);
			OcrObj = new HOCR();
			ImgObj = new HIMG();
			StringBuffer MyStrBuffer = new StringBuffer();
			// Every engine step returns a code, and any code above 0x70000000 makes the method
			// return "" at once; the finally block still destroys OcrObj and ImgObj and closes the
			// stream.
			int ret = Engine.Ocr_Create(CfgObj, OcrObj);
	
			if (ret > 0x70000000) {
				log.warning("Error al crear objeto OCR por Nicomsoft: " + ret + "");
				return "";
			}
			
			ret = Engine.Img_Create(OcrObj, ImgObj);
			
			if (ret > 0x70000000) {
				log.warning("Error al crear objeto imagen de Nicomsoft: " + ret + "");
				return "";
			}
			
			byte[] bytes = os.toByteArray();
			log.info("Cargar " + bytes.length + " bytes de memoria a Nicomsoft lib");
			ret = Engine.Img_LoadFromMemory(ImgObj, bytes, bytes.length);
			log.info("Respuesta obtenida por carga " + ret);
				
			if (ret > 0x70000000) {
				log.warning("Error durante carga de imagen para OCR por Nicomsoft: " + ret + "");
				return "";
			}
				
			ret = Engine.Img_OCR(ImgObj, 0,255,0); 
			log.info("Respuesta obtenida por ocr " + ret);
			
			if (ret > 0x70000000) {
				log.warning("Error durante OCR por Nicomsoft: " + ret + "");
				return "";
			}
			
			ret = Engine.Img_GetImgText(ImgObj,MyStrBuffer,1); 
			log.info("Respuesta obtenida por get text " + ret);
			
			if (ret > 0x70000000) {
				log.warning("Error durante setteo de texto ocr: " + ret + "");
				return "";
			}
				
			// The raw engine text becomes uppercase, non-blank lines joined by newlines, and
			// callers test it with contains().
			String text = cleanString(MyStrBuffer.toString());
			long end = System.currentTimeMillis();
			// Integer division truncates to whole seconds, so a 1,900 ms run logs 1.
			long t = (end-init)/1000;
			log.info("Nicomsoft OCR obtuvo un texto con " + text.length() + " caracters en: " + t + " segundos" );
			System.out.println("---**** --- " + text);
			return text;
			
		} catch(Exception e) {
			// An exception gives null instead of "", so in checkID and checkAddCm the next
			// contains() call throws, and their catch blocks turn that into false.
			log.warning("Problema Extrayendo Nicomsoft Image: " + e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			// Destruction is attempted even after an early return, so engine objects never outlive
			// the call that created them.
			try {
				if (OcrObj!=null) {
					//OCR object should be removed
					Engine.Ocr_Destroy(OcrObj);
				}
				if (ImgObj!=null) {
					//Image Object should be removed
					Engine.Img_Destroy(ImgObj);
				}
				buffer.close();
			}catch(Exception e) {
				log.warning("Problema al Cerrar InputStream" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**Depura cadena y obtiene las lineas de texto no vacias
	 * @param cadena texto obtenido por OCR
	 * @return lineas depuradas en mayusculas
	 */
	private static String cleanString(String cadena) {
		// Every character other than digits, ASCII letters, space, colon, newline, tab and hyphen
		// is removed before uppercasing, so accents and punctuation vanish: "Calle Ñ, 5." becomes
		// "CALLE  5". Carriage returns are removed too, so text with CRLF line endings still
		// splits cleanly on "\n".
		Pattern pattern = Pattern.compile("[^\\dA-Za-z :\\n\\t-]");
		Matcher matcher = pattern.matcher(cadena);
		return processData(matcher.replaceAll("").toUpperCase().split("\n"));
	}
	
	/**
	 * Prueba de dimensionado y lectura 
	 */
	public void testCuts() {
		
		try {
			
			// Reads one image from disk, saves and OCRs the same heading crop that checkID uses
			// for its second test (350,20,650,110), and prints the input size and the text.
			BufferedImage bufferedImage = ImageIO.read(new File("C:\\Users\\usuario\\Pictures\\2018-09-12 SCANS\\INE001.PNG"));
			
			System.out.println("\n**** Input W: " + bufferedImage.getWidth() + "\n**** Input H: " + bufferedImage.getHeight());
			BufferedImage cut = bufferedImage.getSubimage(350,20,650,110);
			ByteArrayOutputStream sbytes = new ByteArrayOutputStream();
			ImageIO.write(cut,"jpg",new File("C:\\Users\\usuario\\Pictures\\2018-09-12 SCANS\\INEHEAD.jpg"));
			ImageIO.write(cut,"jpg",sbytes);
			String head = OCRProcessor.processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
			
			
			// Replacing the empty pattern puts a space at every position between characters, so
			// "AB" prints as " A B ".
			System.out.println("---> -" + head.replaceAll("", " ") + "-");
			
		} catch(Exception e) {
			System.out.println("Error: " + e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/**Verifica si se trata de una Identificacion
	 * 
	 * @param im Imagen en Buffer
	 * @return true si se reconocio una credencial IFE o INE
	 */
	private boolean checkID(BufferedImage im) {
		//Extraer imagen
		try {
				
			//Prueba 1 de ife
			BufferedImage cut = im.getSubimage(210,20,720,70);
			// Up to three heading crops are tried in order: (210,20,720,70) for STRIFE1 or
			// STRIFE2, then (350,20,650,110) for STRINE1 or STRINE2, then (370,20,630,110) for the
			// first pair again. getSubimage throws when a rectangle runs past the image, so an
			// image narrower than 930 px fails the first test, and the catch returns false without
			// trying the other two.
			ByteArrayOutputStream sbytes = new ByteArrayOutputStream();
			ImageIO.write(cut,"jpg",sbytes);
			String head = processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
			
			System.out.println("---> 1-" + head + "-");
			
			if (head.contains(STRIFE1)|| head.contains(STRIFE2)) {
				System.out.println("Validar IFE 01");
				// bIdEnc is set before the detail crops are read, so if one of them throws, the
				// method returns false and no later image is tested as an identification.
				bIdEnc = true;
				BufferedImage nccut = im.getSubimage(15,170,500,130);
				sbytes = new ByteArrayOutputStream();
				ImageIO.write(nccut,"jpg",sbytes);
				String name = processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
				// On a match, a name region and then a second region are OCRed and appended as
				// name, newline, second text; processFile turns this text into the identification
				// PDF's file name.
				StrIDData+=name+"\n";
				//CURP
				nccut = im.getSubimage(95,462,420,34);
				sbytes = new ByteArrayOutputStream();
				ImageIO.write(nccut,"jpg",sbytes);
				String CURP = processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
				StrIDData+=CURP;
				System.out.println("**** " + StrIDData);
				return true;
			} else {
				cut = im.getSubimage(350,20,650,110);
				sbytes = new ByteArrayOutputStream();
				ImageIO.write(cut,"jpg",sbytes);
				String sinehead = OCRProcessor.processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
				System.out.println("---> 2-" + sinehead + "-");
				if ((sinehead.contains(STRINE1)) || (sinehead.contains(STRINE2))) {
					System.out.println("Validar INE 01");
					bIdEnc = true;
					// This layout puts the name and the second field at other offsets than the
					// first layout does, so each branch keeps its own rectangles.
					BufferedImage nccut = im.getSubimage(300,190,460,95);
					sbytes = new ByteArrayOutputStream();
					ImageIO.write(nccut,"jpg",sbytes);
					
					String name = processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
					StrIDData+=name+"\n";
					
					nccut = im.getSubimage(380,435,330,45);
					sbytes = new ByteArrayOutputStream();
					ImageIO.write(nccut,"jpg",sbytes);
					
					String CURP = processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
					StrIDData+=CURP;
					System.out.println("**** " + StrIDData);
					return true;
				} else {
					//Validar nuevo ife
					cut = im.getSubimage(370,20,630,110);
					sbytes = new ByteArrayOutputStream();
					ImageIO.write(cut,"jpg",sbytes);
					String newife = OCRProcessor.processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
					System.out.println("---> 3-" + newife + "-");
					
					if (newife.contains(STRIFE1)|| newife.contains(STRIFE2)) {
						System.out.println("Validar IFE 02");
						bIdEnc = true;
						BufferedImage nccut = im.getSubimage(320,190,460,95);
						sbytes = new ByteArrayOutputStream();
						ImageIO.write(nccut,"jpg",sbytes);
						String name = processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
						StrIDData+=name+"\n";
						//CURP
						nccut = im.getSubimage(385,435,330,45);
						sbytes = new ByteArrayOutputStream();
						ImageIO.write(nccut,"jpg",sbytes);
						String CURP = processImage(new ByteArrayInputStream(sbytes.toByteArray()), 0);
						StrIDData+=CURP;
						System.out.println("**** " + StrIDData);
						return true;
					}
				}
			}		
		} catch (Exception e) {
			log.warning("No se pudo verificar si es Identificacion: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
			
		// Reached only when none of the three heading texts contains its strings.
		return false;
	}
	
	/**Verifica si se trata de un comprobante de domicilio
	 * @param im Imagen en Buffer
	 * @return true si se reconocio un recibo TELMEX o CFE
	 */
	public boolean checkAddCm(BufferedImage im) {
		// The header crop (350,70,720,155) is tested for STRTELMEX first and, failing that,
		// (1250,80,550,50) for STRCFE; this method never sets bAddCm, which processFile does
		// itself.
		try {
			
			//Prueba 3 Recibo TELMEX
			BufferedImage cut = im.getSubimage(350,70,720,155);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			//guardar imagen recortada
			ImageIO.write(cut,"jpg",File.createTempFile("CDCut", ".png"));
			ImageIO.write(cut,"jpg",os);
			String head = processImage(new ByteArrayInputStream(os.toByteArray()), 0);
			
			System.out.println("---> 1-" + head + "-");
			
			if (head.contains(STRTELMEX)) {
				System.out.println("Extraccion de recibo telmex");
				cut = im.getSubimage(110,540,790,240);
				os = new ByteArrayOutputStream();
				ImageIO.write(cut,"jpg",os);
				processImage(new ByteArrayInputStream(os.toByteArray()), 0);
				
				//NUMERO TELEFONO
				cut = im.getSubimage(1550,185,400,60);
				os = new ByteArrayOutputStream();
				ImageIO.write(cut,"jpg",os);
				processImage(new ByteArrayInputStream(os.toByteArray()), 0);
				
				cut = im.getSubimage(1550,225,400,60);
				os = new ByteArrayOutputStream();
				ImageIO.write(cut,"jpg",os);
				processImage(new ByteArrayInputStream(os.toByteArray()), 0);
				
				// This branch stores a fixed name, so the output file name does not depend on the
				// receipt's text.
				StrAddCmp = "TELMEX-Comprobante";
				System.out.println("------------- " + StrAddCmp);
				return true;
			} else {
				//Probar CFE
				cut = im.getSubimage(1250,80,550,50);
				os = new ByteArrayOutputStream();
				File.createTempFile("CDCFECut", ".png");
				ImageIO.write(cut,"jpg",os);
				ImageIO.write(cut,"jpg",os);
				String auxhead= processImage(new ByteArrayInputStream(os.toByteArray()), 0);
				
				if (auxhead.contains(STRCFE)) {
					System.out.println("Extraccion de recibo CFE");
					
					cut = im.getSubimage(140,345,1060,135);
					os = new ByteArrayOutputStream();
					ImageIO.write(cut,"jpg",os);
					String cfeAdd = processImage(new ByteArrayInputStream(os.toByteArray()), 0);
					
					cut = im.getSubimage(1250,320,720,155);
					os = new ByteArrayOutputStream();
					ImageIO.write(cut,"jpg",os);
					String cfeData = processImage(new ByteArrayInputStream(os.toByteArray()), 0);
					
					cut = im.getSubimage(1500,600,200,70);
					os = new ByteArrayOutputStream();
					ImageIO.write(cut,"jpg",os);
					String cfeExtra = processImage(new ByteArrayInputStream(os.toByteArray()), 0);
					
					// The name is "CFE-", then the address text, "-", the data text, "-" and the
					// extra text, with newlines in the first two turned into spaces; processFile
					// later turns the newlines left in the extra text into spaces.
					auxhead = "CFE-" + cfeAdd.replaceAll("\n", " ") + "-" + cfeData.replaceAll("\n", " ") + "-" + cfeExtra;
					// Names longer than 250 characters are cut to their first 200, so a
					// 251-character name becomes 200 characters, while one of exactly 250 stays
					// whole.
					auxhead = auxhead.length()>250?auxhead.substring(0,200):auxhead;
					StrAddCmp = auxhead;
					return true;
				} else {
					// No heading matched, so control falls through to return false.
					System.out.println("----> 2-" + auxhead + "-");
				}
			}
		} catch (Exception e) {
			log.warning("No se pudo verificar como comprobante de dom: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		
		return false;
	}
	
	/**
	 * Keeps only lines with something besides whitespace and ends each one with "\n", so {"A", "
	 * \t", "B"} gives "A\nB\n" and input made only of blank lines gives "".
	 */
	private static String processData(String list[]) {
		
		String str = "";
		for(String item: Arrays.asList(list)) {
			if (item.trim().equals("")) {
				continue;
			}
			
			str +=item + "\n";
		}
		
		return str;
	}
	
	/** Clasifica las imagenes del PDF enviado como parametro y genera un PDF por tipo de documento
	 * @param pdfFile PDF a procesar
	 * @return rutas de los PDF generados, null ante error
	 */
	public String[] processFile(File pdfFile) {
		
		// Carga el archivo PDF en memoria
		PDDocument doc = null;
		try {
			
			String tmp = System.getProperty("java.io.tmpdir") + File.separator;
		    doc = PDDocument.load(pdfFile);
		    // primero obtenemos todas las paginas del pdf
		    PDPageTree listOfPages = doc.getPages();
	
		    ArrayList<String> imageFiles = new ArrayList<String>();
		    ArrayList<BufferedImage> OtherFiles = new ArrayList<BufferedImage>();
		    // The counter runs across all pages, starting at 1, and gives each saved image a
		    // distinct file name.
		    int imgcount=1;
		    //por cada pagina obtenemos el iterador de las imagenes y convertimos a jpg
		    for(PDPage page : listOfPages) {
			    PDResources pdResources = page.getResources();
			    
			    for(COSName c : pdResources.getXObjectNames()) {
			    	
			    	PDXObject o = pdResources.getXObject(c);
			    	
			    	// si la imagen es coincide con el tipo que buscamos la procesamos
			        if(o instanceof PDImageXObject) { 
			        	
			            // abrimos un cajero temporal para guardar cada imagen temporalmente			        	
			        	PDImageXObject image = (PDImageXObject)o; 
			            // tmp ends with a separator, so the file lands inside java.io.tmpdir.
			            String filename = tmp + "extracted-image-";
			            // Numbers are zero-padded to three digits: 7 becomes
			            // "extracted-image-007.jpg", 42 becomes "042" and 123 stays "123"; from
			            // 1000 on the names grow wider.
			            if (imgcount<10){
			            	filename+="00" + imgcount + ".jpg";
			            } 
			            else if (imgcount>9 && imgcount<100)
			            {
			            	filename+= "0" + imgcount + ".jpg";
			            } else {
			            	filename+=imgcount + ".jpg";
			            }
		            
		                imgcount++;              		                
		                BufferedImage aux = image.getImage();           		                
		                // Every image is written out as a JPEG, whatever it is later classified
		                // as.
		                ImageIO.write(aux, "jpg", new File(filename));
		                boolean chckEnc = false;
		                
		                //VALIDAR IFE
		                if (!bIdEnc) {
		                	// Each image ends up in exactly one place, checked in this order: the
		                	// identification PDF, the proof-of-address PDF, or the list of other
		                	// images; the continue statements stop it from reaching a later
		                	// branch.
		                	chckEnc = checkID(aux);			
		                	if (chckEnc) {
		                		//generar imagen de identificacion
		                		File IDPDF = new File(tmp + StrIDData.replaceAll("\n", " ")+".pdf");
		                		System.out.println("487 --- " + IDPDF);
		                		PDDocument IDDoc = new PDDocument();
		                		int Caux = 0;
		                		float scale = 1f;
		                		// The page size equals the image's pixel size, one pixel per PDF
		                		// unit, and the image is drawn at the origin at scale 1, so it
		                		// fills the page exactly.
		                		PDRectangle rect =  new PDRectangle(aux.getWidth(), aux.getHeight());
		                		PDPage IDPg = new PDPage(rect);
		                		IDDoc.addPage(IDPg);
		                		PDImageXObject pdImage = JPEGFactory.createFromImage(IDDoc, aux);
		                		// try-with-resources closes the content stream before save, so the
		                		// drawing is written into the page first.
		                		try (PDPageContentStream contentStream = new PDPageContentStream(IDDoc, IDPg, PDPageContentStream.AppendMode.APPEND, true, true);){
		                			contentStream.drawImage(pdImage, Caux, Caux, pdImage.getWidth() * scale, pdImage.getHeight() * scale);
		                		}
		                		
                	            IDDoc.save(IDPDF);
                	            IDDoc.close();
                	            
                	            imageFiles.add(IDPDF.getAbsolutePath());
                	            continue;
		                	}
		                }
		                //VALIDAR COMPROBANTE DE DOMICILIO
		                if (!bAddCm) {
		                	chckEnc = checkAddCm(aux);
		                	
		                	if (chckEnc) {
		                		// Setting the flag here means at most one proof-of-address PDF is
		                		// made per instance; later matching receipts go to the
		                		// additional-documents PDF.
		                		bAddCm = true;
		                		//generar pdf de comprobante de domicilio
		                		File AddPDF = new File(tmp + StrAddCmp.replaceAll("\n", " ") +".pdf");
		                		if(!(AddPDF.exists())) {
		                				AddPDF.createNewFile();
		                		}
		                		
		                		PDDocument AddDoc = new PDDocument();
		                		int Caux = 0;
		                		float scale = 1f;
		                		PDRectangle rect =  new PDRectangle(aux.getWidth(), aux.getHeight());
		                		PDPage AddPg = new PDPage(rect);
		                		AddDoc.addPage(AddPg);
		                		PDImageXObject pdImage = JPEGFactory.createFromImage(AddDoc, aux);
		                		try (PDPageContentStream contentStream = new PDPageContentStream(AddDoc, AddPg, PDPageContentStream.AppendMode.APPEND, true, true);){
		                			contentStream.drawImage(pdImage, Caux, Caux, pdImage.getWidth() * scale, pdImage.getHeight() * scale);
		                		}
		                		
		                		AddDoc.save(AddPDF);
		                		AddDoc.close();
		                		
		                		imageFiles.add(AddPDF.getAbsolutePath());
		                		continue;
		                	}
		                }
		                
		                OtherFiles.add(aux);
			        }
			    }
		    }
		    // si la un array de otros archivos, se generaa un pdf con ellos nombrado dcumentacion adicional
		    if(!OtherFiles.isEmpty()) {
		       	//generar pdf de documentacion adicional
        		File OtherPDF = new File(tmp + "Documentaci\u00f3n Adicional" +".pdf");
        		
        		// All images left unmatched become pages of one PDF with a fixed name in the temp
        		// directory, so each run overwrites the file of the run before.
        		PDDocument OtherDoc = new PDDocument();
        		int Caux = 0;
        		float scale = 1f;
        		for (BufferedImage auxD : OtherFiles) {
        			PDRectangle rect =  new PDRectangle(auxD.getWidth(), auxD.getHeight());
        			PDPage AddPg = new PDPage(rect);
        			OtherDoc.addPage(AddPg);
        			PDImageXObject pdImage = JPEGFactory.createFromImage(OtherDoc, auxD);
        			try (PDPageContentStream contentStream = new PDPageContentStream(OtherDoc, AddPg, PDPageContentStream.AppendMode.APPEND, true, true);){
		                contentStream.drawImage(pdImage, Caux, Caux, pdImage.getWidth() * scale, pdImage.getHeight() * scale);
        			}
        			OtherDoc.save(OtherPDF);
        		}
        		OtherDoc.close();
        		imageFiles.add(OtherPDF.getAbsolutePath());
		    }
		    
		    
		    // Paths come in the order they were created: identification and proof-of-address PDFs
		    // in the order their images were found, and the additional-documents PDF last.
		    String[] files = new String[imageFiles.size()];
		    
		    for(int i = 0; i<files.length; i++){
		    	files[i] = imageFiles.get(i);
		    }
		
			return files;
		} catch(Exception e) {
			log.warning("Problema al extraer las imagenes desde el pdf: " + e.getMessage());
			e.printStackTrace();
		} finally {
			// The source document is closed on both the success and the failure path.
			IOUtils.closeQuietly(doc);
		}
		
		// Reached only after an exception, so callers get null instead of a partial list.
		return null;
	}
	
	public static void main(String[] args) {
		// The engine and its configuration are set up before any image is processed; the PDF path
		// comes from the first argument, or a default path if none is given.
		startOCREngine();
		OCRProcessor ocrp = new OCRProcessor();
		String[] files = ocrp.processFile(new File(args.length > 0 ? args[0] : "D:\\Documentaci%C3%B3n Recibida.pdf"));
		
		for (int i = 0; i < files.length; i++) {
			System.out.println(files[i]);
		}
	}
}
