/*
 * Swing panel for reviewing scanned pages before they go back through HDTwainScanner. It has a
 * west column of five thumbnail slots with paging buttons, a center view of one page, and an east
 * column with the document-name field and the save, cancel and rotate buttons. Each page added
 * through addImage(String, String) gets an 81x64 thumbnail whose path goes into alThumb. The
 * paging and delete code reads alThumb and PrincipalPanel.getListScans() with the same index, so
 * the two lists must stay in the same order. iCurrIdx marks the page in slot 1; navForward,
 * navBackward and removeImage redraw the slots from it, and a thumbnail click records its index in
 * SlctdImg for the rotate actions. Save writes all listed pages into a temp-directory PDF and
 * hands back its path or OCR text, cancel hands back "false", and these actions run on background
 * threads.
 */
package com.qualenix.scanners.twain;

import com.qualenix.scanners.ocr.OCRProcessor;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import de.uni_siegen.wineme.come_in.thumbnailer.ThumbnailerManager;
import de.uni_siegen.wineme.come_in.thumbnailer.thumbnailers.NativeImageThumbnailer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import uk.co.telvera.images.icons.IconsStrings;

/**
 * Registered as the property listener of the view panels built in addImage(String, BufferedImage).
 */
public class ImagePanel extends JPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	protected Properties properties;
	protected JFileChooser jfcOpen;
	protected JFileChooser jfcSave;
        /**
         * Holds the document name; its text plus ".pdf" becomes the saved PDF's file name, read at
         * the moment Save runs.
         */
        protected JTextField jtxt;         
        protected String StrScanear = "Escanear", StrTextField;
	/**
	 * Set only in setButtonPanel when the scanner's document name is "rep-regula-impl"; when true,
	 * Save sends OCR results in place of the PDF path.
	 */
	protected boolean bUseOCR = false;
	
	/**
	 * Shared by slot thumbnails and the center view; each caller sets the output size just before
	 * generating, because the other caller leaves its own size set.
	 */
	private ThumbnailerManager thumbnailer = new ThumbnailerManager();

	/**
	 * iCurrIdx is the page index shown in the first slot; iScanns counts thumbnails created minus
	 * pages removed and bounds the paging.
	 */
	private int iCurrIdx = 0, iScanns = 0;
	/**
	 * Paths of the 81x64 thumbnail files, one per page in scan order; the paging code takes the
	 * picture from index i here and the page from index i of PrincipalPanel.getListScans().
	 */
	private ArrayList<String> alThumb;
	/**
	 * Number of thumbnail slots, pnThumb01 to pnThumb05, and the width of the paging window in
	 * pages.
	 */
	private final int IMAXTHUMB = 5;
	/**
	 * Read by the rotation worker threads at the moment they run, not when the button is pressed.
	 */
	private int SlctdImg;
	
	/**
	 * Vertical column holding the five slots followed by the paging buttons, shown inside the west
	 * scroll pane.
	 */
	private JPanel jpThumbs;
	private JPanel pnThumb01;
	private JPanel pnThumb02;
	private JPanel pnThumb03;
	private JPanel pnThumb04;
	private JPanel pnThumb05;
	
	private JPanel jpNavigate;
	/**
	 * Center area; setImageONView replaces its only child on each call.
	 */
	private JPanel pnViewPanel;
	
	private JButton jbLeft;
	private JButton jbRight;	
	
	/**
	 * Builds three regions in a BorderLayout: controls on the east, the thumbnail column in a
	 * scroll pane on the west and the page view in the center. The paging buttons start disabled
	 * until the first page arrives through addImage(String, String).
	 */
	public ImagePanel() {
	
		setLayout(new BorderLayout());

		JPanel pn1 = new JPanel(); // Boton Scanear y Salir
		JPanel pn2 = new JPanel();

		pn1.setLayout(new BorderLayout());
		pn2.setLayout(new BoxLayout(pn2, BoxLayout.Y_AXIS));

		pn1.setPreferredSize(new Dimension(215, 900));

		// Besides filling pn2, this fills jtxt and may set bUseOCR, both of which Save reads
		// later.
		setButtonPanel(pn2);

		pn1.add(pn2, BorderLayout.NORTH);

		add(pn1, BorderLayout.EAST);
		
		jpThumbs = new JPanel();
		jpThumbs.setLayout(new BoxLayout(jpThumbs, BoxLayout.Y_AXIS));
		jpThumbs.setPreferredSize(new Dimension(140, 600));
		
		// Slots are filled by setButtonsOnPanel; each uses BorderLayout so the thumbnail sits in
		// the center and the page number and delete button sit on the east.
		pnThumb01 = new JPanel();
		pnThumb01.setLayout(new BorderLayout());
		jpThumbs.add(pnThumb01);
		
		
		pnThumb02 = new JPanel();
		pnThumb02.setLayout(new BorderLayout());
		jpThumbs.add(pnThumb02);
		
		pnThumb03 = new JPanel();
		pnThumb03.setLayout(new BorderLayout());
		jpThumbs.add(pnThumb03);
		
		pnThumb04 = new JPanel();
		pnThumb04.setLayout(new BorderLayout());
		jpThumbs.add(pnThumb04);
		
		pnThumb05 = new JPanel();
		pnThumb05.setLayout(new BorderLayout());
		jpThumbs.add(pnThumb05);
		
		//--Panel de Navegacion
		jbLeft = new JButton("<");
		jbRight = new JButton(">");
		jbLeft.setEnabled(false);
		jbRight.setEnabled(false);
		
		jpNavigate = new JPanel();
		jpNavigate.setLayout(new BoxLayout(jpNavigate, BoxLayout.X_AXIS));
		jpNavigate.add(jbLeft);
		jpNavigate.add(jbRight);
		
		// The paging buttons sit below the fifth slot in the same column.
		jpThumbs.add(jpNavigate);
		//--Listener
		jbLeft.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) 
			{
				navBackward();
			}
		});
		
		// Left steps the window one page back and right one page forward; each redraws all five
		// slots.
		jbRight.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) 
			{
				navForward();		
			}
		});
		
		// Only the thumbnail column scrolls here; the page view gets its own scroll pane in
		// setImageONView.
		JScrollPane jspDisplay = new JScrollPane(jpThumbs);		
		jspDisplay.setPreferredSize(new Dimension(160, 700));
		add(jspDisplay, BorderLayout.WEST);		
				
		
		//panel to display selected image
		pnViewPanel = new JPanel();
		pnViewPanel.setSize(new Dimension(905, 700));
		
		add(pnViewPanel, BorderLayout.CENTER);	
		
		alThumb = new ArrayList<String>();
		
		// Registers the thumbnailer that produces both the 81x64 slot images and the scaled page
		// view.
		thumbnailer.registerThumbnailer(new NativeImageThumbnailer());
		
		try {
			// The folder path is relative to the working directory; a failure is only logged and
			// construction continues.
			thumbnailer.setThumbnailFolder("thumbs/");
		} catch (Exception e) {			
			System.out.println("Unable to set thumnail folder: " + e.getStackTrace());
		}
			
	}

	/**
	 * Adds the name label and field, Save and Cancel in a one-column grid, and the three rotate
	 * buttons in a row below it. The field is prefilled from HDTwainScanner.getDocName().
	 */
	protected void setButtonPanel(JPanel aPanel) {
		
		JPanel pnArriba = new JPanel();        	       
        pnArriba.setLayout(new GridLayout(0,1));
        
		JButton jbSave = new JButton(getSendAction("Guardar"));
		JButton jbStop = new JButton(getSendAction("Cancelar"));	
		
        JLabel jlbNompdf = new JLabel("Nombre del Documento:");
        jtxt = new JTextField();
              
        // For this document name the label and field are hidden and Save switches to OCR; the
        // field still receives the name, so the PDF is still named after it.
        if(HDTwainScanner.getDocName().equals("rep-regula-impl")){
        	jlbNompdf.setVisible(false);
        	jtxt.setVisible(false);
        	bUseOCR= true;
        }
        
        jtxt.setText(HDTwainScanner.getDocName());               
                
        pnArriba.add(new JLabel(""));      
        pnArriba.add(jlbNompdf);
        pnArriba.add(jtxt);
        pnArriba.add(jbSave);
        pnArriba.add(jbStop);
        
        aPanel.add(pnArriba);
        
        // The keys "left", "rigth" and "mirror" must match the strings tested in getSendAction,
        // since any other key falls through to the cancel action.
        JButton rotateleft = new JButton(getSendAction("left"));
        JButton rotateRigth = new JButton(getSendAction("rigth"));
        JButton rotate180 = new JButton(getSendAction("mirror"));
        
        JPanel pnAbajo = new JPanel();
        
        pnArriba.setLayout(new GridLayout(0,1));
        
        pnAbajo.add(rotateleft);
        pnAbajo.add(rotate180);
        pnAbajo.add(rotateRigth);
         
        aPanel.add(pnAbajo);

	}
	
	
	/**
	 * Returns a new Action for a key: "Guardar" saves, "left", "rigth" and "mirror" turn the
	 * selected page, and any other key, including "Cancelar", cancels. Each click starts a new
	 * thread, so the file and PDF work runs off the event thread.
	 */
	public Action getSendAction(String action) {
		
		if (action.equals("Guardar")) {            
            return new AbstractAction(action , IconsStrings.getIcon("save",32)) {
				private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
            	
            	Thread excecution = new Thread(){
            		
            		@Override
            		public void run(){
            										
            			String aStrNomRstPDF = "";
            			
            			try{
            								
            				// One temp JPEG is reused for every page: each page is re-encoded into
            				// it and loaded into an iText Image before the next page overwrites
            				// it.
            				File imageFile = File.createTempFile("hdsscan",".jpg");
            				
            				
            				//-->> Crear nuevo documento PDF	
            				 
            				 Document document = new Document();
            				 
            				 // The name is read when Save runs, so an empty field gives ".pdf" as
            				 // the file name.
            				 String aStrNomPDF = jtxt.getText() + ".pdf";
            				
            				 // The PDF goes to the JVM temp directory, and the FileOutputStream
            				 // below replaces any file of the same name.
            				 File filePDF = new File (System.getProperty("java.io.tmpdir"),aStrNomPDF); 
            				        
            			     PdfWriter writer = PdfWriter.getInstance(document,new FileOutputStream(filePDF.getAbsolutePath()));
            			     // Keeps images in the order they are added, so the pages follow the
            			     // scan list.
            			     writer.setStrictImageSequence(true);
            			     
            				 // The document has to be open before any image is added.
            				 document.open();
            							
            				//-->> Escribir todas las imagenes dentro del PDF 
            				ArrayList<String> aLstStrManageData = PrincipalPanel.getListScans(); 
            				
            				 // Every path in the scan list becomes one page, in list order.
            				 int nTamList = aLstStrManageData.size();
            				
            				for(int t = 0; t < nTamList; t++){
            					
            					// Each scan is decoded by ImageIO and re-encoded as JPEG, so iText
            					// always loads a JPEG. A file ImageIO cannot read gives null, and
            					// writing null throws, which ends the whole save through the catch
            					// below.
            					ImageIO.write(ImageIO.read(new File(aLstStrManageData.get(t))), "jpg", imageFile);
            					Image image = Image.getInstance(imageFile.getAbsolutePath());
            					
            					 // Scales proportionally to fit inside the Letter width and
            					 // height. Example: a 2550x3300 image is 4.1667 times too big both
            					 // ways and becomes 612x792.
            					 image.scaleToFit(PageSize.LETTER.getWidth(), PageSize.LETTER.getHeight());
                                 
            	                //we place the image at the top of the page.
            	                  image.setAbsolutePosition(0, PageSize.LETTER.getHeight() - image.getScaledHeight());
            	                
            	                //finally we add the image to the pdf file
            	                document.add(image);
            	                // Each image gets its own page.
            	                document.newPage();
            					
            				}					
       		         			             			    		         			    
            			    // Closing finishes the PDF file, and only after that is its path used.
            			    document.close();
            			    
            			    aStrNomRstPDF = filePDF.getAbsolutePath();
            			    
            			    // Rewrites a path containing backslashes with forward slashes. The
            			    // split uses the regex "\\\\", which matches a single backslash, and
            			    // the segments are joined by "/".
            			    if(aStrNomRstPDF.contains("\\")){
            			    	
            			    	String aStrNewAbs = "";
            			    	String[] aStrTemp = aStrNomRstPDF.split("\\\\");
            			    	
            			    	for(int i = 0; i < aStrTemp.length; i++){
            			    		aStrNewAbs = aStrNewAbs + aStrTemp[i] + "/";
            			    	}
            			    	
            			    	// Drops the trailing slash the loop appends after the last
            			    	// segment.
            			    	aStrNomRstPDF = aStrNewAbs.substring(0, aStrNewAbs.length() -1);
            			    }         			    
            				
            			    // With OCR, the finished PDF is given to OCRProcessor and its results
            			    // are sent in place of the path.
            			    if(bUseOCR){       
            			    
            			    	System.out.println("USAR RECONOCIMIENTO OCR");
            			    			    	
            			    	OCRProcessor aObjOcrProc= new OCRProcessor();
            			    	
            			    	String[] aStrTR = aObjOcrProc.processFile(new File(aStrNomRstPDF));
            			    			    	
            				    // A null result sends nothing, but the UI is still hidden below.
            				    if(aStrTR != null){        			    	
            				    	
            				    	System.out.println("aStrRts != null aStrTR " + aStrTR.length);
            				    	
            				    	String aStrRts = ""; 
            				    	    				    	
            				    	// Results are joined with "@=@". Example: {"A","B"} gives
            				    	// "A@=@B@=@", and the substring removes the last three
            				    	// characters to leave "A@=@B".
            				    	for(int i = 0; i < aStrTR.length; i++){
            				    		aStrRts += aStrTR[i] + "@=@";
            				    	}
            				    	
            				    	aStrRts = (aStrRts.substring(0, aStrRts.length()-3));	
            				    	System.out.println ("---->> " + aStrRts);         			    				    	
            				    	HDTwainScanner.instance().setDataFromScanner(aStrRts);
            				    }
            			    }else{
            			    	
            			    	// Example: "C:\Temp\doc.pdf" is sent as "C:/Temp/doc.pdf".
            			    	HDTwainScanner.instance().setDataFromScanner(aStrNomRstPDF);
            			    	System.out.println("\n\n***** " + aStrNomRstPDF);
            			    	        			    	
            			    }
            			    
            			    // Runs after either branch; on an exception the catch sends "false"
            			    // and does not hide the UI.
            			    HDTwainScanner.instance().hideUI();										
            				
            			}catch(Exception e1){
            
            				System.out.println("Error creando el documento de salida " + e1.getMessage());
            				e1.printStackTrace();
            				HDTwainScanner.instance().setDataFromScanner("false");
            			}            						
            		}	    		
            	};
            	excecution.start();
                    
            }
        };
     	}          
		
		 // Turns the selected page file a quarter turn counterclockwise, writes it back over the
		 // same file as JPEG, then shows it in the center.
		 if (action.equals("left")) {   
			 
		 	return new AbstractAction("", IconsStrings.getIcon("Left",32)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
           		             	         		
           		Thread excecution = new Thread(){
           			
           			@Override
           			public void run(){
           												
           				try{
           					
           					ArrayList<String> aLstStrScans = PrincipalPanel.getListScans();
           					 
           					// SlctdImg indexes PrincipalPanel.getListScans(). It is set when
           					// a thumbnail is clicked, moves down when an earlier page is deleted, and starts at 0.
           					int nSlctdId = SlctdImg;
           					
           					// Throws IndexOutOfBoundsException, which the catch below logs, when
           					// the scan list is empty or SlctdImg is past its end.
           					String aStrImgNow = aLstStrScans.get(nSlctdId);
           					
           					File aobjFile = new File(aStrImgNow);
           					
           					//-->>rotar imagen
           					 double rads = Math.toRadians(90);
           					 // For 90 degrees sin is 1 and cos is a tiny positive number, so neww
           					 // floors to h and newh floors to w.
           					 double sin = Math.abs(Math.sin(rads));
           				     double cos = Math.abs(Math.cos(rads));
           				     
           				     BufferedImage original = ImageIO.read(aobjFile);
           				     int w = original.getWidth(null);
           				     int h = original.getHeight(null);
           					            				    
           				     int neww = (int) Math.floor(w*cos+h*sin);
           				     int newh = (int) Math.floor(h*cos+w*sin);
           					 
           				     // The canvas is h wide and w high; for a BufferedImage the observer
           				     // argument makes no difference.
           				     BufferedImage rotatedImage = new BufferedImage(original.getHeight(getTopLevelAncestor()), original.getWidth(getTopLevelAncestor()), BufferedImage.TYPE_INT_RGB);
           				     Graphics2D g = rotatedImage.createGraphics();
           				   
           				     // Translate then rotate about the original center puts the turned
           				     // picture on the canvas. Example: w=200, h=100 gives translate(-50,
           				     // 50); corner (0,0) rotates to (50,150) and lands at (0,200), the
           				     // bottom-left, while (200,0) lands at (0,0).
           				     g.translate((neww - w) / 2, (newh - h) / 2);
           				     g.rotate(Math.toRadians(-90), w / 2, h / 2);
           				     g.drawRenderedImage(original, null);
           				     g.dispose();
           				            				 
           				     // Overwrites the scan file, so the next save or rotation reads the
           				     // turned page.
           				     ImageIO.write(rotatedImage, "jpg",aobjFile);
           				     // Refreshes the center view from the worker thread.
           				     setImageONView(aobjFile.getAbsolutePath());
           				     
           					
           				}catch(Exception e1){
           					
           					System.out.println("Problema al rotar la imagen: " + e1.getMessage());
           					e1.printStackTrace();           					
           					
           				}
           				            				
           			}
           			
           		};
           		excecution.start();
                 
		 		}
		 	};                                                       			         		
            }       
		
		 // Turns the selected page a half turn in place, keeping its width and height.
		 if (action.equals("mirror")) {   
			 
		 	return new AbstractAction("", IconsStrings.getIcon("Mirror" ,32)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
           		             	         		
           		Thread excecution = new Thread(){
           			
           			@Override
           			public void run(){
           												
           				try{
           					
           					ArrayList<String> aLstStrScans = PrincipalPanel.getListScans();
           					 
           					int nSlctdId = SlctdImg;
           					
           					String aStrImgNow = aLstStrScans.get(nSlctdId);
           					
           					File aobjFile = new File(aStrImgNow);
           					
           					//-->>rotar imagen
           					 double rads = Math.toRadians(90);
           					 double sin = Math.abs(Math.sin(rads));
           				     double cos = Math.abs(Math.cos(rads));
           				     
           				     BufferedImage original = ImageIO.read(aobjFile);                                  		
           				     int w = original.getWidth(null);
           				     int h = original.getHeight(null);
           					            				    
           				     // Both terms use the same side, so neww floors to w and newh floors
           				     // to h. Example: a 200x100 page gives translate(0,0) and a 200x100
           				     // canvas.
           				     int neww = (int) Math.floor(w*cos+w*sin);
           				     int newh = (int) Math.floor(h*cos+h*sin);
           					 
           				     BufferedImage rotatedImage = new BufferedImage(original.getWidth(), original.getHeight(), BufferedImage.TYPE_INT_RGB);
           				     Graphics2D g = rotatedImage.createGraphics();
           				   
           				     g.translate((neww - w) / 2, (newh - h) / 2);
           				     // A half turn about the center swaps opposite corners. Example: for
           				     // 200x100, (0,0) goes to (200,100) and (200,100) to (0,0), so the
           				     // picture stays on the canvas.
           				     g.rotate(Math.toRadians(180), w / 2, h / 2);
           				     g.drawRenderedImage(original, null);
           				     g.dispose();
           				            				 
           				     ImageIO.write(rotatedImage, "jpg",aobjFile);
           				     setImageONView(aobjFile.getAbsolutePath());
           				     
           					
           				}catch(Exception e1){
           					
           					System.out.println("Problema al rotar la imagen: " + e1.getMessage());
           					e1.printStackTrace();           					
           					
           				}
           				            				
           			}
           			
           		};
           		excecution.start();
                 
		 		}
		 	};                                                       			         		
            }                
		 // Same steps as the left action with the angle +90, turning the page clockwise.
		 if (action.equals("rigth")) {           
			 
			 return new AbstractAction("", IconsStrings.getIcon("Rigth",32)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
           		             	         		
           		Thread excecution = new Thread(){
           			
           			@Override
           			public void run(){
           												
           				try{
           					
           					ArrayList<String> aLstStrScans = PrincipalPanel.getListScans();
           					 
           					int nSlctdId = SlctdImg;
           					
           					String aStrImgNow = aLstStrScans.get(nSlctdId);
           					
           					File aobjFile = new File(aStrImgNow);
           					
           					//-->>rotar imagen
           					 double rads = Math.toRadians(90);
           					 double sin = Math.abs(Math.sin(rads));
           				     double cos = Math.abs(Math.cos(rads));
           				     
           				     BufferedImage original = ImageIO.read(aobjFile);
           				     int w = original.getWidth(null);
           				     int h = original.getHeight(null);
           					            				    
           				     int neww = (int) Math.floor(w*cos+h*sin);
           				     int newh = (int) Math.floor(h*cos+w*sin);
           					 
           				     BufferedImage rotatedImage = new BufferedImage(original.getHeight(getTopLevelAncestor()), original.getWidth(getTopLevelAncestor()), BufferedImage.TYPE_INT_RGB);
           				     Graphics2D g = rotatedImage.createGraphics();
           				   
           				     g.translate((neww - w) / 2, (newh - h) / 2);
           				     // Example: w=200, h=100, translate(-50, 50); corner (0,0) rotates to
           				     // (150,-50) and lands at (100,0), the top-right of the 100x200
           				     // canvas.
           				     g.rotate(Math.toRadians(90), w / 2, h / 2);
           				     g.drawRenderedImage(original, null);
           				     g.dispose();
           				            				 
           				     ImageIO.write(rotatedImage, "jpg",aobjFile);
           				     setImageONView(aobjFile.getAbsolutePath());
           				     
           					
           				}catch(Exception e1){
           					
           					System.out.println("Problema al rotar la imagen: " + e1.getMessage());
           					e1.printStackTrace();           					
           					
           				}
           				            				
           			}
           			
           		};
           		excecution.start();
                 
		 		}
		 	};                                                       			         		
            }   		        
    
		 // Fallback action for every other key, used for "Cancelar". It removes the thumbnail
		 // column, sends "false" to HDTwainScanner and hides the UI, without saving or deleting
		 // any scan file.
		 return new AbstractAction(action, IconsStrings.getIcon("stop",32)) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {            	
           		             	         		
           		Thread excecution = new Thread(){
           			
           			@Override
           			public void run(){
           												
           				try{
           					
           					String aStrNomRtsmPDF = "false";             					
           					//Eliminar el panel en donde estan las miniaturas
           			        Container jpActual = jpThumbs.getParent();
           			        jpActual.removeAll();          			     
           					
           					HDTwainScanner.instance().setDataFromScanner(aStrNomRtsmPDF);
           					HDTwainScanner.instance().hideUI();
           					
           				}catch(Exception e1){
           					
           					System.out.println("Error creando el documento de salida " + e1.getMessage());
           					e1.printStackTrace();           					
           					
           				}
           				            				
           			}
           			
           		};
           		excecution.start();
                
            }

        };                                                       			         		
    }
    
    
    /**
     * Shows one page in the center. It scales the page through the shared thumbnailer into a temp
     * PNG, loads that into a ViewImagePanel inside a scroll pane and replaces whatever pnViewPanel
     * held. Errors are logged, and an error before the swap leaves the old view in place.
     */
    public void setImageONView(String aStrImg){
    	
    	try{
    		
    		BufferedImage bufImage = ImageIO.read(new File(aStrImg));
    		int aNWidth = bufImage.getWidth();
    		int aNHeight= bufImage.getHeight();
    		
    		//--Tamaño de la vista segun la orientacion del documento
    		int aNWidthThmb = 0, aNHeightThmb = 0;
    		int aNX = 0, aNY = 0;
    		    		    		
    		// Height greater than width counts as portrait, and a square page takes the landscape
    		// size. Example: 2550x3300 uses 474x640, 3300x2550 uses 870x644.
    		if(aNHeight > aNWidth){
    			
    			//--Documento vertical
    			aNWidthThmb = 474;
    			aNHeightThmb= 640;    			
    		}else{
    			
    			//--Documento horizontal
    			aNWidthThmb = 870;
    			aNHeightThmb= 644;  
    			
    		}
    		
    		
    		//--Crear documento temporal para posteriormente mostrarlo
    		File fTempFile = File.createTempFile("hdthumb",".png");
    		
    		// Sets the size right before generating, since addImage sets this same shared manager
    		// to 81x64.
    		thumbnailer.setImageSize(aNWidthThmb, aNHeightThmb, 0);
    		thumbnailer.generateThumbnail(new File(aStrImg), fTempFile);
    		
    		ViewImagePanel p=new ViewImagePanel();
    	    // ImageIO.read loads the PNG fully into memory, which is what lets the temp file be
    	    // deleted at the end.
    	    p.setImage(ImageIO.read(fTempFile));

    	    
    	    JScrollPane s=new JScrollPane(p);			    
    	    s.setPreferredSize(new Dimension(880,650));
    		  	  		
	  		//--Eliminar todos lo elementos dentro del panel         	    
	  		pnViewPanel.removeAll();        	  		
	  		//--Después mostrar el nuevo panel con la imagen
	  		pnViewPanel.add(s);
		    // removeAll and add change the component tree, so revalidate redoes the layout and
		    // repaint redraws the pixels.
		    pnViewPanel.revalidate();        
		    pnViewPanel.repaint();
		    
		    //--Eleiminar el archivo temporal
		    fTempFile.delete();
    	    
		    
    	}catch(Exception e){
    		System.out.println("Problemaal cargar la imagen en el panel central: " + e.getMessage());
    		e.printStackTrace();
    	}    	
    }


	/**
	 * Called by open() for each decoded image. It logs the size and builds a ViewImagePanel with
	 * this panel as its property listener.
	 */
	public void addImage(String aStrTitle, BufferedImage aBuffScan) {				
				
        Object o = aBuffScan.getProperty("iiometadata");
        if (o != null && o != java.awt.Image.UndefinedProperty) {
            if ((o instanceof IIOMetadata)) {
            }
        }

        System.out.println("Image.Width: " + aBuffScan.getWidth() + "\nImage.Heigth: " + aBuffScan.getHeight());

        ViewImagePanel p = new ViewImagePanel();
        p.addPropertyChangeListener(this);

        JScrollPane s = new JScrollPane(p);
        // Each scroll unit step moves 100 pixels in both directions.
        s.getVerticalScrollBar().setUnitIncrement(100);
        s.getHorizontalScrollBar().setUnitIncrement(100);                        
        p.setImage(aBuffScan);
    }      
	
	/**
	 * Registers one scanned page file: it writes an 81x64 thumbnail to a temp PNG, appends that
	 * path to alThumb and counts the page in iScanns. Only the first five pages get a slot here;
	 * later ones are reached by paging. The method is synchronized, so concurrent calls cannot
	 * interleave the list append with the count.
	 */
	public synchronized void addImage(String aStrFileImg, String aStrTitleTMP){  
	      
        BufferedImage img= null;
	    
	    	    
	    try {
						
			File aFObjImg = new File(aStrFileImg);
			
			//Genera miniatura
			File fTemp = File.createTempFile("hdthumb" + aStrTitleTMP + "" , ".png");
			
			// Small size for slot icons; setImageONView sets the same manager to the page-view
			// size.
			thumbnailer.setImageSize(81,64,0);
			thumbnailer.generateThumbnail(aFObjImg, fTemp);
					        
			alThumb.add(fTemp.getAbsolutePath());	
			img = ImageIO.read(fTemp);
			// Counted only on success; if thumbnail generation throws, iScanns is unchanged and
			// img stays null.
			iScanns++;								
		} catch (Exception e) {
			System.out.println("Error creating image Thumbnail: " + e.getStackTrace());
		}
	    
	    // Pages 1 to 5 fill slots 1 to 5 directly.
	    if(iScanns <= IMAXTHUMB){
	    	
	    	JButton jbPreview = null;
	    	JPanel pnCurrPanel = null;
	    	JPanel pnNewPanel = null;
	    	    	    	    		
	    	ImageIcon imgIco = new ImageIcon(img);
			jbPreview = new JButton(imgIco);
			
			final String filePath = aStrFileImg;
			
			// Zero-based page index: the fourth page gets 3, which is also the list index it is
			// selected and deleted by.
			int iIdx = iScanns - 1;			
			jbPreview.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					try {
						
						// This click shows the file path captured here, not an entry read from the
						// scan list.
						setImageONView(filePath);
						SlctdImg = iIdx;						
						
					} catch (Exception e1) {

						System.out.println("Unable to load: " + filePath + ": " + e1.getMessage());

					}

				}
			});
			
			//Determinar en que panel se sellecciono
			switch (iScanns) {
			// Cases 1 to 5 all pass iScanns as the slot number, so the n-th page lands in slot n.
			case 1 : 								
				setButtonsOnPanel(jbPreview, iScanns, iIdx);
				break;
				
			case 2 : 				
								
				setButtonsOnPanel(jbPreview, iScanns, iIdx);
				break;

			case 3 : 				
								
				setButtonsOnPanel(jbPreview, iScanns, iIdx);
				break;
				
			case 4 : 				
								
				setButtonsOnPanel(jbPreview, iScanns, iIdx);
				break;
			
			case 5 : 				
								
				setButtonsOnPanel(jbPreview, iScanns, iIdx);
				break;
								
			default :
				break;
			}	    		    		    

	    }
	    // Both paging buttons are enabled after every call, whatever the page count.
	    jbLeft.setEnabled(true);
		jbRight.setEnabled(true);
        System.out.println("Alcanzado el limite inicial para vistas miniatura");
	}	
  
	/**
	 * Puts a thumbnail button into slot pane (1 to 5; any other value goes to slot 1), replacing
	 * what the slot held. It also adds the 1-based page number and a delete button for page idx on
	 * the slot's east side.
	 */
	private void setButtonsOnPanel(JButton bt, int pane, int idx){
				
		JButton jbDelete = null;		
		JPanel pnNcurrent = null;
		JPanel pnCurrPanel = null;
		
		//Asignarle el botón a un panel
		switch (pane) {
		case 1 :
			pnCurrPanel = pnThumb01;
			break;
			
		case 2 : 
			
			pnCurrPanel = pnThumb02;
			break;
						
		case 3 : 
			
			pnCurrPanel = pnThumb03;
			break;
			
		case 4 : 
			
			pnCurrPanel = pnThumb04;
			break;
		
		case 5 : 
			
			pnCurrPanel = pnThumb05;
			break;
							
		default :
			pnCurrPanel = pnThumb01;
			break;
		}
		
		pnCurrPanel.removeAll();						
		pnCurrPanel.add(bt, BorderLayout.CENTER);										
									
		//--Generar Boton B
		ImageIcon imgIcoD = IconsStrings.getIcon("trash", 32);
		jbDelete = new JButton(imgIcoD);
		jbDelete.setMaximumSize(new Dimension(32, 32));
		// The listener keeps idx from the moment the slot is drawn; removeImage redraws every
		// visible slot, so the remaining buttons get their new indices.
		jbDelete.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				//--eliminar imagen
				removeImage(idx);				
			}
		});					
		
		pnNcurrent = new JPanel();
		pnNcurrent.setLayout(new BoxLayout(pnNcurrent, BoxLayout.Y_AXIS));
		// Shows idx + 1, so list index 0 is labelled 1.
		pnNcurrent.add(new JLabel("\t"+ (idx +1) + "\t"));
		pnNcurrent.add(jbDelete);
		pnNcurrent.add(new JLabel("\t"));
		
		pnCurrPanel.add(pnNcurrent, BorderLayout.EAST);
		
		jpThumbs.revalidate();									        
		jpThumbs.repaint();				
		
	}
	
	
	/**
	 * Moves the window one page on and redraws the five slots with pages iCurrIdx to iCurrIdx + 4
	 * from alThumb.
	 */
	public void navForward(){
		
		JButton jbNext = null;
		
		try{
			
			iCurrIdx++;	
			
			int iMaxToShow = iCurrIdx + IMAXTHUMB;
			
			// Past the end, iCurrIdx is set back to iScanns - IMAXTHUMB, or 0 with fewer scans,
			// and nothing is redrawn. Example: 7 scans and iCurrIdx 2 step to 3, 3+5 > 7, back to 2.
			if(iMaxToShow > iScanns){
				
				iCurrIdx = Math.max(iScanns - IMAXTHUMB, 0);
				jbRight.setEnabled(false);
				return;
				
			}else{
				
				int iCTMP = iCurrIdx;
				int iCPane = 1;				
								
				// Draws exactly five slots: iCTMP runs from iCurrIdx to iMaxToShow - 1 while
				// iCPane runs 1 to 5. Example: with 7 pages and iCurrIdx 1, pages 1 to 5 are drawn
				// and labelled 2 to 6.
				while(iCTMP < iMaxToShow){											
					
					// Slot pictures come from alThumb, while the click below loads the page from
					// the scan list at the same index.
					String aStrIn = alThumb.get(iCTMP);			
					BufferedImage thumbnail = ImageIO.read(new File(aStrIn));								
					
					ImageIcon imgIco = new ImageIcon(thumbnail);
					jbNext = new JButton(imgIco);
					
					final int iPic = iCTMP;
					jbNext.addActionListener(new ActionListener() {
						
						public void actionPerformed(ActionEvent e) {
							
							String aStrCurrImg = "";
							
							try {
								
								ArrayList<String> alManipulacion = PrincipalPanel.getListScans();			
								
								aStrCurrImg = alManipulacion.get(iPic);			
								
								System.out.println("Cargando Imagen: " + aStrCurrImg);
								
								setImageONView(aStrCurrImg);
								// An index missing from the scan list throws before SlctdImg
								// changes.
								SlctdImg =iPic;
																
							} catch (Exception e1) {
			
								System.out.println("Unable to load: " + aStrCurrImg + ": " + e1.getMessage());								
			
							}																
			
						}
					});
					
					//Determinar en que panel
					switch (iCPane) {
					// The slot number follows drawing order, so page iCurrIdx always lands in slot
					// 1.
					case 1 : 								
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
						
					case 2 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;

					case 3 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
						
					case 4 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
					
					case 5 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
										
					default :
						break;
					}	            
					
					jbLeft.setEnabled(true);
					jbRight.setEnabled(true);
					iCTMP++;										
					iCPane++;
				}				
			}									
		}catch(Exception e){
			System.out.println("Something is wrong: " + e.getMessage());
			e.printStackTrace();
		}	
	}
	
	/**
	 * Moves the window one page back and redraws the slots from iCurrIdx. Stepping below 0 resets
	 * it to 0, disables the left button and leaves the slots as they were.
	 */
	public void navBackward(){
		
		JButton jbNext = null;
		
		try{
			
			iCurrIdx--;	
			
			int iMaxToShow = iCurrIdx + IMAXTHUMB;
			System.out.println("Current id is: " + iCurrIdx + " maxis to show is: " + iMaxToShow);
			
			if(iCurrIdx < 0){
				
				System.out.println("Se ha llegado al limite");
				iCurrIdx = 0;
				jbLeft.setEnabled(false);
				return;
				
			}else{
				
				int iCTMP = iCurrIdx;
				int iCPane = 1;				
								
				// This loop is bounded only by the window end, so it reads alThumb up to index
				// iCurrIdx + 4; an index past the list throws IndexOutOfBoundsException, which the
				// catch below logs after the earlier slots are redrawn.
				while(iCTMP < iMaxToShow){											
					
					String aStrIn = alThumb.get(iCTMP);			
					BufferedImage thumbnail = ImageIO.read(new File(aStrIn));								
					
					ImageIcon imgIco = new ImageIcon(thumbnail);
					jbNext = new JButton(imgIco);
					
					final int iPic = iCTMP;
					jbNext.addActionListener(new ActionListener() {
						
						public void actionPerformed(ActionEvent e) {
							
							String aStrCurrImg = "";
							
							try {
								
								ArrayList<String> alManipulacion = PrincipalPanel.getListScans();			
																			
								aStrCurrImg = alManipulacion.get(iPic);			
							
								setImageONView(aStrCurrImg);
								SlctdImg =iPic;
																
							} catch (Exception e1) {
			
								System.out.println("Unable to load: " + aStrCurrImg + ": " + e1.getMessage());								
			
							}																		
						}
					});
					
					//Determinar en que panel
					switch (iCPane) {					
					case 1 : 								
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
						
					case 2 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;

					case 3 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
						
					case 4 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
					
					case 5 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
										
					default :
						break;
					}	            
					
					jbLeft.setEnabled(true);
					jbRight.setEnabled(true);
					iCTMP++;										
					iCPane++;
				}				
			}									
		}catch(Exception e){
			System.out.println("Something is wrong: " + e.getMessage());
			e.printStackTrace();
		}	
	}
	
	/**
	 * Deletes page idx: its file on disk, its entry in the scan list and its entry in alThumb,
	 * then redraws the current window. An idx outside the scan list throws from get before
	 * anything is deleted.
	 */
	public void removeImage(int idx){
		
		ArrayList<String> alManipulacion = PrincipalPanel.getListScans();
		
		File aobjDelete = null;
			
		aobjDelete = new File(alManipulacion.get(idx));		
		System.out.println("Borrar imagen " + aobjDelete);
		
		// A failed delete is only logged; the page is still removed from both lists.
		boolean fsuccess = aobjDelete.delete();
		System.out.println("Eleiminar el archivo: " + fsuccess);
							
		alManipulacion.remove(idx);
		alThumb.remove(idx);
		// A page before the selected one moves the selection down with it.
		if(idx < SlctdImg) SlctdImg--;
		
		// iScanns drops with the lists, so paging and the redraw bound use the new count.
		iScanns--;
		
		JButton jbNext = null;
		
		try{			
			
			int iMaxToShow = iCurrIdx + IMAXTHUMB;
			System.out.println("Current id is: " + iCurrIdx + " maxis to show is: " + iMaxToShow);
			
			// iCurrIdx is not changed in this method, so this branch runs only if it is already
			// negative.
			if(iCurrIdx < 0){
				
				System.out.println("Se ha llegado al limite");
				iCurrIdx = 0;
				jbLeft.setEnabled(false);
				return;
				
			}else{
				
				int iCTMP = iCurrIdx;
				int iCPane = 1;				
				
				// Slots are emptied first and only remaining scans are redrawn, so the deleted
				// scan leaves no thumbnail behind.
				for(JPanel pnSlot : new JPanel[]{pnThumb01, pnThumb02, pnThumb03, pnThumb04, pnThumb05})
				{
					pnSlot.removeAll();
				}
				jpThumbs.repaint();
								
				// Also bounded by iScanns, so a shorter list leaves the trailing slots empty.
				// Example: 6 pages, iCurrIdx 1, delete page 3: 5 remain, pages 1 to 4 fill slots 1
				// to 4 and slot 5 stays empty.
				while(iCTMP < iMaxToShow && iCTMP < iScanns){											
					
					String aStrIn = alThumb.get(iCTMP);			
					BufferedImage thumbnail = ImageIO.read(new File(aStrIn));								
					
					ImageIcon imgIco = new ImageIcon(thumbnail);
					jbNext = new JButton(imgIco);
					
					final int iPic = iCTMP;
					jbNext.addActionListener(new ActionListener() {
						
						public void actionPerformed(ActionEvent e) {
							
							String aStrCurrImg = "";
							
							try {
								
								ArrayList<String> alManipulacion = PrincipalPanel.getListScans();			
																															
								aStrCurrImg = alManipulacion.get(iPic);			
							
								setImageONView(aStrCurrImg);
								SlctdImg =iPic;
																
							} catch (Exception e1) {
			
								System.out.println("Unable to load: " + aStrCurrImg + ": " + e1.getMessage());								
			
							}																
			
						}
					});
					
					//Determinar en que panel
					switch (iCPane) {					
					case 1 : 								
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
						
					case 2 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;

					case 3 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
						
					case 4 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
					
					case 5 : 				
										
						setButtonsOnPanel(jbNext, iCPane, iPic);
						break;
										
					default :
						break;
					}	            
					
					jbLeft.setEnabled(true);
					jbRight.setEnabled(true);
					iCTMP++;										
					iCPane++;
				}				
			}									
		}catch(Exception e){
			System.out.println("Something is wrong: " + e.getMessage());
			e.printStackTrace();
		}	
		
	}

	/**
	 * Decodes every image in a file with ImageIO, passes each one to addImage(String,
	 * BufferedImage) and logs the time taken.
	 */
	public void open(String aStrFileNmIn) throws Exception { 

		long ltimeIn = System.currentTimeMillis();
	    long ltimeUsed = 0;
       	
		// The format name is the text after the last dot, and a name with no dot uses the whole
		// name. Example: "scan.tif" asks for readers of "tif".
		String suffix = aStrFileNmIn.substring(aStrFileNmIn.lastIndexOf(".") + 1);
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(suffix);
		  if (!readers.hasNext()) {
		    // Without a reader for the suffix, the call ends with IOException before the file is
		    // opened.
		    throw new IOException(getClass().getName() + ".open: \n\tNo reader for format '" + suffix + "' available.");
		  }
		  ImageReader reader = readers.next();

		  // Prefer a reader from uk.co.telvera when one is available
		  while (!reader.getClass().getName().startsWith("uk.co.telvera") && readers.hasNext()) {
		    reader = readers.next();
		  }

		  // After the loop, reader is the first uk.co.telvera reader found or, if none was found,
		  // the last reader listed.
		  File procesar = new File(aStrFileNmIn);		  		   
		  
		  ImageInputStream iis = ImageIO.createImageInputStream(procesar);
		  try {
		    // seekForwardOnly is true, so images can only be read in rising index order, which the
		    // loop below keeps.
		    reader.setInput(iis, true);		    
		    int count = 0;
		    try {
		      // No image count is requested; indexes 0, 1, 2 and so on are read in turn, and any
		      // exception other than the one caught below leaves the method with the images
		      // already added.
		      while (true) {
		        IIOMetadata imetaRead=reader.getImageMetadata(count);
		        addImage(procesar.getName() + " " + count,reader.read(count));		          
		        count++;
		      }
		    }
		    catch (IndexOutOfBoundsException e) {		    	
		    	System.out.println("An error ocurred " + e.getMessage());
		    	e.printStackTrace();
		      //Thrown once count passes the last image in the file.
		    }
		  }
		  catch (Error e) {
		    // Errors are logged and rethrown, and the finally block closes the stream in every
		    // case.
		    System.out.println("9\b" + getClass().getName() + ".open: \n\t" + e);
		    e.printStackTrace();
		    throw e;
		  }
		  finally {
		    iis.close();
		  }
	    ltimeUsed = System.currentTimeMillis() - ltimeIn;
	    System.out.println("Opened : " + aStrFileNmIn + "\nTime used to load images: " + ltimeUsed);
	}

	/**
	 * Receives change events from the panels built in addImage(String, BufferedImage) and takes no
	 * action on them.
	 */
	public void propertyChange(PropertyChangeEvent arg0) {
		
	}        

}
