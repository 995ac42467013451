/*
 * Acts as the scanner's listener: it places a ConfigPanel and the device's own scan controls in
 * the button panel, then reacts to device events. Acquired images are saved as temporary JPEG
 * files whose paths go into a static list and are shown with a running caption number; file events
 * are opened and the file deleted. On negotiate it reads color, paper source and resolution from
 * ConfigPanel's shared Properties and applies them to the TWAIN source, while state changes 6 and
 * 7 mainly log image information. Constructing a panel resets the static list and counter.
 */
package com.qualenix.scanners.twain;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import uk.co.telvera.device.scanner.Scanner;
import uk.co.telvera.device.scanner.ScannerDevice;
import uk.co.telvera.device.scanner.ScannerIOMetadata;
import uk.co.telvera.device.scanner.ScannerListener;
import uk.co.telvera.device.twain.TwainCapability;
import uk.co.telvera.device.twain.TwainExtImageInfo;
import uk.co.telvera.device.twain.TwainIOMetadata;
import uk.co.telvera.device.twain.TwainIdentity;
import uk.co.telvera.device.twain.TwainImageInfo;
import uk.co.telvera.device.twain.TwainImageLayout;
import uk.co.telvera.device.twain.TwainScanner;
import uk.co.telvera.device.twain.TwainSource;

/**
 *
 * PrincipalPanel: Funciona como controlador del Dispositivo y la visualizacion de las imagenes
 * <br>
 * PrincipalPanel: Acts as controller of the Device and display images
 */

