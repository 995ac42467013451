// Stand-in for the document-reader SDK: the document on the reader is read from a folder.
package com.ralnevio.reader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The document lying on the reader is the folder named by the system property
 * {@value #DOCUMENT_DIR} (default "document" in the working directory). It holds document.txt (the
 * document type), one &lt;result type&gt;.xml per result type (17: the text fields, 20:
 * authenticity, 101-105: RFID), image_&lt;light&gt;.jpg for each page image and
 * graphic_&lt;graphic field type&gt;.jpg for each graphic field (1 portrait, 2 signature, 3
 * fingerprint). Notifications queue up and go out through PushMessages.
 */
public class ReaderWrapper {
    public static final String DOCUMENT_DIR = "reader.document.dir";
    private static final Pattern FILE = Pattern.compile("(?:(image|graphic)_)?(\\d+)\\.(xml|jpg|jpeg|png)");

    public boolean isNewDocument = false;

    private ReaderNotifyCallback notifyCallback;
    private ReaderResultReceivingCallback resultCallback;
    private RFIDNotifyCallback rfidCallback;
    private final List<int[]> pending = new ArrayList<int[]>();
    private boolean initialized, connected, busy, documentReady;
    private String documentStamp = null;
    private int[] lights = {};
    private int authenticity, lastError;
    private Map<Integer, String> xmlResults = new TreeMap<Integer, String>();
    private List<ImageResult> images = new ArrayList<ImageResult>();
    private List<ImageResult> graphics = new ArrayList<ImageResult>();

    public int InitReader2(ReaderNotifyCallback notify, ReaderResultReceivingCallback results, boolean log, boolean detect) {
        notifyCallback = notify;
        resultCallback = results;
        initialized = true;
        return 0;
    }

    public int ConnectReader() {
        if (!initialized)
            return 13; // NotInitialized
        connected = true;
        return 0;
    }

    public int DisconnectReader() {
        connected = false;
        initialized = false;
        return 0;
    }

    public int ConnectRFID(RFIDNotifyCallback notify, boolean log, boolean manual) {
        rfidCallback = notify;
        return connected ? 1 : 0x80000001;
    }

    public int ExecCommand(int command, int param1, int param2) {
        return connected ? 0 : 13;
    }

    public int ExecRfidStringCommand(int command, String param) {
        return rfidCallback != null ? 0 : 13;
    }

    public boolean IsConnected() {
        return connected;
    }

    public boolean IsBusy() {
        return busy;
    }

    public boolean IsDocumentReady() {
        return documentReady;
    }

    public int GetLastError() {
        return lastError;
    }

    /** White, IR and UV page lights. */
    public int[] GetLights() {
        return new int[] { eRPRM_Lights.RPRM_Light_White_Full, eRPRM_Lights.RPRM_Light_IR_Full, eRPRM_Lights.RPRM_Light_UV };
    }

    public int GetCapabilities() {
        return eRPRM_Capabilities.RPRM_Capabilities_Scan | eRPRM_Capabilities.RPRM_Capabilities_LocateDocument
                | eRPRM_Capabilities.RPRM_Capabilities_Visual_OCR | eRPRM_Capabilities.RPRM_Capabilities_Authenticity
                | eRPRM_Capabilities.RPRM_Capabilities_DocumentType | eRPRM_Capabilities.RPRM_Capabilities_Visual_Graphics;
    }

    public int GetAuthenticity() {
        return eRPRM_Authenticity.RPRM_Authenticity_UV_Luminescence | eRPRM_Authenticity.RPRM_Authenticity_IR_B900;
    }

    public int GetVideoModes() {
        return 0x2;
    }

    public void SetLights(int[] lights) {
        this.lights = lights == null ? new int[] {} : lights.clone();
    }

    public void SetAuthenticity(int authenticity) {
        this.authenticity = authenticity;
    }

    public void SetVideoMode(int mode) {
    }

    /**
     * Reports a new document (notification 2, param 1) when the document folder changed since the
     * last call, or its removal (param 0), then delivers the queued notifications.
     */
    public void PushMessages() {
        File doc = new File(documentDir(), "document.txt");
        String stamp = doc.isFile() ? doc.getAbsolutePath() + doc.lastModified() : "";
        if (!stamp.equals(documentStamp)) {
            documentStamp = stamp;
            documentReady = !stamp.isEmpty();
            queue(0, eRPRM_NotificationCodes.RPRM_Notification_DocumentReady, documentReady ? 1 : 0);
        }
        List<int[]> out;
        synchronized (pending) {
            out = new ArrayList<int[]>(pending);
            pending.clear();
        }
        for (int[] m : out) {
            if (m[0] == 0 && notifyCallback != null)
                notifyCallback.callback(m[1], m[2]);
            else if (m[0] == 1 && resultCallback != null)
                resultCallback.callback(m[1], 0, 0);
        }
    }

