package com.ralnevio.reader;

/**
 * Request mode bits that are OR'd together. Each named value except Empty and OCR_Visual is a
 * single bit, so distinct flags never overlap.
 */
public final class eRPRM_GetImage_Modes
{
    /**
     * Zero sets no bit, so a mask test can't detect it; compare it with == instead.
     */
    public static final int RPRM_GetImage_Modes_Empty = 0;                         // will return images autocropped and no other data
    public static final int RPRM_GetImage_Modes_GetUncroppedImages = 1;                         // will return full images without cropping and no other data
    public static final int RPRM_GetImage_Modes_ReceiveAllScannedImages = 2;                         // receive all scanned images           uncropped only receive image without any analysys(crop detection, MRZ recognize etc)
    public static final int RPRM_GetImage_Modes_GetImages = 8;                         // receive scanned images using autocrop
    public static final int RPRM_GetImage_Modes_LocateDocument = 16;                        // enable automatic document detection in the image
    public static final int RPRM_GetImage_Modes_DocumentType = 32;                        // recognize document type
    public static final int RPRM_GetImage_Modes_OCR_MRZ = 64;                        // find and get MRZ data
    public static final int RPRM_GetImage_Modes_OCR_Visual_Graphics = 4;
    public static final int RPRM_GetImage_Modes_OCR_Visual_Text = 128;
    /**
     * 132 = 4 (OCR_Visual_Graphics) | 128 (OCR_Visual_Text). (x & 132) != 0 holds when either bit
     * is set, while (x & 132) == 132 needs both.
     */
    public static final int RPRM_GetImage_Modes_OCR_Visual = 132;                       //(RPRM_GetImage_OCR_Visual_Graphics|RPRM_GetImage_OCR_Visual_Text)    // get graphical and text fields of document
    public static final int RPRM_GetImage_Modes_OCR_BarCodes = 256;
    public static final int RPRM_GetImage_Modes_Authenticity = 512;                       // test setup of RP_EnableOCRAuthenticityCheck or RP_SetOCRAuthenticityParams
    public static final int RPRM_GetImage_Modes_OCR_TestMRZQuality = 1024;
    public static final int RPRM_GetImage_Modes_RAW_Data = 2048;                                // get raw image with the same light number as selected in RP_SetupImageScaleBySensor

    public static final int RPRM_GetImage_Modes_RAW_Data_Only = 4096;                                // get raw image with the same light as in RPRM_GetImage_Modes_RAW_Data, but with no processing the image (don't crop the image for example). Can be used with Authenticity flags
    /**
     * Reserved5 to Reserved19 take bits 13 to 27 (8192 = 2^13 up to 134217728 = 2^27). Custom1 to
     * Custom4 take bits 28 to 31.
     */
    public static final int RPRM_GetImage_Modes_Reserved5 = 8192;
    public static final int RPRM_GetImage_Modes_Reserved6 = 16384;
    public static final int RPRM_GetImage_Modes_Reserved7 = 32768;
    public static final int RPRM_GetImage_Modes_Reserved8 = 65536;
    public static final int RPRM_GetImage_Modes_Reserved9 = 131072;
    public static final int RPRM_GetImage_Modes_Reserved10 = 262144;
    public static final int RPRM_GetImage_Modes_Reserved11 = 524288;
    public static final int RPRM_GetImage_Modes_Reserved12 = 1048576;
    public static final int RPRM_GetImage_Modes_Reserved13 = 2097152;
    public static final int RPRM_GetImage_Modes_Reserved14 = 4194304;
    public static final int RPRM_GetImage_Modes_Reserved15 = 8388608;
    public static final int RPRM_GetImage_Modes_Reserved16 = 16777216;
    public static final int RPRM_GetImage_Modes_Reserved17 = 33554432;
    public static final int RPRM_GetImage_Modes_Reserved18 = 67108864;
    public static final int RPRM_GetImage_Modes_Reserved19 = 134217728;

    public static final int RPRM_GetImage_Modes_Custom1 = 268435456;                        // Custom user flags
    public static final int RPRM_GetImage_Modes_Custom2 = 536870912;
    public static final int RPRM_GetImage_Modes_Custom3 = 1073741824;
    /**
     * 0x80000000 is the sign bit, so Custom4 is negative as a Java int. A set Custom4 makes (x &
     * Custom4) negative, so test it with != 0.
     */
    public static final int RPRM_GetImage_Modes_Custom4 = 0x80000000;
}
