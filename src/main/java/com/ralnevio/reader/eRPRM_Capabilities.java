/*
 * Declares bit flags describing what a reader device can do and decodes a capability mask into a
 * comma-separated list of names. capabilitiesToString checks the flags from bit 0 upward, appends
 * each set flag's name and then trims the trailing separator.
 */
package com.ralnevio.reader;

public class eRPRM_Capabilities{
    

    // Device capabilities 
    public static final int RPRM_Capabilities_Empty =  0;
    /**
     * Named flags occupy bits 0 through 16 (0x1 to 0x10000) and bits 28 through 31 (Custom1 to
     * Custom4). Bits 17 to 27 have no name and are ignored by the decoder.
     */
    public static final int RPRM_Capabilities_Scan =  0x1;
    public static final int RPRM_Capabilities_SaveFiles =  0x2;
    public static final int RPRM_Capabilities_LocateDocument =  0x4;
    public static final int RPRM_Capabilities_MRZ_OCR =  0x8;
    public static final int RPRM_Capabilities_Visual_OCR =  0x10;
    public static final int RPRM_Capabilities_BarCodes =  0x20;        // PDF417 or 2d
    public static final int RPRM_Capabilities_MRZ_TestQuality = 0x40;
    public static final int RPRM_Capabilities_FDS = 0x80;        // Form Data Structure
    public static final int RPRM_Capabilities_ImageDistortionCompensation = 0x100;        // Image distortion rectify
    public static final int RPRM_Capabilities_OCR_Analyze = 0x200;      // Return information about document location (where the OCR line is error or correct value)
    public static final int RPRM_Capabilities_Authenticity = 0x400;      // RPRM_Authenticity property can be set
    public static final int RPRM_Capabilities_RAW_ImageData = 0x800;     // RawImageData_ property can be set

    public static final int RPRM_Capabilities_RAW_CustomDemosaic =  0x1000;     // Demosaicing mode (Bayer Filter) can be set
    public static final int RPRM_Capabilities_DocumentType = 0x2000;     // Document type  via RPRM_ConstraintsMasksParam
    public static final int RPRM_Capabilities_Visual_Graphics = 0x4000;   
    public static final int RPRM_Capabilities_Expert_Analyze = 0x8000;   
    public static final int RPRM_Capabilities_ColorCompensation = 0x10000;    

    public static final int RPRM_Capabilities_Custom1 = 0x10000000;     // Custom feature depends on device type
    public static final int RPRM_Capabilities_Custom2 = 0x20000000;
    public static final int RPRM_Capabilities_Custom3 = 0x40000000;
    /**
     * 0x80000000 is Integer.MIN_VALUE, the sign bit alone, so this constant is negative in Java.
     */
    public static final int RPRM_Capabilities_Custom4 = 0x80000000;
    
    /**
     * Zero yields "Empty", and a mask with only unnamed bits, such as 0x20000, yields "". For
     * example, 0x80000009 yields "Scan, MRZ_OCR, Custom4".
     */
    public static String capabilitiesToString(int capabilities){
        String result = "";
        
        // Only exactly 0 prints Empty, because any set bit makes the value non-zero.
        if(capabilities == RPRM_Capabilities_Empty)
            result += "Empty, ";

        // For flags below the sign bit, masking gives 0 or the positive flag, so > 0 is enough
        // here; Custom4 is the only test that needs the non-zero form.
        if((capabilities & RPRM_Capabilities_Scan) > 0)
            result += "Scan, ";

        if((capabilities & RPRM_Capabilities_SaveFiles) > 0)
            result += "SaveFiles, ";

        if((capabilities & RPRM_Capabilities_LocateDocument) > 0)
            result += "LocateDocument, ";

        if((capabilities & RPRM_Capabilities_MRZ_OCR) > 0)
            result += "MRZ_OCR, ";

        if((capabilities & RPRM_Capabilities_Visual_OCR) > 0)
            result += "Visual_OCR, ";

        if((capabilities & RPRM_Capabilities_BarCodes) > 0)
            result += "BarCodes, ";

        if((capabilities & RPRM_Capabilities_MRZ_TestQuality) > 0)
            result += "MRZ_TestQuality, ";

        if((capabilities & RPRM_Capabilities_FDS) > 0)
            result += "FDS, ";

        if((capabilities & RPRM_Capabilities_ImageDistortionCompensation) > 0)
            result += "ImageDistortionCompensation, ";

        if((capabilities & RPRM_Capabilities_OCR_Analyze) > 0)
            result += "OCR_Analyze, ";

        if((capabilities & RPRM_Capabilities_Authenticity) > 0)
            result += "Authenticity, ";

        if((capabilities & RPRM_Capabilities_RAW_ImageData) > 0)
            result += "RAW_ImageData, ";

        if((capabilities & RPRM_Capabilities_RAW_CustomDemosaic) > 0)
            result += "RAW_CustomDemosaic, ";

        if((capabilities & RPRM_Capabilities_DocumentType) > 0)
            result += "DocumentType, ";

        if((capabilities & RPRM_Capabilities_Visual_Graphics) > 0)
            result += "Visual_Graphics, ";

        if((capabilities & RPRM_Capabilities_Expert_Analyze) > 0)
            result += "Expert_Analyze, ";

        if((capabilities & RPRM_Capabilities_ColorCompensation) > 0)
            result += "ColorCompensation, ";

        if((capabilities & RPRM_Capabilities_Custom1) > 0)
            result += "Custom1, ";

        if((capabilities & RPRM_Capabilities_Custom2) > 0)
            result += "Custom2, ";

        if((capabilities & RPRM_Capabilities_Custom3) > 0)
            result += "Custom3, ";

        // the sign bit makes the masked value negative, so compare against zero
        if((capabilities & RPRM_Capabilities_Custom4) != 0)
            result += "Custom4, ";

        // Each += creates a new String, so result still refers to the initial "" literal only when
        // nothing was appended. The reference comparison is therefore true exactly when at least
        // one name was added, and the cut then removes the final ", ".
        if (result != "")
            result = result.substring(0, result.length()-2);
		return result;        
    }
    
}