public class PrincipalPanel extends ImagePanel implements ScannerListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Next caption number for an acquired image, restarting at 1 with each new panel.
	 */
	private static int iNo = 1;
	private static ArrayList<String> alCaptured;//Lista de las capturas
	private Scanner scanner; //scanner device
	public PrincipalPanel()
	{
		iNo = 1;
		alCaptured = new ArrayList<String>();
	}
	/**
	 * The ConfigPanel is built here, before the device is attached, so ConfigPanel.instance() is
	 * set before negotiate reads it. If no device is found, no scan controls or listener are
	 * added.
	 */
	protected void setButtonPanel(JPanel buttonpanel) 
	{
		super.setButtonPanel(buttonpanel);
		// The device settings sit beside the device's own scan panel; negotiate reads them.
		buttonpanel.add(new ConfigPanel());
		try
		{
			scanner = Scanner.getDevice();
			if(scanner != null)
			{
				buttonpanel.add(scanner.getScanGUI());
				scanner.addListener(this);
				if(scanner instanceof TwainScanner)
				{
					TwainIdentity[] dsName = ((TwainScanner)scanner).getIdentities();
					for(int i=0;i<dsName.length;i++) 
					{
						System.out.println("*******  Scanner"+i+": "+dsName[i].toString());
					}
				}
			}
		}
		catch(Exception e)
		{	
			System.out.println("9"+'\b'+this.getClass().getName()+".setButtonPanel:\n\t"+e);
			e.printStackTrace();
		}
	}

	public void update(ScannerIOMetadata.Type type, ScannerIOMetadata metadata) 
	{
		if(type.equals(ScannerIOMetadata.ACQUIRED)) 
		{
			BufferedImage image = metadata.getImage();
			try
			{
				// Writing comes before the counter is advanced, so a failed write neither lists a
				// path nor uses up a caption number.
				final File fAcquiredImage = File.createTempFile("hdsscan", ".jpg");
				ImageIO.write(image, "jpg", fAcquiredImage);
				alCaptured.add(fAcquiredImage.toString());
				// The caption is taken before the thread starts, so images are numbered 1, 2, 3 in
				// arrival order even if the display threads finish out of order.
				final int iCaption = iNo++;
				new Thread()
				{
					public void run()
					{
						try
						{
							addImage(fAcquiredImage.getAbsolutePath(),iCaption+"");
						}
						catch(Exception e)
						{
							System.out.println("9"+'\b'+getClass().getName()+".update: \n\t"+e);
							System.err.println(getClass().getName()+".update: \n\t"+e);
							e.printStackTrace();
						}
					}
				}.start();
			}
			catch(Exception xex)
			{
				System.out.println("Ha ocurrido un problema gueardando las imagenes temporales "+xex.getMessage());
				xex.printStackTrace();
			}

		}
		else if(type.equals(ScannerIOMetadata.FILE)) 
		{
			final File file = metadata.getFile();
			new Thread()
			{
				public void run()
				{
					try
					{
						open(file.getPath());
					}
					catch(Exception e)
					{
						System.out.println("9"+'\b'+getClass().getName()+".update(): \n\t"+e);
						System.err.println(getClass().getName()+".update(): \n\t"+e);
						e.printStackTrace();
					}
					finally
					{
						// Runs whether or not opening succeeded, so the device's file is always
						// removed afterwards or reported.
						if(!file.delete())
						{
							System.out.println("9"+'\b'+getClass().getName()+".update(): \n\tCould not delete: "+file.getPath());
							System.out.println(getClass().getName()+".update(): \n\tCould not delete"+file.getPath());
						}
					}
				}
			}.start();
		}
		else if(type.equals(ScannerIOMetadata.NEGOTIATE)) 
		{
			negotiate(metadata);
		}
		else if(type.equals(ScannerIOMetadata.STATECHANGE)) 
		{
			System.out.println("----->>>  Scanner State: "+metadata.getStateStr());
			if(metadata instanceof TwainIOMetadata) 
			{
				// State 6 is commented in the code as transfer ready.
				if(metadata.isState(6))//STATE TRANSFER READY
				{
					TwainSource source=((TwainIOMetadata)metadata).getSource();
					try
					{
						ConfigPanel.instance().getConfig();
						source.setCapability(256, 6);
						source.setCapability(256, 4432);
						TwainImageInfo ImageInfo = new TwainImageInfo(source);
						ImageInfo.get();
						System.out.println("*/*/*/*/*/*/*  TwainImageInfo: "+ImageInfo.toString());
					}
					catch(Exception e)
					{
						System.out.println("3"+'\b'+getClass().getName()+".update:\n\tCannot retrieve image information.\n\t"+e);
					}
					// Layout is read in its own try, so a failure reading image info does not stop
					// it.
					try
					{
						TwainImageLayout ImageLayout = new TwainImageLayout(source);
						ImageLayout.get();
						System.out.println("******* TwainImageLayout: "+ImageLayout.toString());
					}
					catch(Exception e)
					{
						System.out.println("3"+'\b'+getClass().getName()+".update:\n\tCannot retrieve image information.\n\t"+e);
					}
				}
				else if(metadata.isState(7))//STATE TRANSFERRING
				{
					TwainSource source=((TwainIOMetadata)metadata).getSource();
					try
					{
						//Identificadores de informacion extendida de imagen, a partir de 4608
						int[] infoids=new int[64];
						// Fills 64 ids, 4608 to 4671.
						for(int i=0;i<infoids.length;i++)
						{
							infoids[i]=4608+i;
						}
						TwainExtImageInfo ExtImageInfo = new TwainExtImageInfo(source, infoids);
						System.out.println("******** TwainExtImageInfo: "+ExtImageInfo.toString());
					}
					catch(Exception e)
					{
						System.out.println("3"+'\b'+getClass().getName()+".update:\n\tCannot retrieve extra image information.\n\t"+e);
					}
				}
			}
		}
		else if(type.equals(ScannerIOMetadata.INFO)) 
		{
			System.out.println("***********  "+"ScannerIOMetadata info: "+metadata.getInfo());
		}
		else if(type.equals(ScannerIOMetadata.EXCEPTION)) 
		{
			System.out.println("9"+'\b'+metadata.getException().getMessage());
			metadata.getException().printStackTrace();
		}
	}
	
	/**
	 * Returns the live list of temporary file paths, replaced whenever a new panel is built.
	 */
	protected static ArrayList<String> getListScans()
	{
		return alCaptured;
	}
	
	/**
	 * Example: 1200 gives 12 and 800 gives 80; the cut is strict, so 1000 gives 100 while 1001
	 * gives 10.
	 */
	private int suggestSize(int n) 
	{
		if(n>1000) 
		{
			return n/100;
		}
		else 
		{
			return n/10;
		}
	}
	/**
	 * Metadata that is not TWAIN is ignored. Any exception skips the remaining capability settings
	 * and is only printed.
	 */
	private void negotiate(ScannerIOMetadata metadata)
	{
		if(metadata instanceof TwainIOMetadata) 
		{
			TwainSource source=((TwainIOMetadata)metadata).getSource();
			try
			{
				ScannerDevice sd = metadata.getDevice();
				Properties pp = ConfigPanel.instance().getConfig();
				//COLOR
				String COLOR = pp.get("twain.Color")+"";
				//PAPER SOURCE
				String PAPER = pp.get("twain.Fuente")+"";
				//RESOLUCION
				String RESOLUTION = pp.get("twain.Resolucion")+"";
				double RESOL = 100.0;
				// Stored position to dots per inch; for example "3" gives 300.0, and anything
				// unmatched keeps 100.0.
				if(RESOLUTION.equals("1"))
					RESOL = 150.0;
				else if(RESOLUTION.equals("2"))
					RESOL = 200.0;
				else if(RESOLUTION.equals("3"))
					RESOL = 300.0;
				else if(RESOLUTION.equals("4"))
					RESOL = 400.0;
				else if(RESOLUTION.equals("5"))
					RESOL = 500.0;
				else if(RESOLUTION.equals("6"))
					RESOL = 600.0;
				sd.setResolution(RESOL);
				//PIXEL TYPE (257)
				if(COLOR.equals("1"))
				{
					source.setCapability(257,1);//GRISES
				}
				else if(COLOR.equals("2"))
				{
					source.setCapability(257,2);//COLOR
				}
				else
				{
					source.setCapability(257,0);//BLACK/WHITE
				}
				//DUPLEX (4115)
				if(PAPER.equals("0"))
				{
					source.setCapability(4115, 0.0);
				}
				else
				{
					source.setCapability(4115, 1.0);
				}
				source.setCapability(256, 0.0);
				source.setCapability(4425, 1.0);
				source.setCapability(4432, 1.0);
				source.setCapability(4433, 1.0);
				TwainCapability[] cap = source.getCapabilities();
			    for(int i = 0 ; i < cap.length ; i ++)
			    {
			        System.out.println("** Twain Capbility"+i+": "+cap[i].toString());
			    }
			    System.out.println("////////////////////////");
			}
			catch(Exception e)
			{
				System.out.println("9"+'\b'+"=P"+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	public void stop()
	{
		// Without a device there is nothing to wait for.
		if(scanner != null) 
		{
			scanner.waitToExit();
		}
	}
}
