/*
 * Builds a Swing panel of combo boxes for scanner color, paper source and resolution, and keeps
 * their selected positions in a properties file under the user's home directory. The constructor
 * loads the file first, then builds the combos and restores each saved position, then publishes
 * itself through the static accessor. Each combo change starts a new thread that turns the
 * selected label into a position, writes it into the shared Properties under a "twain." key and
 * rewrites the whole file. Other classes read those same Properties through getConfig.
 */
package com.qualenix.scanners.twain;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ConfigPanel: Panel de configuracion para el dispositivo de escaneo
 * <br>
 * ConfigPanel: is a configuration panel for the scan device
 */
public class ConfigPanel extends JPanel 
{
	private static final long serialVersionUID = 1L;
	private JLabel jlblRes,jlblClr,jlblFnt,jlblCmp;
	private JComboBox<String> jcmbRes,jcmbClr,jcmbFnt,jcmbCmp;

	/**
	 * Live settings shared by the combo listeners, saveSettings and any caller of getConfig;
	 * created before any file access, so it is never null after construction.
	 */
	private Properties pSettings;
	/**
	 * Settings file lives in the user's home under HDSAgent, which iniSettings creates when
	 * missing.
	 */
	private final static String STRCONFIGPATH = System.getProperty("user.home") +
												File.separator +
												"HDSAgent" +
												File.separator +
												"config.properties";
	/**
	 * Set at the end of the constructor, so instance() returns null until a ConfigPanel has been
	 * built.
	 */
	private static ConfigPanel CPI;
	public static ConfigPanel instance()
	{
		return CPI;
	}
	public ConfigPanel()
	{
		iniSettings();
		init();
		CPI = this;
	}
	/**
	 * Creates the parent folders and an empty file when none exists, so a first run loads an empty
	 * set. Any failure is only printed, leaving pSettings empty but usable.
	 */
	private void iniSettings()
	{
		InputStream is = null;
		try
		{
			pSettings = new Properties();
			File fConfig = new File(STRCONFIGPATH);
			if(!fConfig.exists())
			{//NO EXISTE ARCHIVO DE CONFIGURACION
				fConfig.getParentFile().mkdirs();
				fConfig.createNewFile();
			}
			is = new FileInputStream(fConfig);
			pSettings.load(is);
		}
		catch(Exception xex)
		{//PROBLEMA
			System.out.println("Problema al cargar archivo de configuracion: " + xex.getMessage());
			xex.printStackTrace();
		}
		finally
		{
			if(is != null)
			{
				try
				{
					is.close();
				}
				catch(Exception xex)
				{
					System.out.println("Problema cerrando INPUTSTREAM: " + xex.getMessage());
				}
			}
		}
	}
	/**
	 * Synchronized because each combo change saves from its own thread; this keeps two writes on
	 * this panel from interleaving in the file. The file is replaced entirely with a timestamped
	 * header.
	 */
	private synchronized void saveSettings()
	{
		OutputStream os = null;
		try
		{
			File fConfig = new File(STRCONFIGPATH);
			os = new FileOutputStream(fConfig);
			pSettings.store(os,"Update: " + new Timestamp(System.currentTimeMillis())); 
		}
		catch(Exception xex)
		{//PROBLEMA
			System.out.println("Problema al guardar la configuracion: " + xex.getMessage());
			xex.printStackTrace();
		}
		finally
		{
			if(os != null)
			{
				try
				{
					os.close();
				}
				catch(Exception xex)
				{
					System.out.println("Problema cerrando OUTPUTSETREAM: " + xex.getMessage());
				}
			}
		}
	}
	/**
	 * Listeners are attached before the saved positions are restored, so restoring a selection can
	 * go through the same save path as a user change.
	 */
	public void init()
	{
		GridLayout gl = new GridLayout(12,5);
		setPreferredSize(new Dimension(300,300));
		gl.preferredLayoutSize(this);
		setLayout(gl);
		jlblRes = new JLabel("Resolucion:");
		jlblClr = new JLabel("Color:");
		jlblFnt = new JLabel("Fuente de Papel:");
		jlblCmp = new JLabel("Compresion de imagen");
		// Array order matters: a label's position is the number stored in the file and read back
		// by setSelectedIndex.
		final String[] COLOR = {"Blanco/Negro","Escala de Grises","Color RGB"};
	    final String[] PAPER = {"Simple","Duplex"};
	    final String[] RESOL = {"100","150","200","300","400","500","600"};
	    final String[] COMPRSSIN = {"Ninguna","Packbits","Huffman 1-dim (no EOL)",
	    							"Huffman 1-dim",
	    							"Read 2-Dim",
	    							"Red 2-Dim Modificado",
	    							"JPEG","LZW","JBIG","PNG","RLE4","RLE8",
	    							"Bit Fields"};
	    jcmbClr = new JComboBox<String>(COLOR);
	    jcmbFnt = new JComboBox<String>(PAPER);
	    jcmbRes = new JComboBox<String>(RESOL);
	    jcmbCmp = new JComboBox<String>(COMPRSSIN);
	    jcmbClr.addActionListener(changeAction("Color"));
	    jcmbFnt.addActionListener(changeAction("Fuente"));
	    jcmbRes.addActionListener(changeAction("Resolucion"));
	    jcmbCmp.addActionListener(changeAction("Compresion"));
	    //COLOR SCANNER
	    if(pSettings.containsKey("twain.Color"))
	    {
	    	try
	    	{
	    		jcmbClr.setSelectedIndex(Integer.parseInt(pSettings.getProperty("twain.Color")));
	    	}
	    	catch(Exception xex)
	    	{
	    		jcmbClr.setSelectedIndex(0);
	    	}
	    }
	    else
	    {
	    	// Missing keys get the combo's current position in memory only; the file is rewritten
	    	// on the next change.
	    	pSettings.put("twain.Color", jcmbClr.getSelectedIndex()+"");
	    }
	    //FUENTE DE PAPEL
	    if(pSettings.containsKey("twain.Fuente"))
	    {
	    	try
	    	{
	    		jcmbFnt.setSelectedIndex(Integer.parseInt(pSettings.getProperty("twain.Fuente")));
	    	}
	    	catch(Exception xex)
	    	{
	    		jcmbFnt.setSelectedIndex(0);
	    	}
	    }
	    else
	    {
	    	pSettings.put("twain.Fuente", jcmbFnt.getSelectedIndex()+"");
	    }
	    //RESOLUCION
	    if(pSettings.containsKey("twain.Resolucion"))
	    {
	    	try
	    	{
	    		jcmbRes.setSelectedIndex(Integer.parseInt(pSettings.getProperty("twain.Resolucion")));
	    	}
	    	catch(Exception xex)
	    	{
	    		jcmbRes.setSelectedIndex(0);
	    	}
	    }
	    else
	    {
	    	pSettings.put("twain.Resolucion", jcmbRes.getSelectedIndex()+"");
	    }
	    add(jlblClr);add(jcmbClr);
	    add(jlblFnt);add(jcmbFnt);
	    add(jlblRes);add(jcmbRes);
	}
	/**
	 * Permite cambiar lo nodos para cada cambio de configuracion
	 * 
	 * @param OP: La configuracion a modificar: Color | Fuente | cualquier otro valor (Resolucion)
	 * @return action: La accion que ejecuta el cambio de opcion
	 */
	public Action changeAction(String OP)
	{
		// Each action maps the chosen label to its position by text comparison. Any label that
		// matches no branch stores 0.
		if(OP.equals("Color"))
		{
			return new AbstractAction() //Color
		    {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e)
				{
					new Thread()
					{
						public void run()
						{
							String STRCMB = (String) jcmbClr.getSelectedItem();
							int ICLR = 0;
							// Example: "Color RGB" stores "2" and "Blanco/Negro" stores "0".
							if(STRCMB.equals("Escala de Grises"))
							{
								ICLR = 1;
							}
							else if(STRCMB.equals("Color RGB"))
							{
								ICLR = 2;
							}
							else if(STRCMB.equals("Color CMYK"))
							{
								ICLR = 3;
							}
							pSettings.setProperty("twain.Color",ICLR+"");
							saveSettings();
						}
					}.start();
				}
		    };
		}
		else if(OP.equals("Fuente"))
		{
			return new AbstractAction() //Fuente
		    {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e)
				{
					new Thread()
					{
						public void run()
						{

							String STR = (String) jcmbFnt.getSelectedItem();
							// "Simple" stores "0"; every other label, which here is only "Duplex",
							// stores "1".
							if(STR.equals("Simple"))
							{
								pSettings.setProperty("twain.Fuente","0");
							}
							else
							{
								pSettings.setProperty("twain.Fuente","1");
							}
							saveSettings();
						}
					}.start();
				}
		    };
		}
		return new AbstractAction() //Resolucion
	    {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e)
			{
				new Thread()
				{
					public void run()
					{
						String STD = (String) jcmbRes.getSelectedItem();
						int RESOL = 0;
						// Example: "300" stores "3"; "100" matches no branch and keeps 0.
						// PrincipalPanel.negotiate turns these numbers back into dots per inch.
						if(STD.equals("150"))
						{
							RESOL = 1;
						}
						else if(STD.equals("200"))
						{
							RESOL = 2;
						}
						else if(STD.equals("300"))
						{
							RESOL = 3;
						}
						else if(STD.equals("400"))
						{
							RESOL = 4;
						}
						else if(STD.equals("500"))
						{
							RESOL = 5;
						}
						else if(STD.equals("600"))
						{
							RESOL = 6;
						}
						pSettings.setProperty("twain.Resolucion",RESOL+"");
						saveSettings();
					}
				}.start();
			}
	    };
	}
	/**
	 * Returns the live object, not a copy, so later combo changes are visible to the caller.
	 */
	public Properties getConfig()
	{
		return pSettings;
	}
}
