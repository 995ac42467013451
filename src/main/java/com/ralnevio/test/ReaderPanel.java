/*
 * Shows a Swing panel that connects to a document reader through ReaderWrapper, scans documents,
 * shows their text, images and XML results, and posts the parsed personal data over HTTP. A
 * message-pump thread connects the reader, fills the option boxes from what the device reports,
 * polls the reader every 5 ms and starts a scan when autoscan sees a new document. The pump is
 * started from the constructor, by the Conectar button, or when the panel is shown again. Scan
 * reads the checked options back from those boxes, collects the results, and passes XML of result
 * type 17 to ExtractDataFromXML, which fills the str* fields. The Guardar button turns those
 * fields into a string through sendData and stops the pump through keepConnected, while sendFiles,
 * senderData and sender upload the data and images.
 */
package com.ralnevio.test;

import com.ralnevio.reader.ImageResult;
import com.ralnevio.reader.RFIDNotifyCallback;
import com.ralnevio.reader.ReaderNotifyCallback;
import com.ralnevio.reader.ReaderResultReceivingCallback;
import com.ralnevio.reader.ReaderWrapper;
import com.ralnevio.reader.ScanResult;
import com.ralnevio.reader.XmlResult;
import com.ralnevio.reader.eGraphicFieldType;
import com.ralnevio.reader.eRFID_Commands;
import com.ralnevio.reader.eRFID_ErrorCodes;
import com.ralnevio.reader.eRFID_NotificationCodes;
import com.ralnevio.reader.eRFID_ResultType;
import com.ralnevio.reader.eRPRM_Authenticity;
import com.ralnevio.reader.eRPRM_Capabilities;
import com.ralnevio.reader.eRPRM_ErrorCodes;
import com.ralnevio.reader.eRPRM_GetImage_Modes;
import com.ralnevio.reader.eRPRM_Lights;
import com.ralnevio.reader.eRPRM_NotificationCodes;
import com.ralnevio.reader.eRPRM_ResultType;
import com.ralnevio.reader.eRPRM_VideoModes;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Components made by the get* methods are all created in initialize; connectReader, Scan,
 * appendToMessages and the callbacks later use the fields directly and assume they are non-null.
 */
