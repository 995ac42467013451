/*
 * Swing panel that drives a document reader through ReaderWrapper: it connects, scans, shows image
 * and XML results in tabs, parses identity fields out of the XML text, and hands the collected
 * data on, either as an object-literal string to ReaderDemo or over HTTP multipart. Construction
 * connects at once, and the Connect button starts a pump thread that reconnects and then polls the
 * reader every 5 ms. When a document is ready, the pump thread or the notify callback runs Scan.
 * Scan keeps the previous fields and portrait only when the new document is side B of a Voting
 * Card, so side A and side B combine in the shared fields, alIMgRst and iValidate. sendData reads
 * that shared state and then resets the view, while the shared keepConnected flag tells the pump
 * loop when to stop.
 */
package com.ralnevio.test;

import com.ralnevio.reader.ImageResult;
import com.ralnevio.reader.ReaderNotifyCallback;
import com.ralnevio.reader.ReaderResultReceivingCallback;
import com.ralnevio.reader.ReaderWrapper;
import com.ralnevio.reader.ScanResult;
import com.ralnevio.reader.XmlResult;
import com.ralnevio.reader.eGraphicFieldType;
import com.ralnevio.reader.eRPRM_Authenticity;
import com.ralnevio.reader.eRPRM_Capabilities;
import com.ralnevio.reader.eRPRM_ErrorCodes;
import com.ralnevio.reader.eRPRM_GetImage_Modes;
import com.ralnevio.reader.eRPRM_Lights;
import com.ralnevio.reader.eRPRM_NotificationCodes;
import com.ralnevio.reader.eRPRM_ResultType;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.apache.commons.codec.binary.Base64;

/**
 * One reader session lives in instance fields: the wrapper, the masks read at connect time, the
 * parsed identity fields and the current images. These are touched by the event thread, the pump
 * thread, scan threads and the reader callbacks.
 */
public class ReaderPanelMin extends JPanel {

    private static final long serialVersionUID = 1L;

    private JPanel topPanel = null;

    private JButton connectButton = null;

    private JButton disconnectButton = null;

    /**
     * Created once on first use and passed to InitReader2 on every connect, as is the notify
     * callback below.
     */
    private ReaderResultReceivingCallback readerResultReceivingCallback = null;

    private ReaderNotifyCallback readerNotifyCallback = null;

    /**
     * Null whenever no session is open. connectReader sets it and clears it on failure, and
     * disconnectReader clears it, which is the change disconnect() polls for.
     */
    private ReaderWrapper reader = null;

    private JTextArea outputTextArea = null;

    private JScrollPane textScrollPane = null;

    /**
     * Light set returned by GetLights at connect and handed back unchanged to SetLights before
     * each scan.
     */
    private int[] lights = null;

    private int capabilities = 0;

    private int authenticity = 0;

    private int videoModes = 0;

    private JButton scanButton = null;

    /**
     * One slot per capability bit tested in fillCapabilities2. A slot holds the matching get-image
     * mode value or stays 0, and getMarkedCapabilities2 ORs all nine into the Scan mask.
     */
    private int[] icapabilities = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Twelve slots that fillAuthenticity2 fills with the supported authenticity bits;
     * getMarkedAuthenticity2 ORs them for SetAuthenticity.
     */
    private int[] iauthenticity = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Video mode picked by fillVideoModes2: 2, 1, or 0 while neither bit has been seen.
     */
    private int imarkedvideo = 0;