    /**
     * Reads the document in the folder. Page images come only for the lights set and when
     * capability 8 (images) is asked, graphic fields only when 4 (graphics) is asked, the
     * authenticity result only when an authenticity check is set. Returns the document type, or ""
     * with error 22 when the folder holds no document.
     */
    public String Scan(int capabilities, int rfidDataGroups) {
        if (!connected) {
            lastError = 13;
            return "";
        }
        busy = true;
        documentReady = false;
        queue(0, eRPRM_NotificationCodes.RPRM_Notification_Scanning, 0);
        xmlResults = new TreeMap<Integer, String>();
        images = new ArrayList<ImageResult>();
        graphics = new ArrayList<ImageResult>();
        String type = "";
        try {
            File dir = documentDir();
            type = read(new File(dir, "document.txt")).trim();
            File[] files = dir.listFiles();
            Arrays.sort(files);
            for (File f : files) {
                Matcher m = FILE.matcher(f.getName());
                if (!m.matches())
                    continue;
                int code = Integer.parseInt(m.group(2));
                if (m.group(1) == null && m.group(3).equals("xml")) {
                    if (code != eRPRM_ResultType.RPRM_ResultType_Authenticity || authenticity != 0)
                        xmlResults.put(code, read(f));
                } else if ("image".equals(m.group(1)) && (capabilities & 8) != 0 && isLightSet(code)) {
                    images.add(new ImageResult(Files.readAllBytes(f.toPath()), code, 0));
                } else if ("graphic".equals(m.group(1)) && (capabilities & 4) != 0) {
                    graphics.add(new ImageResult(Files.readAllBytes(f.toPath()), 0, code));
                }
            }
            for (Integer rt : xmlResults.keySet())
                queue(1, rt, 0);
            lastError = 0;
        } catch (IOException e) {
            lastError = eRPRM_ErrorCodes.RPRM_Error_CantRecognizeDocumentType;
        }
        busy = false;
        return type;
    }

    public ScanResult[] GetTextResults() {
        return xml(1, 99, eRPRM_ResultType.RPRM_ResultType_Authenticity);
    }

    public ScanResult[] GetAuthenticityResults() {
        return xml(eRPRM_ResultType.RPRM_ResultType_Authenticity, eRPRM_ResultType.RPRM_ResultType_Authenticity, -1);
    }

    public ScanResult[] GetRfidRawResults() {
        return xml(100, Integer.MAX_VALUE, -1);
    }

    /** A copy on every call, since callers may reuse the arrays as buffers. */
    public ImageResult[] GetImageResults() {
        return copy(images);
    }

    public ImageResult[] GetGraphicResults() {
        return copy(graphics);
    }

    public int ResultCount(int resultType) {
        return xmlResults.containsKey(resultType) ? 1 : 0;
    }

    public XmlResult GetXmlResult(int resultType, int index) {
        return index == 0 ? GetRFIDXmlResult(resultType) : null;
    }

    public XmlResult GetRFIDXmlResult(int resultType) {
        String xml = xmlResults.get(resultType);
        return xml == null ? null : new XmlResult(resultType, xml);
    }

    private boolean isLightSet(int light) {
        for (int l : lights)
            if (l == light)
                return true;
        return false;
    }

    /** The XML results with a type from..to other than skip, or null when there is none. */
    private ScanResult[] xml(int from, int to, int skip) {
        List<ScanResult> list = new ArrayList<ScanResult>();
        for (Map.Entry<Integer, String> e : xmlResults.entrySet())
            if (e.getKey() >= from && e.getKey() <= to && e.getKey() != skip)
                list.add(new XmlResult(e.getKey(), e.getValue()));
        return list.isEmpty() ? null : list.toArray(new ScanResult[0]);
    }

    private static ImageResult[] copy(List<ImageResult> list) {
        ImageResult[] out = new ImageResult[list.size()];
        for (int i = 0; i < out.length; i++) {
            ImageResult r = list.get(i);
            out[i] = new ImageResult(r.getImage().clone(), r.getLightType(), r.getGraphicFieldType());
        }
        return out;
    }

    private void queue(int kind, int code, int param) {
        synchronized (pending) {
            pending.add(new int[] { kind, code, param });
        }
    }

    private static File documentDir() {
        return new File(System.getProperty(DOCUMENT_DIR, "document"));
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