public class ReaderPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JPanel topPanel = null;
	private JButton connectButton = null;
	private JButton disconnectButton = null;
	private ReaderResultReceivingCallback readerResultReceivingCallback = null;
	private ReaderNotifyCallback readerNotifyCallback = null;
	private RFIDNotifyCallback rfidNotifyCallback = null;
	private ReaderWrapper reader = null;
	private JTextArea outputTextArea = null;
	private JScrollPane textScrollPane = null;
	/**
	 * Light types reported by the device at the last connect; Scan sends them again before sending
	 * the checked subset.
	 */
	private int[] lights = null;
	private int capabilities = 0;
	private int authenticity = 0;
	private int videoModes = 0;
	private JButton scanButton = null;
	private Box lightsBox = null;
	private Box capabilitiesBox = null;
	private Box authenticityBox = null;
	private Box videoModesBox = null;
	private Box rfidGroupsBox = null;
	private JSplitPane jSplitPane = null;
	/**
	 * Start of the last connect or scan; every callback and the scan log print times relative to
	 * it, so connectProcedure sets it before any callback can fire.
	 */
	private Calendar processingBeginTime = null;
	/**
	 * The pump thread, or null when there is none. It is cleared when the pump ends and by the
	 * DeviceDisconnected notification, so getPushMessagesThread builds a new Thread next time,
	 * since a finished Java thread cannot be started again.
	 */
	private Thread pushMessagesThread = null;
	/**
	 * Loop flag of the pump: Guardar, disconnect() and a DeviceDisconnected notification set it
	 * false to end the loop, and connectReader sets it true again on each connect.
	 */
	private boolean keepConnected = true;
	private JCheckBox autoScanCheckBox = null;
	private JCheckBox doLoggingCheckBox = null;
	private JCheckBox setVideoDetectionCheckBox = null;
	private JCheckBox manualRFIDCheckBox = null;
	private JCheckBox connectRFIDCheckBox = null;
	private JCheckBox doRFIDLoggingCheckBox = null;
	private JTabbedPane imagesTabbedPane = null;
	/**
	 * Added to the runtime at most once, on the first successful connect, and kept across
	 * reconnects.
	 */
	private Thread shutdownHookThread = null;
	private JCheckBox chckbxGlareCompensation;
	

	//VARIABLES PARA EXTRACCION DE CADENA DE IMAGEN Y DATOS Y POSTERIOR ENVIO
	
	String strUrl;
	/**
	 * pExtParam supplies the keys idsesion, tarea, sub and t136c002 used in request URLs and form
	 * headers, and sender also posts each of its entries as a form field; strUrl is the base
	 * address for every request.
	 */
	Properties pExtParam;

	/**
	 * Filled by Scan and ExtractDataFromXML and read by sendData and senderData. Scan empties them
	 * for each new document, except for side B of a voting card, which keeps side A's fields.
	 */
	private String strDocumentType = "";
	private String strNumId = "";
	private String strName = "";
	private String strSurname = "";
	private String strCurp = "";
	private String strRfc = "";
	private String strBornDate = "";
	private String strDir = "";
	
	/**
	 * Builds the panel and starts connecting at once; strUrl and pExtParam are only stored, and no
	 * request is made until sendFiles is called.
	 */
	public ReaderPanel(String strUrl, Properties pExtParam) {
		super();
		initialize(strUrl, pExtParam);
	}

	private void initialize(String strUrl, Properties pExtParam) { 
		setSize(400, 300);
		setLayout(new BorderLayout());
		// The top panel has to exist before the pump starts, because connectProcedure and
		// connectReader use its buttons, boxes and check boxes through the fields.
		add(getTopPanel(), BorderLayout.NORTH);
		// Creates outputTextArea and textScrollPane, which appendToMessages needs before the first
		// log line.
		add(getJSplitPane(), BorderLayout.CENTER);
		
		//asignacion para obtener las variables desde instancia principal por alojar los datos
		this.strUrl = strUrl;
		this.pExtParam = pExtParam;
		
		// The message pump, started here, connects the reader on its own thread.
		getPushMessagesThread().start();
		// Shown again after Guardar stopped the pump, the panel connects again.
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent e) {
				if (pushMessagesThread == null)
					getPushMessagesThread().start();
			}
			public void ancestorRemoved(AncestorEvent e) {}
			public void ancestorMoved(AncestorEvent e) {}
		});
		
	}

	private Box getLightsBox() {
		if (lightsBox == null) {
			lightsBox = Box.createVerticalBox();
			lightsBox.setName("Lights");
		}
		return lightsBox;
	}

	private Box getCapabilitiesBox() {
		if (capabilitiesBox == null) {
			capabilitiesBox = Box.createVerticalBox();
			capabilitiesBox.setName("Capabilities");
		}
		return capabilitiesBox;
	}

	private Box getAuthenticityBox() {
		if (authenticityBox == null) {
			authenticityBox = Box.createVerticalBox();
			authenticityBox.setName("Authenticity");
		}
		return authenticityBox;
	}

	private Box getVideoModesBox() {
		if (videoModesBox == null) {
			videoModesBox = Box.createVerticalBox();
			videoModesBox.setName("Video modes");
		}
		return videoModesBox;
	}

	private Box getRfidGroupsBox() {
		if (rfidGroupsBox == null) {
			rfidGroupsBox = Box.createVerticalBox();
			rfidGroupsBox.setName("RFID groups");
		}
		return rfidGroupsBox;
	}

	/**
	 * Column 0 holds the three buttons and the option check boxes in rows 0 to 8. Column 1 stacks
	 * the lights box over the video-mode box. Columns 2 to 4 hold capabilities, authenticity and
	 * RFID groups over rows 0 to 5, with the glare check box under capabilities in row 6. The
	 * boxes start empty and are filled by connectReader.
	 */
	private JPanel getTopPanel() {
		if (topPanel == null) {
			topPanel = new JPanel();
			GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0};
			topPanel.setLayout(gridBagLayout);
			topPanel.add(getConnectButton(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getDisconnectButton(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getScanButton(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getLightsBox(), new GridBagConstraints(1, 0, 1, 3, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getVideoModesBox(), new GridBagConstraints(1, 3, 1, 3, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getCapabilitiesBox(), new GridBagConstraints(2, 0, 1, 6, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getAuthenticityBox(), new GridBagConstraints(3, 0, 1, 6, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getRfidGroupsBox(), new GridBagConstraints(4, 0, 1, 6, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 1), 0, 0));
			topPanel.add(getAutoScanCheckBox(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getDoLoggingCheckBox(), new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getSetVideoDetectionCheckBox(), new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getConnectRFIDCheckBox(), new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			GridBagConstraints gbc_btnAcreditar = new GridBagConstraints();
			gbc_btnAcreditar.gridheight = 2;
			gbc_btnAcreditar.gridwidth = 4;
			gbc_btnAcreditar.insets = new Insets(0, 0, 5, 0);
			gbc_btnAcreditar.fill = GridBagConstraints.BOTH;
			gbc_btnAcreditar.gridx = 1;
			gbc_btnAcreditar.gridy = 6;
			
			GridBagConstraints gbc_chckbxGlareCompensation = new GridBagConstraints();
			gbc_chckbxGlareCompensation.fill = GridBagConstraints.BOTH;
			gbc_chckbxGlareCompensation.anchor = GridBagConstraints.NORTH;
			gbc_chckbxGlareCompensation.insets = new Insets(0, 0, 5, 5);
			gbc_chckbxGlareCompensation.gridx = 2;
			gbc_chckbxGlareCompensation.gridy = 6;			
			
			topPanel.add(getChckbxGlareCompensation(), gbc_chckbxGlareCompensation);			
			topPanel.add(getManualRFIDCheckBox(), new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
			topPanel.add(getDoRFIDLoggingCheckBox(), new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 1, 5), 0, 0));
			
			GridBagConstraints general = new GridBagConstraints();
			general.fill = GridBagConstraints.BOTH;
			general.gridx = 4;
			general.gridy = 8;
		}
		return topPanel;
	}

	/**
	 * Returns the current pump or builds a new, unstarted one; callers start it at once. Its run
	 * method connects, loops while the reader stays connected and keepConnected is true, and then
	 * disconnects, even after a failed connect, so the buttons return to the Conectar state.
	 */
	private Thread getPushMessagesThread() {
		if (pushMessagesThread == null) {
			pushMessagesThread = new Thread("Regula Reader message pump") {
				public void run() {
					// The pump connects on its own thread, started by the constructor and by Connect.
					connectProcedure();
					// After a failed connect the reader field is null, so the loop is skipped and
					// the thread goes straight to disconnectProcedure.
					while (reader != null && reader.IsConnected()) {
						if (isInterrupted() || !keepConnected)
							break;
						try {
							// An interrupt during the sleep ends the loop just like a stop
							// request.
							sleep(5);
						} catch (Exception e) {
							break;
						}
						reader.PushMessages();
						// isNewDocument is set from the DocumentReady notification in
						// getReaderNotifyCallback; unchecking Autoscan takes effect on the next
						// pass without reconnecting.
						if (autoScanCheckBox.isSelected() && reader.IsDocumentReady() && reader.isNewDocument) {
							// Cleared before the scan thread starts, so the next pass 5 ms later
							// does not start a second scan for the same document.
							reader.isNewDocument = false;
							// The scan runs on its own thread so the pump keeps polling while it
							// works.
							new Thread("ScanThread") {
								public void run() {									
									Scan();
								}								
							}.start();
						}
					}
					// Clearing the field after disconnecting lets Conectar or ancestorAdded build
					// and start a fresh pump.
					disconnectProcedure();
					pushMessagesThread = null;
				}
			};
		}
		return pushMessagesThread;
	}

	private JButton getConnectButton() {
		if (connectButton == null) {
			connectButton = new JButton();
			connectButton.setText("Conectar");
			connectButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Starts the current pump or a new one. connectProcedure disables this button
					// as its first step, and a failed connect or disconnectProcedure enables it
					// again.
					getPushMessagesThread().start();
				}
			});
		}
		return connectButton;
	}

	private JButton getDisconnectButton() {
		if (disconnectButton == null) {
			disconnectButton = new JButton();
			disconnectButton.setText("Guardar");
			disconnectButton.setEnabled(false);
			disconnectButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hands the string from sendData to the ReaderDemo instance and hides that
					// window; sendData reads the str* fields, so it has to run before a later scan
					// resets them.
					ReaderDemo.instance().setDataFromScanner(sendData());					
					ReaderDemo.instance().setVisible(false);
					
					if (pushMessagesThread != null) {
						// An existing pump is asked to stop; it disconnects on its own thread, and
						// the panel reconnects when it is shown again.
						keepConnected = false;
					}
					
				}
			});
		}
		return disconnectButton;
	}

	private ReaderResultReceivingCallback getReaderResultReceivingCallback() {
		if (readerResultReceivingCallback == null) {
			readerResultReceivingCallback = new ReaderResultReceivingCallback() {
				public void callback(int type, int fileHandle, int status) {
					// Times are relative to processingBeginTime, and milliseconds are not
					// zero-padded, so a delta of 1050 ms prints as 1.50.
					long timeDelta = Calendar.getInstance().getTime().getTime() - processingBeginTime.getTime().getTime();
					long seconds = timeDelta / 1000;
					long milliseconds = timeDelta % 1000;
					appendToMessages(seconds + "." + milliseconds + " Reader result: ResultType = " + eRPRM_ResultType.ResultTypeToString(type) + " (" + type + ")");
				}
			};
		}
		return readerResultReceivingCallback;
	}

	private ReaderNotifyCallback getReaderNotifyCallback() {
		if (readerNotifyCallback == null) {
			readerNotifyCallback = new ReaderNotifyCallback() {
				public void callback(int type, int param) {
					long timeDelta = Calendar.getInstance().getTime().getTime() - processingBeginTime.getTime().getTime();
					long seconds = timeDelta / 1000;
					long milliseconds = timeDelta % 1000;
					if (type == eRPRM_NotificationCodes.RPRM_Notification_Error) {
						appendToMessages(seconds + "." + milliseconds + " Reader notification error: " + eRPRM_ErrorCodes.ErrorNumberToString(param));
					} else {
						appendToMessages(seconds + "." + milliseconds + " Reader notification: " + eRPRM_NotificationCodes
								.NotificationCodeToString(type) + " = " + String.valueOf(param));
					}
					if (type == eRPRM_NotificationCodes.RPRM_Notification_DocumentReady) { // new document state
						// Any non-zero param marks a new document for the pump's autoscan, and
						// zero clears the mark.
						reader.isNewDocument = (param != 0);
					}
					if (type == eRPRM_NotificationCodes.RPRM_Notification_DeviceDisconnected) { // connection lost
						// A live pump is told to stop, and the field is cleared either way, so the
						// next start builds a new thread.
						if (pushMessagesThread != null) {
							if (pushMessagesThread.isAlive()) {
								keepConnected = false;
							}
							pushMessagesThread = null;
						}
					}
				}
			};
		}
		return readerNotifyCallback;
	}

	private RFIDNotifyCallback getRFIDNotifyCallback() {
		if (rfidNotifyCallback == null) {
			rfidNotifyCallback = new RFIDNotifyCallback() {
				public void callback(int type, int param) {
					long timeDelta = Calendar.getInstance().getTime().getTime() - processingBeginTime.getTime().getTime();
					long seconds = timeDelta / 1000;
					long milliseconds = timeDelta % 1000;
					if (type == eRFID_NotificationCodes.RFID_Notification_Error) {
						appendToMessages(seconds + "." + milliseconds + " RFID notification error: " + eRFID_ErrorCodes
								.RFID_ErrorCodeToString(param));
					} else {
						appendToMessages(seconds + "." + milliseconds + " RFID notification: " + eRFID_NotificationCodes
								.RFID_NotificationCodeToString(type) + " = " + String.valueOf(param));
					}
				}
			};
		}
		return rfidNotifyCallback;
	}

	private ReaderWrapper getReader() {
		if (reader == null) {
			reader = new ReaderWrapper();
		}
		return reader;
	}

	/**
	 * Adds one check box for each authenticity bit set in mask, holding that same bit as its
	 * value, so getMarkedAuthenticity can OR the checked ones back into a mask. Only
	 * UV_Luminescence and IR_B900 pass true as the third argument. For example, a mask with only
	 * the UV_Luminescence and OVI bits set gives two boxes.
	 */
	private void fillAuthenticity(Box box, int mask) {
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_UV_Luminescence) > 0)
			box.add(new JIntCheckBox("UV_Luminescence", eRPRM_Authenticity.RPRM_Authenticity_UV_Luminescence, true));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_IR_B900) > 0)
			box.add(new JIntCheckBox("IR_B900", eRPRM_Authenticity.RPRM_Authenticity_IR_B900, true));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_Image_Pattern) > 0)
			box.add(new JIntCheckBox("Image_Pattern", eRPRM_Authenticity.RPRM_Authenticity_Image_Pattern));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_Axial_Protection) > 0)
			box.add(new JIntCheckBox("Axial_Protection", eRPRM_Authenticity.RPRM_Authenticity_Axial_Protection));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_UV_Fibers) > 0)
			box.add(new JIntCheckBox("UV_Fibers", eRPRM_Authenticity.RPRM_Authenticity_UV_Fibers));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_IR_Visibility) > 0)
			box.add(new JIntCheckBox("IR_Visibility", eRPRM_Authenticity.RPRM_Authenticity_IR_Visibility));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_OCRSecurityText) > 0)
			box.add(new JIntCheckBox("OCRSecurityText", eRPRM_Authenticity.RPRM_Authenticity_OCRSecurityText));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_IPI) > 0)
			box.add(new JIntCheckBox("IPI", eRPRM_Authenticity.RPRM_Authenticity_IPI));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_IR_Photo) > 0)
			box.add(new JIntCheckBox("IR_Photo", eRPRM_Authenticity.RPRM_Authenticity_IR_Photo));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_Photo_Embed_Type) > 0)
			box.add(new JIntCheckBox("Photo_Embed_Type", eRPRM_Authenticity.RPRM_Authenticity_Photo_Embed_Type));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_OVI) > 0)
			box.add(new JIntCheckBox("OVI", eRPRM_Authenticity.RPRM_Authenticity_OVI));
		if ((mask & eRPRM_Authenticity.RPRM_Authenticity_IR_Luminescence) > 0)
			box.add(new JIntCheckBox("IR_Luminescence", eRPRM_Authenticity.RPRM_Authenticity_IR_Luminescence));
	}

	/**
	 * Adds a check box for each capability bit set in mask, but stores the matching
	 * eRPRM_GetImage_Modes flag as its value, not the capability bit. getMarkedCapabilities
	 * therefore returns image-mode flags, which Scan passes to reader.Scan.
	 */
	private void fillCapabilities(Box box, int mask) {
		if ((mask & eRPRM_Capabilities.RPRM_Capabilities_Scan) > 0)
			box.add(new JIntCheckBox("Get images", eRPRM_GetImage_Modes.RPRM_GetImage_Modes_GetImages, true));
		if ((mask & eRPRM_Capabilities.RPRM_Capabilities_LocateDocument) > 0)
			box.add(new JIntCheckBox("Locate document", eRPRM_GetImage_Modes.RPRM_GetImage_Modes_LocateDocument, true));
		if ((mask & eRPRM_Capabilities.RPRM_Capabilities_MRZ_OCR) > 0)
			box.add(new JIntCheckBox("MRZ", eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_MRZ, true));
		if ((mask & eRPRM_Capabilities.RPRM_Capabilities_Visual_OCR) > 0)
			box.add(new JIntCheckBox("Visual OCR", eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_Visual_Text, true));
		if ((mask & eRPRM_Capabilities.RPRM_Capabilities_BarCodes) > 0)
			box.add(new JIntCheckBox("Barcodes", eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_BarCodes, true));
		if ((mask & eRPRM_Capabilities.RPRM_Capabilities_MRZ_TestQuality) > 0)
			box.add(new JIntCheckBox("MRZ quality", eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_TestMRZQuality, true));
		if ((mask & eRPRM_Capabilities.RPRM_Capabilities_Authenticity) > 0)
			box.add(new JIntCheckBox("Authenticity", eRPRM_GetImage_Modes.RPRM_GetImage_Modes_Authenticity, true));
		if ((mask & eRPRM_Capabilities.RPRM_Capabilities_DocumentType) > 0)
			box.add(new JIntCheckBox("Document type", eRPRM_GetImage_Modes.RPRM_GetImage_Modes_DocumentType, true));
		if ((mask & eRPRM_Capabilities.RPRM_Capabilities_Visual_Graphics) > 0)
			box.add(new JIntCheckBox("Graphics", eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_Visual_Graphics, true));
	}

	/**
	 * One check box per reported light, in the order of lightsArray, each with the light type as
	 * its value; getMarkedLightsCollection reads them back in the same order.
	 */
	private void fillLights(Box box, int[] lightsArray) {
		for (int i = 0; i < lightsArray.length; i++) {
			box.add(new JIntCheckBox(eRPRM_Lights.LightTypeToString(lightsArray[i]), lightsArray[i], true));
		}
	}

	/**
	 * Only bit 0x00000002 is tested, so at most one radio button is added, and because mode is 0
	 * it starts selected. Its action command holds the number as the decimal text 2, which
	 * getMarkedVideoMode parses back. A mask of 0x6 gives that one button, and a mask of 0x1 gives
	 * none, so Scan then sets video mode 0.
	 */
	private void fillVideoModes(Box box, int videoMode) {
		// TODO: Multiple video modes simultaneously
		int mode = 0;
		ButtonGroup buttonGroup = new ButtonGroup();
		if ((videoMode & 0x00000002) > 0) {
			JRadioButton rb = new JRadioButton(eRPRM_VideoModes.VideoModesToString(0x00000002));
			if (mode == 0) {
				rb.setSelected(true);
			}
			rb.setActionCommand(Integer.toString(0x00000002));
			buttonGroup.add(rb);
			box.add(rb);
		}
	}

    /**
     * Adds the same 18 check boxes on each call, each with a distinct bit: 0x1 to 0x8000 for the
     * sixteen DG entries, then 0x10000 and 0x100000. All start checked, so getMarkedRfidDataGroups
     * returns 0x11FFFF until some are unchecked.
     */
    private void fillRfidDataGroups(Box box) {
		box.add(new JIntCheckBox("DG1 - MRZ", 0x00000001, true));
		box.add(new JIntCheckBox("DG2 - encoded face", 0x00000002, true));
		box.add(new JIntCheckBox("DG3 - encoded fingers", 0x00000004, true));
		box.add(new JIntCheckBox("DG4 - encoded eyes", 0x00000008, true));
		box.add(new JIntCheckBox("DG5 - displayed portrait", 0x00000010, true));
		box.add(new JIntCheckBox("DG6 - reserved", 0x00000020, true));
		box.add(new JIntCheckBox("DG7 - displayed signature or usual mark", 0x00000040, true));
		box.add(new JIntCheckBox("DG8 - data features", 0x00000080, true));
		box.add(new JIntCheckBox("DG9 - structure features", 0x00000100, true));
		box.add(new JIntCheckBox("DG10 - substance features", 0x00000200, true));
		box.add(new JIntCheckBox("DG11 - additional personal details", 0x00000400, true));
		box.add(new JIntCheckBox("DG12 - additional document details", 0x00000800, true));
		box.add(new JIntCheckBox("DG13 - optional details", 0x00001000, true));
		box.add(new JIntCheckBox("DG14 - EAC security info", 0x00002000, true));
		box.add(new JIntCheckBox("DG15 - active authentication public key info", 0x00004000, true));
		box.add(new JIntCheckBox("DG16 - person(s) to notify", 0x00008000, true));
		box.add(new JIntCheckBox("SOD", 0x00010000, true));
		box.add(new JIntCheckBox("USER - user-defined files", 0x00100000, true));
	}

	/**
	 * Returns 0 on success, or the failing init or connect code. On success it registers the
	 * shutdown hook, reads lights, capabilities, authenticity and video modes from the device, and
	 * fills the matching boxes. On failure the reader field ends up null, which makes the pump's
	 * loop exit at once.
	 */
	private int connectReader() {
		int result = eRPRM_ErrorCodes.RPRM_Error_NotInitialized;
		// The boxes are emptied so that each successful connect fills them once.
		lightsBox.removeAll();
		capabilitiesBox.removeAll();
		authenticityBox.removeAll();
		videoModesBox.removeAll();
		rfidGroupsBox.removeAll();
		keepConnected = true;

		// This local variable shadows the field, so setting it to null below affects only the
		// local copy; that is why the failure path clears this.reader explicitly.
		ReaderWrapper reader = getReader();
		if (reader != null) {
			result = reader.InitReader2(getReaderNotifyCallback(), getReaderResultReceivingCallback(), true, true);
			// Init and connect both treat 0 and 1 as success. A successful connect goes on as 0,
			// whatever rfidResult is.
			if (result == 0 || result == 1) {
				result = reader.ConnectReader();
				if (result != 0 && result != 1) {
					System.out.println("Reader: not connected");
					reader.DisconnectReader();
					reader = null;
				} else {
					System.out.println("Reader: connected successfully");
					result = 0;

					if (connectRFIDCheckBox.isSelected()) {

						int rfidResult = reader.ConnectRFID(getRFIDNotifyCallback(), doRFIDLoggingCheckBox.isSelected(),
								manualRFIDCheckBox.isSelected());
						// Only 1 and 2 count as an RFID connect; any other code is printed as an
						// RFID error.
						if (rfidResult == 1 || rfidResult == 2) {
							System.out.println("RFID: connected successfully");
						} else {
							System.out.println("RFID: not connected: " + eRFID_ErrorCodes.RFID_ErrorCodeToString(rfidResult));
						}
						result = 0;
					}
					// Scan sends this same command with 1 as the second argument just before
					// scanning.
					reader.ExecCommand(84, 0, 0);
					reader.ExecRfidStringCommand(eRFID_Commands.RFID_Command_Set_PassivePKD, "D:\\Operator\\Documents\\PKD\\");
					reader.ExecRfidStringCommand(eRFID_Commands.RFID_Command_Set_EAC_PKD, "D:\\Operator\\Documents\\PKD\\");
					
				}
			} else {
				System.out.println("Reader: not initialized");
				reader.DisconnectReader();
				reader = null;
			}

			if (result == 0) {
				// The hook is created and added only once, so repeated connects do not register
				// several hooks; at JVM exit it calls disconnect, which waits for the pump to
				// release the reader.
				if (shutdownHookThread == null) {
					shutdownHookThread = new Thread("Regula Reader shutdownhook") {
						public void run() {
							disconnect();
						}
					};
					Runtime.getRuntime().addShutdownHook(shutdownHookThread);
				}

				lights = reader.GetLights();
				fillLights(lightsBox, lights);

				capabilities = reader.GetCapabilities();
				fillCapabilities(capabilitiesBox, capabilities);

				authenticity = reader.GetAuthenticity();
				fillAuthenticity(authenticityBox, authenticity);

				videoModes = reader.GetVideoModes();
				fillVideoModes(videoModesBox, videoModes);
				
				// Because the selection copies isEnabled, the box ends up both disabled and
				// unchecked, so after each connect Scan's ExecCommand(80, ...) call gets 0 as its
				// second argument.
				chckbxGlareCompensation.setEnabled(false);
				chckbxGlareCompensation.setSelected(chckbxGlareCompensation.isEnabled()); 

				fillRfidDataGroups(rfidGroupsBox);
				
				appendToMessages("Connection done");
			} else {
				if (reader != null) {
					reader.DisconnectReader();
				}
				// On every failure path the wrapper has already been disconnected and the local
				// copy nulled; this clears the shared field that the pump and Scan check.
				this.reader = null;
				appendToMessages("Connection fail");
			}
		}
		return result;
	}

	/**
	 * Returns RPRM_Error_NotInitialized when there is no reader, and otherwise the wrapper's own
	 * disconnect result. Nulling the field is the signal that disconnect() waits for.
	 */
	private int disconnectReader() {
		int result = eRPRM_ErrorCodes.RPRM_Error_NotInitialized;
		if (reader != null) {
			result = reader.DisconnectReader();
			reader = null;
		}
		return result;
	}

	/**
	 * Runs on the pump thread. All three buttons are disabled while connecting. Afterwards a
	 * success enables Guardar and Scan, while a failure logs the error and enables only Conectar.
	 */
	private int connectProcedure() {
		processingBeginTime = Calendar.getInstance();
		connectButton.setEnabled(false);
		disconnectButton.setEnabled(false);
		scanButton.setEnabled(false);
		int result = connectReader();
		if (result == 0) {
			connectButton.setEnabled(false);
			disconnectButton.setEnabled(true);
			scanButton.setEnabled(true);
		} else {
			appendToMessages("Connection error: " + eRPRM_ErrorCodes.ErrorNumberToString(result));
			connectButton.setEnabled(true);
			disconnectButton.setEnabled(false);
			scanButton.setEnabled(false);
		}
		updateUI();
		return result;
	}

	/**
	 * Leaves Conectar enabled and Guardar and Scan disabled, whatever disconnectReader returned.
	 */
	private int disconnectProcedure() {
		int result = disconnectReader();
		connectButton.setEnabled(false);
		disconnectButton.setEnabled(false);
		scanButton.setEnabled(false);
		connectButton.setEnabled(true);
		disconnectButton.setEnabled(false);
		scanButton.setEnabled(false);
		updateUI();
		return result;
	}

	/**
	 * Called by the shutdown hook. Stops the pump through keepConnected, then polls every 10 ms
	 * for up to 2000 ms (at most 200 checks) until the pump's disconnectProcedure has nulled
	 * reader. It returns once that time is used up, even if the reader is still set.
	 */
	public void disconnect() {
		keepConnected = false;
		int shutdownHookThDelay = 2000;
		int shutdownHookThSleepInterval = 10;
		while (reader != null && shutdownHookThDelay > 0) {
			try {
				Thread.sleep(shutdownHookThSleepInterval);
				// The budget only shrinks after a full sleep, so an interrupted sleep is not
				// counted.
				shutdownHookThDelay -= shutdownHookThSleepInterval;
			} catch (InterruptedException ie) {
				// just finishing
			}
		}
	}

	/**
	 * Images with a graphic field type are named after that field, and type 0 falls back to the
	 * light type name. Each new tab is selected, so the last image added stays in front.
	 */
	public void addImage(ImageResult ir) {
		if (ir != null && ir.getImage() != null) {
			Image image = Toolkit.getDefaultToolkit().createImage(ir.getImage());
			String resultName = "";
			if (ir.getGraphicFieldType() != 0) {
				resultName = eGraphicFieldType.graphicFieldTypeToString(ir.getGraphicFieldType());
			} else {
				resultName = eRPRM_Lights.LightTypeToString(ir.getLightType());
			}
			imagesTabbedPane.addTab(resultName, new JImagePanel(image));
			imagesTabbedPane.setSelectedIndex(imagesTabbedPane.getTabCount() - 1);
		}
	}

	/**
	 * A null name or XML adds no tab, but the XML is still echoed to the log, as the word null
	 * when it is null.
	 */
	public void addXmlResult(String resultName, String stringValue) {
		if (resultName != null && stringValue != null) {
			JTextArea area = new JTextArea(stringValue);
			JScrollPane scrollPane = new JScrollPane(area);
			imagesTabbedPane.addTab(resultName, scrollPane);
		}
		outputTextArea.append("XML OBTENIDO: " + stringValue + "\n");
	}

	private JScrollPane getTextScrollPane() {
		if (textScrollPane == null) {
			textScrollPane = new JScrollPane(getOutputTextArea(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
		return textScrollPane;
	}

	private JTextArea getOutputTextArea() {
		if (outputTextArea == null) {
			outputTextArea = new JTextArea();
		}
		return outputTextArea;
	}

	/**
	 * Moving the scroll bar to its maximum keeps the newest line visible.
	 */
	private void appendToMessages(String text) {
		outputTextArea.append(text + "\n");
		textScrollPane.getVerticalScrollBar().setValue(textScrollPane.getVerticalScrollBar().getMaximum());
	}

	/**
	 * Casts every component to JIntCheckBox, which holds because fillLights is the only code
	 * adding to lightsBox. With three boxes and only the first and last checked, the result has
	 * those two values in box order; with none checked it is empty.
	 */
	private int[] getMarkedLightsCollection() {
		int[] arr = new int[] {};
		for (int i = 0; i < lightsBox.getComponentCount(); i++) {
			JIntCheckBox cb = (JIntCheckBox) lightsBox.getComponent(i);
			if (cb.isSelected()) {
				arr = appendIntToArray(arr, cb.getValue());
			}
		}
		return arr;
	}

	/**
	 * Copies into an array one element longer on each call; an empty input yields a one-element
	 * array.
	 */
	private int[] appendIntToArray(int[] array, int newInt) {
		int oldLen = array.length;
		int[] newArray = new int[oldLen + 1];
		for (int i = 0; i < oldLen; i++) {
			newArray[i] = array[i];
		}
		newArray[oldLen] = newInt;
		return newArray;
	}

	/**
	 * ORs the values of checked boxes, which are image-mode flags from fillCapabilities; with none
	 * checked the result is 0.
	 */
	private int getMarkedCapabilities() {
		int capabilities = 0x00000000;
		for (int i = 0; i < capabilitiesBox.getComponentCount(); i++) {
			JIntCheckBox cb = (JIntCheckBox) capabilitiesBox.getComponent(i);
			if (cb.isSelected()) {
				capabilities |= cb.getValue();
			}
		}
		return capabilities;
	}

	/**
	 * ORs the checked authenticity bits into the mask that Scan passes to SetAuthenticity.
	 */
	private int getMarkedAuthenticity() {
		int authenticity = 0x00000000;
		for (int i = 0; i < authenticityBox.getComponentCount(); i++) {
			JIntCheckBox cb = (JIntCheckBox) authenticityBox.getComponent(i);
			if (cb.isSelected()) {
				authenticity |= cb.getValue();
			}
		}
		return authenticity;
	}

	/**
	 * Returns the first selected radio button's action command as a number, or 0 when the box is
	 * empty or nothing is selected.
	 */
	private int getMarkedVideoMode() {
		int vm = 0x00000000;
		for (int i = 0; i < videoModesBox.getComponentCount(); i++) {
			JRadioButton rb = (JRadioButton) videoModesBox.getComponent(i);
			if (rb.isSelected()) {
				vm = Integer.parseInt(rb.getActionCommand());
				break;
			}
		}
		return vm;
	}

	/**
	 * Sums instead of OR-ing; because each box holds a distinct single bit, the sum equals the OR,
	 * so DG1 and DG2 checked give 1 + 2 = 3.
	 */
	private int getMarkedRfidDataGroups() {
		int dataGroups = 0x00000000;
		for (int i = 0; i < rfidGroupsBox.getComponentCount(); i++) {
			JIntCheckBox cb = (JIntCheckBox) rfidGroupsBox.getComponent(i);
			if (cb.isSelected()) {
				dataGroups += cb.getValue();
			}
		}
		return dataGroups;
	}
	
	/**
	 * Runs Scan on the event thread and logs its return value, which is the reader's last error,
	 * or RPRM_Error_Failed when no scan could start.
	 */
	private JButton getScanButton() {
		if (scanButton == null) {
			scanButton = new JButton();
			scanButton.setText("Scan");
			scanButton.setEnabled(false);
			scanButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int intStats = 0;
					intStats = Scan();
					outputTextArea.append("Valor que regresa SCAN:" + intStats + "\n");
				}
			});
		}
		return scanButton;
	}

	/**
	 * Logs every result and also adds a tab for each image result; a null array does nothing.
	 */
	private void printResultsContainer(ScanResult[] c) {
		if (c != null) {
			for (int i = 0; i < c.length; i++) {
				appendToMessages(c[i].toString());
				if (c[i].getType() == ScanResult.SCAN_RESULT_TYPE_IMAGE) {
					addImage((ImageResult) c[i]);
				}
			}
			jSplitPane.updateUI();
		}
	}

	/**
	 * Reads every XML result of type rt through the reader field and adds a tab for each. For type
	 * 17 only, it also parses the XML into the str* fields. A count of 0 does nothing.
	 */
	private void GetAndOutputVisualXmlResult(ReaderWrapper r, int rt) {
		int cnt = reader.ResultCount(rt);
		for (int i = 0; i < cnt; i++) {
			XmlResult xr = reader.GetXmlResult(rt, i);
			if (xr != null) {
				outputTextArea.append("TIPO DE LECTOR:" + rt + "\n");
				addXmlResult(eRPRM_ResultType.ResultTypeToString(xr.type), xr.XML);
				
				// obtener los datos de la cadena para almacenarlos
				if(rt == 17) ExtractDataFromXML(xr.XML);
			}
		}
	}
	
	/**
	 * Extracts the personal data with plain string searches, not an XML parser. The branch follows
	 * the document type that Scan stored, and a type naming neither Voting Card nor Passport
	 * parses nothing. Each value is cut at a fixed character offset after its label, up to the
	 * next </Buf_Text>, so the offsets depend on the exact text between label and value. A missing
	 * label makes substring throw, the catch logs it, and fields set before that point keep their
	 * values.
	 */
	private void ExtractDataFromXML(String strXML){
		
		try{

			//obtenemos los datos del xml obtenido del OCR
						
			outputTextArea.append("strXML OBTENIDO:-" + strXML + "-\n");
			String strAux = "";
			// Each search runs in the text left after the previous label, so Voter Key, Surname
			// And Given Names and Address must appear in that order.
			if(strDocumentType.contains("Voting Card")){
				// CURP is optional. When Personal # is found, strXML is cut to start there, so
				// Voter Key must come after it; a label at index 0 is treated as missing.
				if(strXML.indexOf("Personal #")> 0){					//CURP
					strXML = strXML.substring(strXML.indexOf("Personal #"));
					strCurp = strXML.substring(32, strXML.indexOf("</Buf_Text>"));
					// RFC is the first 10 characters of the CURP; a shorter CURP throws and lands
					// in the catch.
					strRfc  = strCurp.substring(0, 10);
				}				
				strAux = strXML.substring(strXML.indexOf("Voter Key"));
				// Always takes exactly six characters, at offsets 37 to 42 after Voter Key.
				strBornDate = strAux.substring(37, 43);	//FECHA
				strAux = strAux.substring(strAux.indexOf("Surname And Given Names"));
				String strNames = strAux.substring(45, strAux.indexOf("</Buf_Text>"));
				// The combined name field is split at its last ^: the part before it becomes the
				// surname, with ^ turned into spaces, and the part after it the given name; see
				// CleanChar.
				strSurname = CleanChar(strNames, 0);	//APELLIDOS			
				strName    = CleanChar(strNames, 1);	//NOMBRE				

				strAux = strAux.substring(strAux.indexOf("Address"));	//DIRECCION
				strDir = strAux.substring(29, strAux.indexOf("</Buf_Text>"));				
				
			}
			else if(strDocumentType.contains("Passport")){
				
				// Passport labels are searched in the order Given names, Date of birth, Surname,
				// Document #, each one after the previous.
				strAux = strXML.substring(strXML.indexOf("Given names"));
				strName = strAux.substring(33, strAux.indexOf("</Buf_Text>"));			//NOMBRE
				strAux  = strAux.substring(strAux.indexOf("Date of birth"));				//FECHA				
				strBornDate = strAux.substring(35, strAux.indexOf("</Buf_Text>"));
				strAux  = strAux.substring(strAux.indexOf("Surname"));			//APELLIDOS
				strSurname = strAux.substring(29, strAux.indexOf("</Buf_Text>"));
				strAux  = strAux.substring(strAux.indexOf("Document #"));				//ID
				strNumId = strAux.substring(32, strAux.indexOf("</Buf_Text>"));
				
			}
			
			// Built only for the log text; strDir is not part of it.
			String strEnvio = "ok:true,";
			strEnvio += "tipo: " + strDocumentType + ",";
			strEnvio += "id: " + strNumId + ",";
			strEnvio += "nombre: " + strName + ",";
			strEnvio += "apellidos: " + strSurname + ",";
			strEnvio += "curp: " + strCurp + ",";
			strEnvio += "rfc: " + strRfc + ",";
			strEnvio += "fecha: " + strBornDate;
			
			outputTextArea.append("DATOS OBTENIDOS::" + strEnvio + "\n");	
			
		}catch(Exception ex){
			appendToMessages("Ocurrio un error, no se pudo obtener el xml del OCR de los datos!");			
			ex.printStackTrace();		
		}
							
	}
	
	/**
	 * Mode 0 returns the text before the last ^ with every ^ replaced by a space, and mode 1 the
	 * text after it. Mode 3 replaces * and mode 4 replaces ^ with spaces. Any other mode, such as
	 * the 2 used by the senders, returns the input unchanged. For example, PEREZ^LOPEZ^JUAN gives
	 * PEREZ LOPEZ in mode 0 and JUAN in mode 1.
	 */
	private String CleanChar(String strDatoObtenido, int intTipoEnvio){
		//limpiando los caracteres ^ que vienen en el xml
				//1.- apellidos = subtring(0,lassIndexOf(^)) - clean char
				//2.- nombre    = substring(lassIndexOf(^)) - clean char
			//limpiando los caracteres ^ que vienen en la direccion
		String strRes = strDatoObtenido;
		
		// With no ^ this is -1, so mode 0 throws StringIndexOutOfBoundsException and mode 1
		// returns the whole string. A null input throws NullPointerException here in every mode.
		int intCharPst = strDatoObtenido.lastIndexOf('^');
		
		if(intTipoEnvio == 0){
			strRes = strDatoObtenido.substring(0, intCharPst);
			strRes = strRes.replace('^', ' ');
		}else if(intTipoEnvio == 1){
			strRes = strDatoObtenido.substring(intCharPst + 1);
		}
		else if(intTipoEnvio == 3)			//limpiando el caracter * que viene en el ID
		{
			strRes = strDatoObtenido.replace('*', ' ');	
		}	
		else if(intTipoEnvio == 4)
			strRes = strDatoObtenido.replace('^', ' ');
			
		return strRes;
	}
	
	/**
	 * Returns RPRM_Error_Failed when the reader is missing, disconnected or busy, and otherwise
	 * the reader's last error after the scan. It runs either from the button on the event thread
	 * or from the pump's ScanThread. The Scan button is disabled meanwhile and enabled again at
	 * the end, whether or not a scan ran.
	 */
	private int Scan() {		
		processingBeginTime = Calendar.getInstance();
		scanButton.setEnabled(false);
		int res = eRPRM_ErrorCodes.RPRM_Error_Failed;

		// Tabs are removed from the last index down, so each index stays valid while removing.
		for (int i = imagesTabbedPane.getTabCount(); i > 0; i--) {
			imagesTabbedPane.removeTabAt(i - 1);
		}
		outputTextArea.setText("");

		if (reader != null && reader.IsConnected() && !reader.IsBusy()) {
						
			reader.SetLights(lights);
			// The full light list from connect is sent first, then the checked subset.
			reader.SetLights(getMarkedLightsCollection());
			reader.SetAuthenticity(getMarkedAuthenticity());
			reader.SetVideoMode(getMarkedVideoMode());
			
			reader.ExecCommand(80, 
					   (chckbxGlareCompensation.isSelected() ? 1 : 0) , 0);
			
			// connectReader sent this command with 0 as the second argument; here it gets 1.
			reader.ExecCommand(84, 1, 0);
						
			// The returned document type is stored for ExtractDataFromXML. Only side B of a voting
			// card adds to the fields of side A; any other document empties them first, so nothing
			// of an earlier document remains when a parse fails.
			strDocumentType = reader.Scan(getMarkedCapabilities(), getMarkedRfidDataGroups());
			if (strDocumentType == null || !strDocumentType.contains("Voting Card")
					|| !strDocumentType.contains("Side B")) {
				strNumId = strName = strSurname = strCurp = strRfc = strBornDate = strDir = "";
			}
			appendToMessages("Document type: " + strDocumentType);
			// All result kinds are merged into one array for printResultsContainer, in the order
			// text, authenticity, images, graphics, raw RFID.
			ScanResult[] results = new ScanResult[] {};
			results = ScanResult.addToResultsArray(results, reader.GetTextResults());
			results = ScanResult.addToResultsArray(results, reader.GetAuthenticityResults());
			results = ScanResult.addToResultsArray(results, reader.GetImageResults());
			results = ScanResult.addToResultsArray(results, reader.GetGraphicResults());
			results = ScanResult.addToResultsArray(results, reader.GetRfidRawResults());
			printResultsContainer(results);
			res = reader.GetLastError();

		}

		long timeDelta = Calendar.getInstance().getTime().getTime() - processingBeginTime.getTime().getTime();
		long seconds = timeDelta / 1000;
		long milliseconds = timeDelta % 1000;
		appendToMessages(seconds + "." + milliseconds + " Scanning finished");
		scanButton.setEnabled(true);
		
		// XML results are pulled after the button is enabled again, in the fixed type order 15, 9,
		// 5, 3, 17, 6, 20, each adding its own tabs; only type 17 feeds ExtractDataFromXML.
		GetAndOutputVisualXmlResult(reader, 15);
		GetAndOutputVisualXmlResult(reader, 9);
		GetAndOutputVisualXmlResult(reader, 5);
		GetAndOutputVisualXmlResult(reader, 3);
		GetAndOutputVisualXmlResult(reader, 17);
		GetAndOutputVisualXmlResult(reader, 6);
		GetAndOutputVisualXmlResult(reader, 20);
		
		// Each of the four RFID XML kinds gets a tab only when the reader returns one.
		XmlResult xmlRfidBinary = reader.GetRFIDXmlResult(eRFID_ResultType.RFID_ResultType_RFID_BinaryData);
		if (xmlRfidBinary != null) {
			addXmlResult(eRFID_ResultType.ToString(xmlRfidBinary.type), xmlRfidBinary.XML);
		}
		XmlResult xmlRfidText = reader.GetRFIDXmlResult(eRFID_ResultType.RFID_ResultType_RFID_TextData);
		if (xmlRfidText != null) {
			addXmlResult(eRFID_ResultType.ToString(xmlRfidText.type), xmlRfidText.XML);
		}
		XmlResult xmlRfidRaw = reader.GetRFIDXmlResult(eRFID_ResultType.RFID_ResultType_RFID_RawData);
		if (xmlRfidRaw != null) {
			addXmlResult(eRFID_ResultType.ToString(xmlRfidRaw.type), xmlRfidRaw.XML);
		}

		XmlResult xmlRfidImage = reader.GetRFIDXmlResult(eRFID_ResultType.RFID_ResultType_RFID_ImageData);
		if (xmlRfidImage != null) {
			addXmlResult(eRFID_ResultType.ToString(xmlRfidImage.type), xmlRfidImage.XML);
		}

		return res;
		
		
	}

	/**
	 * The log sits on the left and the result tabs on the right, with the divider 300 pixels from
	 * the left.
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getTextScrollPane(), getImagesTabbedPane());
			jSplitPane.setDividerLocation(300);
		}
		return jSplitPane;
	}

	private JCheckBox getAutoScanCheckBox() {
		if (autoScanCheckBox == null) {
			autoScanCheckBox = new JCheckBox("Autoscan", true);
		}
		return autoScanCheckBox;
	}

	/**
	 * The three RFID check boxes are read only by connectReader, so changing them takes effect at
	 * the next connect.
	 */
	private JCheckBox getManualRFIDCheckBox() {
		if (manualRFIDCheckBox == null) {
			manualRFIDCheckBox = new JCheckBox("Manual RFID", true);
		}
		return manualRFIDCheckBox;
	}

		private JCheckBox getConnectRFIDCheckBox() {
		if (connectRFIDCheckBox == null) {
			connectRFIDCheckBox = new JCheckBox("Connect RFID", true);
		}
		return connectRFIDCheckBox;
	}
	
	private JCheckBox getDoRFIDLoggingCheckBox() {
		if (doRFIDLoggingCheckBox == null) {
			doRFIDLoggingCheckBox = new JCheckBox("RFID log", true);
		}
		return doRFIDLoggingCheckBox;
	}

	private JCheckBox getDoLoggingCheckBox() {
		if (doLoggingCheckBox == null) {
			doLoggingCheckBox = new JCheckBox("Reader log", true);
		}
		return doLoggingCheckBox;
	}

	private JCheckBox getSetVideoDetectionCheckBox() {
		if (setVideoDetectionCheckBox == null) {
			setVideoDetectionCheckBox = new JCheckBox("VideoDetection", true);
		}
		return setVideoDetectionCheckBox;
	}

	private JTabbedPane getImagesTabbedPane() {
		if (imagesTabbedPane == null) {
			imagesTabbedPane = new JTabbedPane();
		}
		return imagesTabbedPane;
	}
	
	/**
	 * Created enabled and unchecked; connectReader disables and unchecks it on each successful
	 * connect.
	 */
	private JCheckBox getChckbxGlareCompensation() {
		if (chckbxGlareCompensation == null) {
			chckbxGlareCompensation = new JCheckBox("Glare Compensation");
		}
		return chckbxGlareCompensation;
	}
	
	//envio de los datos y las imagenes escaneadas al servidor
		public void sendFiles(){
			// Posts the document data first through senderData, then each image and graphic result
			// as a separate multipart upload. Every request goes to strUrl with ;jsessionid= and
			// the idsesion value from pExtParam appended.
			appendToMessages("Se procede a guardar imagenes escaneadas.");
			try{
				appendToMessages("Guardando en Ruta: " + strUrl);
				senderData(strUrl + ";jsessionid=" + (String)pExtParam.get("idsesion"));
				
				// Both lists are checked; if either is null or empty, no image is uploaded and
				// only the data has been sent.
				if(reader != null && reader.GetImageResults() != null && reader.GetImageResults().length > 0 && reader.GetGraphicResults() != null && reader.GetGraphicResults().length > 0){
						
						appendToMessages("Guardando imagenes en el sistema...");		
						String resultName = "";
						
						
						ImageResult[] resImages = reader.GetImageResults();				
						for(int x=0; x < resImages.length; x++){
							if (resImages[x].getGraphicFieldType() != 0) {
								resultName = eGraphicFieldType.graphicFieldTypeToString(resImages[x].getGraphicFieldType());
							} else {
								resultName = eRPRM_Lights.LightTypeToString(resImages[x].getLightType());
							}
														
							byte[] abFile = resImages[x].getImage();
							// The file name is the field or light name plus .jpg, so two results
							// with the same name are uploaded under the same file name.
							sender(strUrl + ";jsessionid=" + (String)pExtParam.get("idsesion") ,"attachment" ,resultName + ".jpg" ,abFile);
						}	
						
						ImageResult[] resImages2 = reader.GetGraphicResults();				
						for(int x=0; x < resImages2.length; x++){
							if (resImages2[x].getGraphicFieldType() != 0) {
								resultName = eGraphicFieldType.graphicFieldTypeToString(resImages2[x].getGraphicFieldType());
							} else {
								resultName = eRPRM_Lights.LightTypeToString(resImages2[x].getLightType());
							}
														
							byte[] abFile = resImages2[x].getImage();
							sender(strUrl + ";jsessionid=" + (String)pExtParam.get("idsesion") ,"attachment" ,resultName + ".jpg" ,abFile);
						}	
					}
					else
					{
						appendToMessages("No hay imagenes para guardar.");
					}
			}catch(Exception ex){
				appendToMessages("Ocurrio un error, no se pudieron guardar las imagenes y los datos obtenidos!");			
				ex.printStackTrace();		
			}			
		}
		
		
		/**
		 * Sends one multipart/form-data POST: a file part carrying abFile, then one plain part per
		 * pExtParam entry, then the closing boundary. Network errors and error status codes are
		 * caught and logged here, so the declared IOException never reaches the caller, and
		 * sendFiles goes on with the next file.
		 */
		public void sender(String serverUrl, String widgetName, String fileName, byte[] abFile) throws IOException
		{
			appendToMessages("entrando a sender");
			common.IMessagePane logPane = null;
			OutputStream connOutStream = null;
			DataOutputStream dataOutStream = null;

			try {
				// Chunks are at most 10240 bytes, so a 25000-byte image is written as 10240, 10240
				// and 4520 bytes, after which read yields no more bytes and the loop ends.
				int maxBufferSize = 1024 * 10;
				String lineEnd = "\r\n";
				String twoHyphens = "--";
				String boundary = "*****";

				HttpURLConnection conn = null;
				ByteArrayInputStream bis = null;

				URL url = new URL(serverUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");

				// Content-type header
				conn.setRequestProperty("Connection", "Keep-Alive");
				// The same boundary opens each part as -- plus the boundary, and ends the body as
				// -- boundary --.
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

				connOutStream = conn.getOutputStream();
				dataOutStream = new DataOutputStream(connOutStream);

				dataOutStream.writeBytes(twoHyphens + boundary + lineEnd);
				// The tarea value from pExtParam goes into the file part's Content-Disposition
				// together with the field and file names.
				dataOutStream.writeBytes("Content-Disposition: form-data; task=\"" + (String)pExtParam.get("tarea") + "\"; name=\"" + widgetName + "\"; filename=\"" + fileName + "\"" + lineEnd);
				dataOutStream.writeBytes(lineEnd);

				bis = new ByteArrayInputStream(abFile);

				int bufferLength = Math.min(bis.available(), maxBufferSize);

				// abFile is both the stream's source and the read buffer, so each chunk is copied
				// to the front of the array before being written. The bytes sent are the image in
				// order, but afterwards the front of the array holds the last chunk, so callers
				// should not reuse it.
				int actualBytes = bis.read(abFile, 0, bufferLength);// Se lee el primer bloque

				// Mientras haya informacion para enviar se continua transfiriendola
				while (actualBytes > 0) {
					dataOutStream.write(abFile, 0, bufferLength);

					bufferLength = Math.min(bis.available(), maxBufferSize);
					actualBytes = bis.read(abFile, 0, bufferLength);
				}

				dataOutStream.writeBytes(lineEnd);

				// Para enviar parametros extra
				if (pExtParam != null) {
					// Every entry of pExtParam, including idsesion and tarea, is sent as its own
					// form field, in the Hashtable's unspecified key order.
					Enumeration params = pExtParam.keys();
					String key, value;
					while (params.hasMoreElements()) {
						key = (String)params.nextElement();
						value = pExtParam.getProperty(key);

						dataOutStream.writeBytes(twoHyphens + boundary + lineEnd);
						dataOutStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\";" + lineEnd + lineEnd + value + lineEnd);
					}
				}

				// Se termina el envio de la informacion
				dataOutStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

				// Cerramos el stream
				dataOutStream.flush();
				dataOutStream.close();

				// getResponseCode completes the request; a status of 400 or above becomes an
				// IOException that the handler below logs.
				int serverResponseCode = conn.getResponseCode();

				if (serverResponseCode >= 400) {
					throw new IOException("Sending failed. Server response: " + serverResponseCode + " " + conn.getResponseMessage());
				}

			}
			catch (MalformedURLException e) {
				appendToMessages("Error Sending MalformedURLException: " +e.getMessage());
			} catch (IOException e) {
				appendToMessages("Error Sending IOException: " +e.getMessage());
			} catch (Exception e) {
				appendToMessages("Error Sending Exception: " +e.getMessage());
				e.printStackTrace();
			}

		}
		
		/**
		 * Sends the parsed fields as URL query parameters on a POST whose body is a minimal
		 * multipart block, with no Content-Type header set. The pExtParam values go in unencoded,
		 * while each document field is URL-encoded as UTF-8, so PEREZ LOPEZ is sent as
		 * PEREZ+LOPEZ. Failures are logged, never thrown.
		 */
		public void senderData(String serverUrl)
		{
			appendToMessages("entrando a senderData");
			common.IMessagePane logPane = null;
			OutputStream connOutStream = null;
			DataOutputStream dataOutStream = null;

			try {
				String lineEnd = "\r\n";
				String twoHyphens = "--";
				String boundary = "*****";

				HttpURLConnection conn = null;

				// los datos leidos del documento se codifican para la consulta
				URL url = new URL(serverUrl + "?task=" + pExtParam.get("tarea") + "&sub=" + pExtParam.get("sub") + "&iddoc=" + pExtParam.get("t136c002") + "&tipo=" + URLEncoder.encode(CleanChar(strDocumentType, 2), "UTF-8") + "&id=" + URLEncoder.encode(CleanChar(strNumId,3), "UTF-8") + "&nombre=" + URLEncoder.encode(CleanChar(strName,2), "UTF-8")  + "&apellidos=" + URLEncoder.encode(CleanChar(strSurname,2), "UTF-8")  + "&curp=" + URLEncoder.encode(strCurp, "UTF-8") + "&rfc=" + URLEncoder.encode(strRfc, "UTF-8") + "&fecha=" + URLEncoder.encode(CleanChar(strBornDate,2), "UTF-8") + "&direccion=" + URLEncoder.encode(CleanChar(strDir,4), "UTF-8"));
				// In the URL above, mode 2 leaves type, name, surname and date as they are, mode 3
				// turns * in the id into spaces, and mode 4 turns ^ in the address into spaces;
				// curp and rfc are encoded without cleaning. A null document type throws in
				// CleanChar and is logged by the last handler.
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Connection", "Keep-Alive");

				connOutStream = conn.getOutputStream();
				dataOutStream = new DataOutputStream(connOutStream);

				dataOutStream.writeBytes(twoHyphens + boundary + lineEnd);
				dataOutStream.writeBytes("Content-Disposition: form-data;");
				dataOutStream.writeBytes(lineEnd);

				// Se termina el envio de la informacion
				dataOutStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

				// Cerramos el stream
				dataOutStream.flush();
				dataOutStream.close();

				int serverResponseCode = conn.getResponseCode();

				// A status of 400 or above becomes an IOException, which the handler just below
				// catches and logs.
				if (serverResponseCode >= 400) {
					throw new IOException("Sending data failed. Server response: " + serverResponseCode + " " + conn.getResponseMessage());
				}

			}
			catch (MalformedURLException e) {
				appendToMessages("Error Sending data MalformedURLException: " +e.getMessage());
			} catch (IOException e) {
				appendToMessages("Error Sending data IOException: " +e.getMessage());
			} catch (Exception e) {
				appendToMessages("Error Sending data Exception: " +e.getMessage());
				e.printStackTrace();
			}

		}	
		
		/**
		 * Returns the fields as an object-style string with unquoted keys and single-quoted values
		 * inserted as they are, of the form {ok:true,tipo:'...',id:'...',...}; rfc and direccion
		 * are not included. Called by Guardar.
		 */
		public String sendData()
		{
			appendToMessages("entrando a senderData");
			String strJSONDatos = "";
			try {
				strJSONDatos += "{ok:true,";
				strJSONDatos += "tipo:'" + CleanChar(strDocumentType, 2) + "',";
				strJSONDatos += "id:'" + CleanChar(strNumId,3) + "',";
				strJSONDatos += "nombre:'" + CleanChar(strName,2)   + "',";
				strJSONDatos += "apellidos:'" + CleanChar(strSurname,2) + "',";
				strJSONDatos += "curp:'" + strCurp  + "',";
				strJSONDatos += "fecha:'" + CleanChar(strBornDate,2) + "'}";
				System.out.println(strJSONDatos);
			}
			catch (Exception e) {
				appendToMessages("Error Sending data Exception: " +e.getMessage());
				e.printStackTrace();
				// Any exception, such as a null document type reaching CleanChar, yields an empty
				// string rather than a partly built one.
				strJSONDatos = "";
			}
				return strJSONDatos;
		}	
}