    /**
     * Eighteen ones that getMarkedRfidDataGroups2 adds up, so Scan receives 18 as its second
     * argument unless these entries change.
     */
    private int[] irfid = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1 };

    private JSplitPane jSplitPane = null;

    /**
     * Start of the current connect or scan. The callbacks and Scan subtract it from the current
     * time to prefix log lines with elapsed seconds.
     */
    private Calendar processingBeginTime = null;

    /**
     * Set by getPushMessagesThread and reset to null when its run ends or the device reports a
     * disconnect. The next Connect click then builds a new Thread, because a Thread object cannot
     * be started twice.
     */
    private Thread pushMessagesThread = null;

    /**
     * Loop condition of the pump thread. connectReader sets it true; the Guardar button,
     * disconnect() and the device-disconnected notification set it false, so the pump leaves its
     * loop and runs disconnectProcedure.
     */
    private boolean keepConnected = true;

    private JTabbedPane imagesTabbedPane = null;

    /**
     * Registered with the runtime at most once, on the first successful connect of this panel.
     */
    private Thread shutdownHookThread = null;

    /**
     * Base address for the uploads; sendFiles appends ;jsessionid= and the idsesion property to
     * it.
     */
    String strUrl;
    /**
     * Context properties: idsesion, tarea, sub and t136c002 are read by name, and sender also
     * writes every entry as its own form field.
     */
    Properties pExtParam;
    /**
     * Document type string returned by reader.Scan. It decides how ExtractDataFromXML parses and
     * whether the previous fields survive, and sendData shortens it to Voting Card or Passport.
     */
    private String strDocumentType = "";
    /**
     * Identity fields filled by ExtractDataFromXML. They survive a scan only when the new document
     * is side B of a Voting Card, so values from both sides combine.
     */
    private String strNumId = "";
    private String strName = "";
    private String strSurname = "";
    private String strCurp = "";
    private String strRfc = "";
    private String strBornDate = "";
    private String strDir = "";
    /**
     * Product of the digits ExtracteAuthenticity reads from each Result element. It starts at 1,
     * stays 0 once any digit is 0, and is reset to 1 by Scan, sendData and the Guardar button.
     */
    private int iValidate = 1;

    // alIMgRst sirve para guardar los IMAGE RESULT del SCAN y ponerlos
    // dinamicamente en los tabs.
    private ArrayList<ImageResult> alIMgRst;

    /**
     * Builds the panel and tries to connect right away; the Connect button remains as the way to
     * retry through the pump thread.
     */
    public ReaderPanelMin(String url, Properties pContextParam) {
        super();
        initialize(url, pContextParam);
    }

    /**
     * This method initializes this
     */
    private void initialize(String url, Properties pContextParam) {
        this.setSize(400, 300);
        this.setLayout(new BorderLayout());
        // The top panel has to be added before connectProcedure runs, because that method enables
        // and disables the three buttons through their fields and they would still be null
        // otherwise.
        this.add(getTopPanel(), BorderLayout.NORTH);
        this.add(getJSplitPane(), BorderLayout.CENTER);
        strUrl = url;
        pExtParam = pContextParam;
        // Connects synchronously during construction; the loop that calls PushMessages starts only
        // from the Connect button.
        connectProcedure();
    }

    private JPanel getTopPanel() {
        if (topPanel == null) {
            topPanel = new JPanel();
            GridBagLayout gbl = new GridBagLayout();
            // GridBagLayout applies these override weights only where they exceed the weights from
            // the constraints, so zeros leave the buttons' 1.0 weights in force.
            gbl.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                    0.0, 0.0 };
            gbl.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0 };
            topPanel.setLayout(gbl);
            // The buttons stack in column 0, rows 0 to 2, each filling its whole cell.
            topPanel.add(getConnectButton(), new GridBagConstraints(0, 0, 1, 1,
                    1.0, 1.0, GridBagConstraints.NORTH,
                    GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));
            topPanel
                    .add(getDisconnectButton(), new GridBagConstraints(0, 1, 1,
                            1, 1.0, 1.0, GridBagConstraints.NORTH,
                            GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0,
                            0));
            topPanel.add(getScanButton(), new GridBagConstraints(0, 2, 1, 1,
                    1.0, 1.0, GridBagConstraints.NORTH,
                    GridBagConstraints.BOTH, new Insets(1, 1, 5, 5), 0, 0));

        }
        return topPanel;
    }

    /**
     * Builds, on first use, the thread that owns a connection: it connects, polls every 5 ms while
     * the session holds, and disconnects when the loop ends.
     */
    private Thread getPushMessagesThread() {
        if (pushMessagesThread == null) {
            pushMessagesThread = new Thread("Regula Reader message pump") {
                public void run() {
                    // Reconnects at the start of each run, so pressing Connect after a disconnect
                    // opens a new session; connectReader also resets keepConnected to true.
                    connectProcedure();

                    // The loop ends when the reader is gone or disconnected, the thread is
                    // interrupted, or another thread cleared keepConnected.
                    while (reader != null && reader.IsConnected()
                            && !isInterrupted() && keepConnected) {
                        try {
                            // An interrupt during the sleep breaks out of the loop and falls
                            // through to disconnectProcedure.
                            sleep(5);
                        } catch (Exception ex) {
                            break;
                        }

                        reader.PushMessages();

                        // isNewDocument is cleared before the scan starts. The scan gets its own
                        // thread so this loop keeps polling while it works.
                        if (reader.IsDocumentReady()) {
                            reader.isNewDocument = false;
                            new Thread("ScanThread") {
                                public void run() {
                                    Scan();
                                }
                            }.start();
                        }
                    }

                    // Runs on this thread after the loop; dropping the reference afterwards makes
                    // getPushMessagesThread build a fresh thread next time.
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
            connectButton.setSize(100, 30);
            connectButton.setText("Conectar");
            connectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Starts whatever getPushMessagesThread returns, a new thread whenever the
                    // previous one has finished and cleared the field.
                    getPushMessagesThread().start();
                }
            });
        }
        return connectButton;
    }

    private JButton getDisconnectButton() {
        if (disconnectButton == null) {
            disconnectButton = new JButton();
            disconnectButton.setSize(100, 30);
            // Labeled Guardar: it delivers the collected data and ends the session, and it stays
            // disabled until a connection succeeds.
            disconnectButton.setText("Guardar");
            disconnectButton.setEnabled(false);
            disconnectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Entrega los datos escaneados, limpia la vista y oculta
                    // la ventana
                    ReaderDemo.instance().setDataFromScanner(sendData());
                    iValidate = 1;
                    imagesTabbedPane.removeAll();
                    outputTextArea.setText("");
                    ReaderDemo.instance().setVisible(false);
                    if (pushMessagesThread != null) {
                        // Stops the pump loop, which then disconnects the reader; the window is
                        // already hidden while that happens.
                        keepConnected = false;
                    }
                }
            });
        }
        return disconnectButton;
    }

    private ReaderResultReceivingCallback getReaderResultReceivingCallback() {
        if (readerResultReceivingCallback == null)
            readerResultReceivingCallback = new ReaderResultReceivingCallback() {

                // Only logs the result type, prefixed with the time since processingBeginTime.
                public void callback(int resultType, int status,
                        int bufferHandle) {
                    // Elapsed milliseconds split into seconds and remainder, e.g. 2345 ms gives 2
                    // and 345, logged as 2.345.
                    long diff = Calendar.getInstance().getTime().getTime()
                            - processingBeginTime.getTime().getTime();
                    long seconds = diff / 1000;
                    long ms = diff % 1000;

                    appendToMessages(seconds
                            + "."
                            + ms
                            + " Reader result: ResultType = "
                            + eRPRM_ResultType.ResultTypeToString(resultType)
                            + " (" + resultType + ")");

                }
            };
        return readerResultReceivingCallback;
    }

    private ReaderNotifyCallback getReaderNotifyCallback() {
        if (readerNotifyCallback == null)
            readerNotifyCallback = new ReaderNotifyCallback() {

                public void callback(int NotificationCode, int param) {
                    long diff = Calendar.getInstance().getTime().getTime()
                            - processingBeginTime.getTime().getTime();
                    long seconds = diff / 1000;
                    long ms = diff % 1000;

                    // Error notifications carry an error number in param, so param is named
                    // through ErrorNumberToString. Other codes print param as a plain number.
                    if (NotificationCode == eRPRM_NotificationCodes.RPRM_Notification_Error)
                        appendToMessages(seconds
                                + "."
                                + ms
                                + " Reader notification error: "
                                + eRPRM_ErrorCodes
                                        .ErrorNumberToString(param));
                    else
                        appendToMessages(seconds
                                + "."
                                + ms
                                + " Reader notification: "
                                + eRPRM_NotificationCodes
                                        .NotificationCodeToString(NotificationCode)
                                + " = " + String.valueOf(param));

                    if (NotificationCode == eRPRM_NotificationCodes.RPRM_Notification_DocumentReady) {
                        // The flag follows param, and a non-zero param also starts a scan here, on
                        // whatever thread delivers the notification. This is separate from the
                        // scan the pump thread may start through IsDocumentReady.
                        reader.isNewDocument = (param != 0);
                        if (param != 0) {
                            Scan();
                        }
                    }
                    // On device disconnect the pump loop is told to stop if it is still alive, and
                    // the field is cleared so the next Connect click creates a new thread.
                    if (NotificationCode == eRPRM_NotificationCodes.RPRM_Notification_DeviceDisconnected && pushMessagesThread != null) {
                        if (pushMessagesThread.isAlive()) {
                            keepConnected = false;
                        }
                        pushMessagesThread = null;
                    }
                }
            };
        return readerNotifyCallback;
    }

    /**
     * Creates the wrapper on first use; after a disconnect the field is null again, so each
     * connect gets a new ReaderWrapper.
     */
    private ReaderWrapper getReader() {
        if (reader == null)
            reader = new ReaderWrapper();
        return reader;
    }

    /**
     * Puts each supported authenticity bit into its own slot. Bits that are not set leave their
     * slot as it was, so slots filled by an earlier connect are kept.
     */
    private void fillAuthenticity2(int flag) {
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_UV_Luminescence) > 0)
            iauthenticity[0] = eRPRM_Authenticity.RPRM_Authenticity_UV_Luminescence;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_IR_B900) > 0)
            iauthenticity[1] = eRPRM_Authenticity.RPRM_Authenticity_IR_B900;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_Image_Pattern) > 0)
            iauthenticity[2] = eRPRM_Authenticity.RPRM_Authenticity_Image_Pattern;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_Axial_Protection) > 0)
            iauthenticity[3] = eRPRM_Authenticity.RPRM_Authenticity_Axial_Protection;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_UV_Fibers) > 0)
            iauthenticity[4] = eRPRM_Authenticity.RPRM_Authenticity_UV_Fibers;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_IR_Visibility) > 0)
            iauthenticity[5] = eRPRM_Authenticity.RPRM_Authenticity_IR_Visibility;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_OCRSecurityText) > 0)
            iauthenticity[6] = eRPRM_Authenticity.RPRM_Authenticity_OCRSecurityText;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_IPI) > 0)
            iauthenticity[7] = eRPRM_Authenticity.RPRM_Authenticity_IPI;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_IR_Photo) > 0)
            iauthenticity[8] = eRPRM_Authenticity.RPRM_Authenticity_IR_Photo;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_Photo_Embed_Type) > 0)
            iauthenticity[9] = eRPRM_Authenticity.RPRM_Authenticity_Photo_Embed_Type;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_OVI) > 0)
            iauthenticity[10] = eRPRM_Authenticity.RPRM_Authenticity_OVI;
        if ((flag & eRPRM_Authenticity.RPRM_Authenticity_IR_Luminescence) > 0)
            iauthenticity[11] = eRPRM_Authenticity.RPRM_Authenticity_IR_Luminescence;
    }

    /**
     * Turns capability bits into get-image mode values slot by slot; e.g. a mask with only the
     * Scan and MRZ OCR bits fills slots 0 and 2 and leaves the rest as they were.
     */
    private void fillCapabilities2(int flag) {

        if ((flag & eRPRM_Capabilities.RPRM_Capabilities_Scan) > 0)
            icapabilities[0] = eRPRM_GetImage_Modes.RPRM_GetImage_Modes_GetImages;
        if ((flag & eRPRM_Capabilities.RPRM_Capabilities_LocateDocument) > 0)
            icapabilities[1] = eRPRM_GetImage_Modes.RPRM_GetImage_Modes_LocateDocument;
        if ((flag & eRPRM_Capabilities.RPRM_Capabilities_MRZ_OCR) > 0)
            icapabilities[2] = eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_MRZ;
        if ((flag & eRPRM_Capabilities.RPRM_Capabilities_Visual_OCR) > 0)
            icapabilities[3] = eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_Visual_Text;
        if ((flag & eRPRM_Capabilities.RPRM_Capabilities_BarCodes) > 0)
            icapabilities[4] = eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_BarCodes;
        if ((flag & eRPRM_Capabilities.RPRM_Capabilities_MRZ_TestQuality) > 0)
            icapabilities[5] = eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_TestMRZQuality;
        if ((flag & eRPRM_Capabilities.RPRM_Capabilities_Authenticity) > 0)
            icapabilities[6] = eRPRM_GetImage_Modes.RPRM_GetImage_Modes_Authenticity;
        if ((flag & eRPRM_Capabilities.RPRM_Capabilities_DocumentType) > 0)
            icapabilities[7] = eRPRM_GetImage_Modes.RPRM_GetImage_Modes_DocumentType;
        if ((flag & eRPRM_Capabilities.RPRM_Capabilities_Visual_Graphics) > 0)
            icapabilities[8] = eRPRM_GetImage_Modes.RPRM_GetImage_Modes_OCR_Visual_Graphics;
    }

    /**
     * Picks one video mode and prefers bit 2: flag 3 gives 2, flag 1 gives 1, and flag 0 leaves
     * imarkedvideo unchanged.
     */
    private void fillVideoModes2(int flag) {
        if ((flag & 2) > 0)
            imarkedvideo = 2;
        else if ((flag & 1) > 0)
            imarkedvideo = 1;
    }

    /**
     * Initializes and connects the reader and reduces success to 0. On success it records the
     * device's lights, capabilities, authenticity and video modes for later scans.
     */
    private int connectReader() {
        int res = eRPRM_ErrorCodes.RPRM_Error_NotInitialized;

        keepConnected = true;

        // This local hides the field, so setting it to null below affects only the local; the
        // field itself is cleared in the failure branch at the end.
        ReaderWrapper reader = getReader();
        if (reader != null) {
            res = reader.InitReader2(getReaderNotifyCallback(),
                    getReaderResultReceivingCallback(), true, true);
            // Both 0 and 1 count as success from InitReader2 and ConnectReader. res is forced to 0
            // afterwards, so callers test only for 0.
            if ((res == 0) || (res == 1)) {
                res = reader.ConnectReader();
                if ((res == 0) || (res == 1)) {
                    System.out.println("Reader: connected successfully");
                    res = 0;
                    reader.ExecCommand(84, 0, 0);
                } else {
                    System.out.println("Reader: not connected");
                    reader.DisconnectReader();
                    reader = null;
                }
            } else {
                System.out.println("Reader: not initialized");
                reader.DisconnectReader();
                reader = null;
            }

            if (res == 0) {
                if (shutdownHookThread == null) {
                    // On JVM exit the hook calls disconnect, which waits for the pump thread to
                    // release the reader.
                    shutdownHookThread = new Thread(
                            "Regula Reader shutdownhook") {

                        @Override
                        public void run() {
                            disconnect();
                        }

                    };
                    Runtime.getRuntime().addShutdownHook(shutdownHookThread);
                }

                // Masks are read only after a successful connect; the fill methods turn them into
                // the slot arrays that Scan uses.
                lights = reader.GetLights();
                capabilities = reader.GetCapabilities();
                fillCapabilities2(this.capabilities);
                authenticity = reader.GetAuthenticity();
                fillAuthenticity2(this.authenticity);
                videoModes = reader.GetVideoModes();
                fillVideoModes2(this.videoModes);
                appendToMessages("Connection done");
            } else {
                if (reader != null)
                    reader.DisconnectReader();
                // Clears the field, which the local assignments above could not do.
                this.reader = null;
                appendToMessages("Connection fail");
            }
        }

        return res;
    }

    /**
     * Returns RPRM_Error_NotInitialized when no reader is open, otherwise DisconnectReader's
     * result. Clearing the field is what lets disconnect() stop waiting.
     */
    private int disconnectReader() {
        int res = eRPRM_ErrorCodes.RPRM_Error_NotInitialized;
        if (reader != null) {
            res = reader.DisconnectReader();
            reader = null;
        }
        return res;
    }

    /**
     * The buttons are disabled during the attempt and then set by outcome: on 0 only Guardar and
     * Scan are enabled, otherwise only Connect.
     */
    private int connectProcedure() {
        // Resets the timing base, so callback lines logged during connect count from this attempt.
        processingBeginTime = Calendar.getInstance();

        connectButton.setEnabled(false);
        disconnectButton.setEnabled(false);
        scanButton.setEnabled(false);

        int res = this.connectReader();

        if (res == 0) {
            connectButton.setEnabled(false);
            disconnectButton.setEnabled(true);
            scanButton.setEnabled(true);

        } else {
            // Goes to standard output only, since appendToMessages never writes to the text area.
            appendToMessages("Connection error: "
                    + eRPRM_ErrorCodes.ErrorNumberToString(res));
            connectButton.setEnabled(true);
            disconnectButton.setEnabled(false);
            scanButton.setEnabled(false);
        }
        updateUI();
        return res;
    }

    /**
     * Called by the pump thread after its loop. It leaves only Connect enabled so a new session
     * can be started.
     */
    private int disconnectProcedure() {
        int res = disconnectReader();

        connectButton.setEnabled(false);
        disconnectButton.setEnabled(false);
        scanButton.setEnabled(false);

        connectButton.setEnabled(true);
        disconnectButton.setEnabled(false);
        scanButton.setEnabled(false);
        updateUI();
        return res;
    }

    /**
     * Asks the pump thread to stop and waits up to 2000 ms, in 10 ms steps, for the reader field
     * to become null. An interrupted sleep does not count toward the 2000 ms.
     */
    public void disconnect() {
        keepConnected = false;
        int wait = 2000;
        int step = 10;
        while (reader != null && wait > 0) {
            try {
                Thread.sleep(step);
                wait -= step;
            } catch (InterruptedException e1) {
            }
        }
    }

    /**
     * Only results with image bytes become tabs. alIMgRst must already exist, which Scan ensures,
     * because the result is also kept there for sendData to encode.
     */
    public void addImage(ImageResult r) {
        if (r != null && r.getImage() != null) {
            Image image = Toolkit.getDefaultToolkit().createImage(r.getImage());
            // The tab title comes from the graphic field type when it is non-zero, otherwise from
            // the light type; sendData and Scan name images the same way.
            String nombreImagen = "";
            if (r.getGraphicFieldType() != 0)
                nombreImagen = eGraphicFieldType.graphicFieldTypeToString(r
                        .getGraphicFieldType());
            else
                nombreImagen = (eRPRM_Lights.LightTypeToString(r
                        .getLightType()));
            imagesTabbedPane.addTab(nombreImagen, new JImagePanel(image));
            // Para dejar activo el ultimo tab cargado y se pueda visualizar
            // la imagen de inmediato
            imagesTabbedPane.setSelectedIndex(imagesTabbedPane.getTabCount() - 1);
            alIMgRst.add(r);
        }
    }

    /**
     * A tab is added only when both name and value are present, but the value is written to the
     * text area every time, appearing as null when missing.
     */
    public void addXmlResult(String resultName, String stringValue) {
        if (resultName != null && stringValue != null) {
            JTextArea jta = new JTextArea(stringValue);
            JScrollPane jsTxtPanel = new JScrollPane(jta);
            imagesTabbedPane.addTab(resultName, jsTxtPanel);
        }
        outputTextArea.append("XML OBTENIDO: " + stringValue + "\n");
    }

    private JScrollPane getTextScrollPane() {
        if (textScrollPane == null) {
            // The log scrolls vertically always and horizontally only when needed.
            textScrollPane = new JScrollPane(getOutputTextArea(),
                    javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                    javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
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
     * Messages go to standard output only, not to outputTextArea; the extra newline leaves a blank
     * line after each one.
     */
    private void appendToMessages(String message) {
        System.out.println(message + "\n");
    }

    /**
     * ORs the nine slots; slots left at 0 add nothing.
     */
    private int getMarkedCapabilities2() {
        int result = 0;
        for (int i = 0; i < icapabilities.length; i++) {
            result |= icapabilities[i];
        }
        return result;
    }

    /**
     * ORs the twelve authenticity slots in the same way.
     */
    private int getMarkedAuthenticity2() {
        int result = 0;
        for (int i = 0; i < iauthenticity.length; i++)
            result |= iauthenticity[i];
        return result;
    }

    /**
     * Equivalent to returning imarkedvideo, since both branches give 0 when it is 0.
     */
    private int getMarkedVideoMode2() {
        int result = 0;
        if (imarkedvideo != 0)
            result = imarkedvideo;
        return result;
    }

    /**
     * Adds the slots rather than ORing them, so the default array gives 18.
     */
    private int getMarkedRfidDataGroups2() {
        int result = 0;
        for (int i = 0; i < irfid.length; i++)
            result += irfid[i];
        return result;
    }

    private JButton getScanButton() {
        if (scanButton == null) {
            scanButton = new JButton();
            scanButton.setSize(100, 30);
            scanButton.setText("Scan");
            scanButton.setEnabled(false);
            scanButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Scan runs here on the Swing event thread, so the window cannot repaint until
                    // the scan and its XML processing return.
                    int res = Scan();
                    outputTextArea.append("Valor que regresa SCAN:" + res
                            + "\n");
                }

            });
        }
        return scanButton;
    }

    /**
     * Logs every result and turns only image-type results into tabs; a null array does nothing.
     */
    private void printResultsContainer(ScanResult[] scanResultsArr) {
        if (scanResultsArr != null) {
            for (int i = 0; i < scanResultsArr.length; i++) {
                appendToMessages(scanResultsArr[i].toString());
                if (scanResultsArr[i].getType() == ScanResult.SCAN_RESULT_TYPE_IMAGE)
                    addImage((ImageResult) scanResultsArr[i]);
            }
            jSplitPane.updateUI();
        }
    }

    /**
     * Walks every XML result of type rt by index and shows each in a tab. The two result types
     * named in the comment below are also parsed into the shared fields.
     */
    private void GetAndOutputVisualXmlResult(ReaderWrapper reader, int rt) {

        // ResultCount is read once, before the loop starts.
        for (int i = 0, c = reader.ResultCount(rt); i < c; i++) {
            XmlResult xmlres = reader.GetXmlResult(rt, i);
            if (xmlres != null) {
                outputTextArea.append("TIPO DE LECTOR:" + rt + "\n");
                addXmlResult(eRPRM_ResultType.ResultTypeToString(xmlres.type),
                        xmlres.XML);
                // 17: datos del documento, 20: resultados de autenticidad
                if (rt == 17)
                    ExtractDataFromXML(xmlres.XML);
                if (rt == 20)
                    ExtracteAuthenticity(xmlres.XML);
            }
        }
    }

    /**
     * Clears the tabs and carries over the previous portrait, then runs the reader scan and shows
     * the results and parsed XML. For side B of a Voting Card, or a null type, it hands sendData's
     * result to ReaderDemo. Returns the reader's last error, or RPRM_Error_Failed when no scan
     * could run.
     */
    private int Scan() {
        processingBeginTime = Calendar.getInstance();
        // Scan stays disabled until after the timing log below, before the XML results are read.
        scanButton.setEnabled(false);
        int res = eRPRM_ErrorCodes.RPRM_Error_Failed;

        // Tabs are removed from the last index down, so each removal leaves the lower indexes
        // valid.
        int cntTabs = imagesTabbedPane.getTabCount();
        for (int i = cntTabs; i > 0; i--)
            imagesTabbedPane.removeTabAt(i - 1);

        // Si existe al menos un IR de la lectura anterior, solo se conserva
        // el retrato (gf_Portrait) para volver a pintarlo en los tabs; se
        // descarta abajo si esta lectura no es el lado B de la credencial.
        if (alIMgRst != null && alIMgRst.size() > 0) {
            ImageResult rstTmp = null;
            ImageResult rImg = null;
            for (int i = 0; i < alIMgRst.size(); i++) {
                rImg = alIMgRst.get(i);
                String nombreImagen = "";
                if (rImg != null) {
                    if (rImg.getGraphicFieldType() != 0)
                        nombreImagen = eGraphicFieldType
                                .graphicFieldTypeToString(rImg
                                        .getGraphicFieldType());
                    else
                        nombreImagen = (eRPRM_Lights.LightTypeToString(rImg
                                .getLightType()));

                    if (nombreImagen.trim().equals("gf_Portrait")) {
                        rstTmp = alIMgRst.get(i); // Guarda la imagen de la
                        // persona para cargarla
                        // mas adelante.
                    }
                } else {
                    System.out.println("El IR llego como nulo: " + i);
                }
            }
            // The list is rebuilt holding only the last portrait found; when none was found it
            // holds a single null entry, which sendData skips.
            alIMgRst = new ArrayList<ImageResult>();
            alIMgRst.add(rstTmp);
        } else
            alIMgRst = new ArrayList<ImageResult>();

        outputTextArea.setText("");

        // Scanning happens only on an open, idle reader. Otherwise res stays RPRM_Error_Failed and
        // the fields are left as they were.
        if (reader != null && reader.IsConnected() && !reader.IsBusy()) {
            // Device settings are sent again before every scan, from the values stored at connect
            // time.
            reader.SetLights(lights);
            reader.SetAuthenticity(this.getMarkedAuthenticity2());
            reader.SetVideoMode(this.getMarkedVideoMode2());
            reader.ExecCommand(84, 1, 0);

            // The mode mask and the RFID value come from the slot arrays; the returned string is
            // the document type tested below.
            strDocumentType = reader.Scan(this.getMarkedCapabilities2(),
                    this.getMarkedRfidDataGroups2());
            // Solo el lado B de la credencial se suma a los datos del lado A;
            // cualquier otro documento empieza sin los datos del anterior
            if (strDocumentType == null || !strDocumentType.contains("Voting Card")
                    || !strDocumentType.contains("Side B")) {
                // Clearing alIMgRst here also drops the portrait carried over from the previous
                // scan.
                strNumId = strName = strSurname = strCurp = strRfc = strBornDate = strDir = "";
                iValidate = 1;
                alIMgRst.clear();
            }
            appendToMessages("Document type: " + strDocumentType);
            // Results are appended in a fixed order (text, authenticity, images, graphics, RFID
            // raw), so image tabs appear in that order.
            ScanResult[] scanResultsArr = new ScanResult[0];
            scanResultsArr = ScanResult.addToResultsArray(scanResultsArr,
                    reader.GetTextResults());
            scanResultsArr = ScanResult.addToResultsArray(scanResultsArr,
                    reader.GetAuthenticityResults());
            scanResultsArr = ScanResult.addToResultsArray(scanResultsArr,
                    reader.GetImageResults());
            scanResultsArr = ScanResult.addToResultsArray(scanResultsArr,
                    reader.GetGraphicResults());
            scanResultsArr = ScanResult.addToResultsArray(scanResultsArr,
                    reader.GetRfidRawResults());
            printResultsContainer(scanResultsArr);
            res = reader.GetLastError();
        }

        long diff = Calendar.getInstance().getTime().getTime()
                - processingBeginTime.getTime().getTime();// tiempo en ms que ya
        // lleva
        long seconds = diff / 1000;
        long ms = diff % 1000;
        System.out.println("Tipo de Documento: " + strDocumentType);
        appendToMessages(seconds + "." + ms + " Scanning finished");

        scanButton.setEnabled(true);

        // All seven XML reads finish before the hand-off below, so sendData sees the fields and
        // iValidate from this scan.
        GetAndOutputVisualXmlResult(reader, 15);
        GetAndOutputVisualXmlResult(reader, 9);
        GetAndOutputVisualXmlResult(reader, 5);
        GetAndOutputVisualXmlResult(reader, 3);
        GetAndOutputVisualXmlResult(reader, 17);
        GetAndOutputVisualXmlResult(reader, 6);
        GetAndOutputVisualXmlResult(reader, 20);
        // Con el lado B de la credencial de elector, o sin tipo de documento,
        // se entregan los datos obtenidos, ya leidos los XML de esta lectura.
        if (strDocumentType != null && strDocumentType.contains("Voting Card")
                && strDocumentType.contains("Side B")) {
            System.out.println("Esperando Voting Card");
            // For side B, sendData combines the fields and portrait kept from the previous scan
            // with this scan's results.
            ReaderDemo.instance().setDataFromScanner(sendData());
        } else if (strDocumentType == null)
            ReaderDemo.instance().setDataFromScanner(sendData());
        return res;
    }

    /**
     * This method initializes jSplitPane
     *
     * @return javax.swing.JSplitPane
     */
    private JSplitPane getJSplitPane() {
        if (jSplitPane == null) {
            // Text log on the left, result tabs on the right, divider at 300 pixels.
            jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                    getTextScrollPane(), getImagesTabbedPane());
            jSplitPane.setDividerLocation(300);
        }
        return jSplitPane;
    }

    /**
     * This method initializes imagesTabbedPane
     *
     * @return javax.swing.JTabbedPane
     */
    private JTabbedPane getImagesTabbedPane() {
        if (imagesTabbedPane == null) {
            imagesTabbedPane = new JTabbedPane();
        }
        return imagesTabbedPane;
    }

    /**
     * Posts the parsed fields through senderData first, then each image and graphic result as its
     * own multipart file named after its field or light type plus .jpg. Exceptions not handled
     * inside the senders are logged here.
     */
    public void sendFiles() {
        appendToMessages("Se procede a guardar imagenes escaneadas.");
        try {
            String url = strUrl;
            appendToMessages("Guardando en Ruta: " + url);
            senderData(url + ";jsessionid="
                    + (String) this.pExtParam.get("idsesion"));
            // Files are uploaded only when both image and graphic results exist; otherwise only
            // the field data is sent.
            if (reader != null
                    && reader.GetImageResults() != null
                    && reader.GetImageResults().length > 0
                    && reader.GetGraphicResults() != null
                    && reader.GetGraphicResults().length > 0
            ) {
                appendToMessages("Guardando imagenes en el sistema...");
                String docTypeName = "";
                // Obtiene las imagenes iluminadas
                ImageResult[] aImgRstLight = reader.GetImageResults();

                for (int i = 0; i < aImgRstLight.length; i++) {
                    // Hace el envio de la imagen obtenida:
                    if (aImgRstLight[i].getGraphicFieldType() != 0)
                        docTypeName = eGraphicFieldType
                                .graphicFieldTypeToString(aImgRstLight[i]
                                        .getGraphicFieldType());
                    else
                        docTypeName = (eRPRM_Lights.LightTypeToString(aImgRstLight[i]
                                .getLightType()));
                    // Each image goes in a separate POST to the same URL with the session id
                    // appended.
                    sender(url
                            + ";jsessionid="
                            + (String) this.pExtParam.get("idsesion"),
                            "attachment", docTypeName + ".jpg",
                            aImgRstLight[i].getImage());
                }
                // Obtiene las fotografias, firma, huellas, etc.
                ImageResult[] aImgRstGr = reader.GetGraphicResults();
                for (int i = 0; i < aImgRstGr.length; i++) {
                    // Hace el envio de la imagen obtenida:
                    if (aImgRstGr[i].getGraphicFieldType() != 0)
                        docTypeName = eGraphicFieldType
                                .graphicFieldTypeToString(aImgRstGr[i]
                                        .getGraphicFieldType());
                    else
                        docTypeName = (eRPRM_Lights.LightTypeToString(aImgRstGr[i]
                                .getLightType()));
                    sender(url
                            + ";jsessionid="
                            + (String) this.pExtParam.get("idsesion"),
                            "attachment", docTypeName + ".jpg",
                            aImgRstGr[i].getImage());
                }
            } else {
                appendToMessages("No hay imagenes para guardar.");
            }
        } catch (Exception ex) {
            appendToMessages("Ocurrio un error, no se pudieron guardar las imagenes y los datos obtenidos!");
            ex.printStackTrace();
        }
    }

    /**
     * Sends the identity fields as query parameters of a POST whose body is one empty form part.
     * Errors, including a response code of 400 or more, are only logged.
     */
    public void senderData(String strURLTask) {
        appendToMessages("entrando a senderData");
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        OutputStream os = null;
        try {
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";
            // tarea, sub and t136c002 are added as they are. The identity fields are URL-encoded
            // after CleanChar: option 2 keeps the text, 3 turns '*' into spaces and 4 turns '^'
            // into spaces.
            URL url = new URL(strURLTask
                    + "?task=" + (String) this.pExtParam.get("tarea")
                    + "&sub=" + (String) this.pExtParam.get("sub")
                    + "&iddoc=" + (String) this.pExtParam.get("t136c002")
                    + "&tipo=" + URLEncoder.encode(CleanChar(strDocumentType, 2), "UTF-8")
                    + "&id=" + URLEncoder.encode(CleanChar(strNumId, 3), "UTF-8")
                    + "&nombre=" + URLEncoder.encode(CleanChar(strName, 2), "UTF-8")
                    + "&apellidos=" + URLEncoder.encode(CleanChar(strSurname, 2), "UTF-8")
                    + "&curp=" + URLEncoder.encode(strCurp, "UTF-8")
                    + "&rfc=" + URLEncoder.encode(strRfc, "UTF-8")
                    + "&fecha=" + URLEncoder.encode(CleanChar(strBornDate, 2), "UTF-8")
                    + "&direccion=" + URLEncoder.encode(CleanChar(strDir, 4), "UTF-8")
            );
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");

            os = conn.getOutputStream();

            dos = new DataOutputStream(os);

            // Unlike sender, no Content-Type header is set. The body is an opening boundary, one
            // Content-Disposition line and the closing boundary.
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data;");
            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            dos.flush();
            dos.close();
            // getResponseCode waits for the server's reply. A code of 400 or more is thrown to the
            // IOException handler below, so callers never see it.
            int code = conn.getResponseCode();
            if (code >= 400)
                throw new IOException("Sending data failed. Server response: "
                        + code + " " + conn.getResponseMessage());
        } catch (MalformedURLException ex) {
            appendToMessages("Error Sending data MalformedURLException: "
                    + ex.getMessage());
        } catch (IOException ex) {
            appendToMessages("Error Sending data IOException: "
                    + ex.getMessage());
        } catch (Exception ex) {
            appendToMessages("Error Sending data Exception: " + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Posts one file as multipart/form-data: a file part named fParamName with the given filename,
     * one text part per pExtParam entry, then the closing boundary. Failures are logged rather
     * than thrown, despite the throws clause.
     */
    public void sender(String strURLTask, String fParamName, String filename,
            byte[] bytes) throws IOException {
        appendToMessages("entrando a sender  en FileTransmiter");
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        OutputStream os = null;

        try {
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";
            // Bytes are written in chunks of at most 10 KB; e.g. 25000 bytes go out as 10240,
            // 10240 and 4520.
            int maxBufferSize = 10 * 1024;

            URL url = new URL(strURLTask);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;" + "boundary=" + boundary);

            os = conn.getOutputStream();

            dos = new DataOutputStream(os);

            dos.writeBytes(twoHyphens + boundary + lineEnd);
            String cab = "Content-Disposition: form-data; " + "name=\""
                    + fParamName + "\"; filename=\"" + filename + "\"";
            cab += lineEnd;
            dos.writeBytes(cab);

            dos.writeBytes(lineEnd);

            ByteArrayInputStream buffer = null;
            buffer = new ByteArrayInputStream(bytes);
            int bytesAvailable = buffer.available();
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            // Each chunk is copied to the front of the same array before being written. The stream
            // has already read past those positions, so its later reads are unaffected, and the
            // loop stops when read returns -1.
            int bytesRead = buffer.read(bytes, 0, bufferSize);

            while (bytesRead > 0) {
                dos.write(bytes, 0, bufferSize);
                bytesAvailable = buffer.available();

                bufferSize = Math.min(bytesAvailable, maxBufferSize);

                bytesRead = buffer.read(bytes, 0, bufferSize);

            }

            dos.writeBytes(lineEnd);

            // Every context property, idsesion included, follows the file as a separate form
            // field.
            if (pExtParam != null) {
                Enumeration<Object> keys = pExtParam.keys();
                String key;
                while (keys.hasMoreElements()) {
                    key = (String) keys.nextElement();
                    String value = pExtParam.getProperty(key);
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    String fParam = "Content-Disposition: form-data; "
                            + "name=\"" + key + "\";";
                    fParam += lineEnd + lineEnd + value + lineEnd;
                    dos.writeBytes(fParam);
                }
            }

            // a continuación se define el final de mensaje por parte del cliente
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            dos.flush();
            dos.close();

            // Un código de respuesta >= 400 se trata como error
            int code = conn.getResponseCode();
            // Thrown only to reach the IOException handler below, which logs it.
            if (code >= 400)
                throw new IOException("Sending failed. Server response: "
                        + code + " " + conn.getResponseMessage());
        } catch (MalformedURLException ex) {
            appendToMessages("Error obtiendo conf1 MalformedURLException: "
                    + ex.getMessage());
        } catch (IOException ex) {
            appendToMessages("Error obtiendo conf1 IOException: "
                    + ex.getMessage());
        } catch (Exception ex) {
            appendToMessages("Error obtiendo conf1 Exception: "
                    + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Extracts identity fields from the XML text by label and fixed character offsets, not by
     * parsing the XML. Any index error, such as a missing label, is caught and logged, and fields
     * set before it stay in place.
     */
    private void ExtractDataFromXML(String strXML) {
        try {
            outputTextArea.append("strXML OBTENIDO:-" + strXML + "-" + "\n");

            // With a null strDocumentType, contains throws and the catch logs it.
            if (strDocumentType.contains("Voting Card")) {
                // Obtiene información segun el tipo de documento
                if (strXML.indexOf("Personal #") > 0) {
                    strXML = strXML.substring(strXML.indexOf("Personal #"));
                    // Obtiene CURP
                    strCurp = strXML.substring(32, strXML
                            .indexOf("</Buf_Text>"));
                    // strRfc is the first 10 characters of strCurp; a shorter CURP makes substring
                    // throw into the catch.
                    strRfc = strCurp.substring(0, 10);// Obtiene solo los
                    // primeros 10 para
                    // simular el RFC
                }
                if (strXML.indexOf("Voter Key") > 0) {
                    strXML = strXML.substring(strXML.indexOf("Voter Key"));
                    // Obtiene fecha de nacimiento de la clave de elector
                    strBornDate = strXML.substring(37, 43);
                }
                if (strXML.indexOf("Surname And Given Names") > 0) {
                    strXML = strXML.substring(strXML
                            .indexOf("Surname And Given Names"));
                    // Obtiene Nombre completo
                    String strFullName = strXML.substring(45, strXML
                            .indexOf("</Buf_Text>"));
                    // For a value like PEREZ^LOPEZ^JUAN, option 0 gives PEREZ LOPEZ and option 1
                    // gives JUAN.
                    strSurname = CleanChar(strFullName, 0);// Aqui vienen
                    // Apellido
                    // Paterno y materno
                    strName = CleanChar(strFullName, 1);
                }
                if (strXML.indexOf("Address") > 0) {
                    // Searched in a copy, so strXML itself is not cut here.
                    String strAux = strXML.substring(strXML.indexOf("Address"));
                    // Obtiene Direccion
                    strDir = strAux.substring(29, strAux
                            .indexOf("</Buf_Text>"));
                }
            } else if (strDocumentType.contains("Passport")) {
                // Passport labels must appear in the order Given names, Date of birth, Surname,
                // Document #. Each search starts at the previous label, and a missing one makes
                // substring(-1) throw.
                String strAux = strXML.substring(strXML.indexOf("Given names"));
                // Obtiene Nombre
                strName = strAux.substring(33, strAux
                        .indexOf("</Buf_Text>"));

                strAux = strAux.substring(strAux.indexOf("Date of birth"));
                // Obtiene fecha de nacimiento
                strBornDate = strAux.substring(35, strAux
                        .indexOf("</Buf_Text>"));

                strAux = strAux.substring(strAux.indexOf("Surname"));
                // Obtiene Apellido
                strSurname = strAux.substring(29, strAux
                        .indexOf("</Buf_Text>"));

                strAux = strAux.substring(strAux.indexOf("Document #"));
                // Obtiene numero de documento
                strNumId = strAux.substring(32, strAux
                        .indexOf("</Buf_Text>"));

            }

            outputTextArea.append("EL TIPO DE DOCUMENTO ES:" + strDocumentType
                    + "\n");
            outputTextArea.append("EL ID DE DOCUMENTO ES:" + strNumId + "\n");
            outputTextArea.append("EL NOMBRE ES:" + strName + "\n");
            outputTextArea.append("EL APELLIDO ES:" + strSurname + "\n");
            outputTextArea.append("EL CURP ES:" + strCurp + "\n");
            outputTextArea.append("EL RFC ES:" + strRfc + "\n");
            outputTextArea.append("LA FECHA DE NACIMIENTO ES:" + strBornDate
                    + "\n");

            // strResp is only shown in the text area; the value that leaves this class is built by
            // sendData.
            String strResp = "ok:true," + "tipo: " + strDocumentType + "," +
                    "id: " + strNumId + "," +
                    "nombre: " + strName + "," +
                    "apellidos: " + strSurname + "," +
                    "curp: " + strCurp + "," +
                    "rfc: " + strRfc + "," +
                    "fecha: " + strBornDate;
            outputTextArea.append("DATOS OBTENIDOS::" + strResp + "\n");
        } catch (Exception ex) {
            appendToMessages("Ocurrio un error, no se pudo obtener el xml del OCR de los datos!");
            ex.printStackTrace();
        }
    }

    /**
     * Only options 0, 1, 3 and 4 change the text; any other option, such as 2, returns the input
     * unchanged.
     */
    private String CleanChar(String strDato, int iOpc) {
        String strCadena = strDato;

        // lastIndexOf gives -1 when no '^' is present, so option 1 then returns the whole string
        // because iPos + 1 is 0.
        int iPos = strDato.lastIndexOf('^');
        if (iOpc == 0)// Todo lo anterior al ultimo '^', con '^' como espacio
            strCadena = strDato.substring(0, iPos).replace('^', ' ');
        else if (iOpc == 1)// Lo que sigue al ultimo '^'
            strCadena = strDato.substring(iPos + 1);
        else if (iOpc == 3)// Cambia '*' por espacio
            strCadena = strDato.replace('*', ' ');
        else if (iOpc == 4)// Cambia '^' por espacio
            strCadena = strDato.replace('^', ' ');
        return strCadena;
    }

    /**
     * Builds the object literal handed to ReaderDemo, with unquoted keys, single-quoted escaped
     * values and one key per image. Returns {ok:false} when there is no image list, the type is
     * empty, or the type is side A of a Voting Card, and an empty string on an exception.
     */
    public String sendData()
    {
        appendToMessages("entrando a senderData");
        String strData = "";
        String strImages = "";
        // Key prefixes for the light images. A counter is appended, so two white-top images become
        // LightWhiteTop0 and LightWhiteTop1.
        String strIR = "LightWhiteTop";

        String strIR2 = "LightIRFull";
        String strIR3 = "LightWhiteSide";
        String strIR4 = "LightUV";
        String strIR5 = "LightAXLWhiteFull";
        String strIR6 = "LightWhiteFull";
        try {

            // Comprueba si al menos se leyo algo
            if (alIMgRst == null)
                return "{ok:false}";

            int iTam = alIMgRst.size();
            // Comprueba que al menos se haya leido un solo documento en el
            // resultado
            // ya sea el de credencial o de pasaporte.
            if (strDocumentType == null
                    || strDocumentType.trim().equals("")
                    || (strDocumentType.contains("Voting Card") && !strDocumentType
                            .contains("Side B"))) {
                appendToMessages("Escaneo incorrecto");
                strData = "{ok:false}";
                return "{ok:false}";
            }
            int iCntIR1 = 0;
            int iCntIR2 = 0;
            int iCntIR3 = 0;
            int iCntIR4 = 0;
            int iCntIR5 = 0;
            int iCntIR6 = 0;
            for (int i = 0; i < iTam; i++) {
                ImageResult r = alIMgRst.get(i);
                // A null entry appears when Scan carried over a portrait slot but had no portrait
                // to keep.
                if (r == null) {
                    System.out.println("El IR llego como nulo: " + i);
                    continue;
                }
                String nombreImagen = "";
                if (r.getGraphicFieldType() != 0)
                    nombreImagen = eGraphicFieldType
                            .graphicFieldTypeToString(r.getGraphicFieldType());
                else
                    nombreImagen = (eRPRM_Lights.LightTypeToString(r
                            .getLightType()));

                byte[] bImagen = r.getImage();
                // Base64 output contains only letters, digits, '+', '/' and '=', so it can sit
                // inside single quotes without escaping.
                String encodedImage = Base64.encodeBase64String(bImagen);

                // Names are compared with the display strings of the type-to-string methods;
                // images with any other name are left out of the result.
                if (nombreImagen != null
                        && nombreImagen.trim().equals("Light White Top")) {
                    strImages += strIR + iCntIR1 + ":'" + encodedImage + "',";
                    iCntIR1++;
                }
                if (nombreImagen != null
                        && nombreImagen.trim().equals("Light IR Full")) {
                    strImages += strIR2 + iCntIR2 + ":'" + encodedImage + "',";
                    iCntIR2++;
                }
                if (nombreImagen != null
                        && nombreImagen.trim().equals("Light White Side")) {
                    strImages += strIR3 + iCntIR3 + ":'" + encodedImage + "',";
                    iCntIR3++;
                }
                if (nombreImagen != null
                        && nombreImagen.trim().equals("Light UV")) {
                    strImages += strIR4 + iCntIR4 + ":'" + encodedImage + "',";
                    iCntIR4++;
                }
                if (nombreImagen != null
                        && nombreImagen.trim().equals("Light AXIAL White Full")) {
                    strImages += strIR5 + iCntIR5 + ":'" + encodedImage + "',";
                    iCntIR5++;
                }
                if (nombreImagen != null
                        && nombreImagen.trim().equals("Light White Full")) {
                    strImages += strIR6 + iCntIR6 + ":'" + encodedImage + "',";
                    iCntIR6++;
                }
                if (nombreImagen != null
                        && nombreImagen.trim().equals("gf_Portrait"))
                    strImages += "gf_Portrait:'" + encodedImage + "',";
                if (nombreImagen != null
                        && nombreImagen.trim().equals("gf_Signature"))
                    strImages += "gf_Signature:'" + encodedImage + "',";
                if (nombreImagen != null
                        && nombreImagen.trim().equals("gf_Fingerprint"))
                    strImages += "gf_Fingerprint:'" + encodedImage + "',";
            }

            // strDocumentType is overwritten with the short form. A second call before the next
            // scan therefore sees Voting Card without Side B and returns {ok:false}.
            if (strDocumentType.contains("Voting Card"))
                strDocumentType = "Voting Card";
            else if (strDocumentType.contains("Passport"))
                strDocumentType = "Passport";

            // datos
            // enviados
            // a
            // pop.
            strData += "{ok:true,";
            // strImages comes before fecha, so its trailing comma is always followed by another
            // key.
            strData += "validate:'" + iValidate + "',";
            strData += "tipo:'" + escapeJsString(CleanChar(strDocumentType, 2)) + "',";
            strData += "id:'" + escapeJsString(CleanChar(strNumId, 3)) + "',";
            strData += "nombre:'" + escapeJsString(CleanChar(strName, 2)) + "',";
            strData += "apellidos:'" + escapeJsString(CleanChar(strSurname, 2)) + "',";
            strData += "curp:'" + escapeJsString(strCurp) + "',";
            strData += "rfc:'" + escapeJsString(strRfc) + "',";
            strData += strImages;
            strData += "fecha:'" + escapeJsString(CleanChar(strBornDate, 2)) + "'";
            strData += "}";
            // Reinicia la validacion y limpia la vista para la siguiente
            // lectura
            iValidate = 1;
            // Clears the view on success; the Guardar button clears it again afterwards.
            imagesTabbedPane.removeAll();
            outputTextArea.setText("");
            return strData;

        } catch (Exception ex) {
            appendToMessages("Error Sending data Exception: "
                    + ex.getMessage());
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Escapes for a quoted JavaScript string. Backslash and both quotes get a backslash, while
     * control characters, < > & and the two line separators become a backslash-u code, e.g. '<'
     * becomes u003c after the backslash. A null input becomes the text null.
     */
    private static String escapeJsString(String s) {
        String str = String.valueOf(s);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Multiplies iValidate by the first digit after each Result tag, so one 0 holds it at 0 until
     * it is reset; e.g. results 1, 1, 0 give 0. A non-digit makes parseInt throw, which is logged
     * and keeps the product reached so far.
     */
    private void ExtracteAuthenticity(String strXML) {
        try {
            outputTextArea.append("strXML Authenticity:-" + strXML + "-" + "\n");

            int iAux = 0;
            while (strXML.contains("<Result>")) {
                strXML = strXML.substring(strXML.indexOf("<Result>")
                        + "<Result>".length());
                // Only one character is read per result, so a multi-digit value contributes just
                // its first digit.
                iAux = Integer.parseInt(strXML.substring(0, 1));
                iValidate = iValidate * iAux;
                strXML = strXML.substring(1);
            }

            outputTextArea.append("AUTHENTICITY :" + iValidate + "\n");
        } catch (Exception ex) {
            appendToMessages("Ocurrio un error, no se pudo obtener el xml del Authenticity de los datos!");
            ex.printStackTrace();
        }
    }

}
