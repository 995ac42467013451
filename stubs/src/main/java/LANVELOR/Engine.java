// Stand-in for the outside OCR SDK: its licence check is kept, and no key is accepted, so every call returns an error code.
package LANVELOR;

import java.util.Collections;
import java.util.Set;

public class Engine {
    public static final int ERROR_LICENSE = 0x70000001;
    public static final int ERROR_NOT_INITIALIZED = 0x70000002;

    /** Keys this engine accepts: none, since no licence was bought. */
    private static final Set<String> ACCEPTED_KEYS = Collections.emptySet();

    private static String licenseKey;
    private static boolean initialized;

    public static int Engine_SetLicenseKey(String key) {
        licenseKey = key;
        return 0;
    }

    public static int Engine_Initialize() {
        initialized = ACCEPTED_KEYS.contains(licenseKey);
        return initialized ? 0 : ERROR_LICENSE;
    }

    private static int check() {
        return initialized ? 0 : ERROR_NOT_INITIALIZED;
    }

    public static int Cfg_Create(HCFG cfg) {
        return check();
    }

    public static int Cfg_LoadOptionsFromString(HCFG cfg, String options) {
        return check();
    }

    public static int Cfg_SetOption(HCFG cfg, int block, String name, String value) {
        return check();
    }

    public static int Ocr_Create(HCFG cfg, HOCR ocr) {
        return check();
    }

    public static int Ocr_Destroy(HOCR ocr) {
        return check();
    }

    public static int Img_Create(HOCR ocr, HIMG img) {
        return check();
    }

    public static int Img_Destroy(HIMG img) {
        return check();
    }

    public static int Img_LoadFromMemory(HIMG img, byte[] bytes, int length) {
        return check();
    }

    public static int Img_OCR(HIMG img, int firstStep, int lastStep, int flags) {
        return check();
    }

    public static int Img_GetImgText(HIMG img, StringBuffer text, int flags) {
        return check();
    }
}
