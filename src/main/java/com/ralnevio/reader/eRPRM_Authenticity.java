/*
 * Holds single-bit flags for authenticity checks and renders a combined mask as a comma-separated
 * list of flag names. authenticityToString tests each known bit in ascending order. The output
 * order therefore follows bit order, not the order in which the flags were combined.
 */
package com.ralnevio.reader;

// Info about type of AUTHENTICITY check. Values can be
// combined (reader can support several methods.
// Set or reset bits for a specified type
public final class eRPRM_Authenticity {
    public static final int RPRM_Authenticity_None = 0x0;
    public static final int RPRM_Authenticity_UV_Luminescence = 0x1;
    public static final int RPRM_Authenticity_IR_B900 = 0x2;
    public static final int RPRM_Authenticity_Image_Pattern = 0x4;
    public static final int RPRM_Authenticity_Axial_Protection = 0x8;  //D-optica
    public static final int RPRM_Authenticity_UV_Fibers = 0x10;
    public static final int RPRM_Authenticity_IR_Visibility = 0x20;  //IR invisibility for DS and DS* ID
    public static final int RPRM_Authenticity_OCRSecurityText = 0x40;
    public static final int RPRM_Authenticity_IPI = 0x80;
    public static final int RPRM_Authenticity_IR_Photo = 0x100;
    public static final int RPRM_Authenticity_Photo_Embed_Type = 0x200;
    public static final int RPRM_Authenticity_OVI = 0x400;            //  ( VIP ) optically variable ink
    public static final int RPRM_Authenticity_IR_Luminescence = 0x800;      // classic IR visibility of DS IDs
    public static final int RPRM_Authenticity_Holograms = 0x1000;

    //Group of methods
    public static final int RPRM_Authenticity_UV = (RPRM_Authenticity_UV_Luminescence | 
    RPRM_Authenticity_Image_Pattern
    | RPRM_Authenticity_UV_Fibers);

    /**
     * Zero yields "None". Bits above 0x1000 have no test and are dropped, so 0x2000 alone yields
     * an empty string. The RPRM_Authenticity_UV group (0x15) has no name of its own and prints as
     * "UV_Luminescence, Image_Pattern, UV_Fibers".
     */
    public static String authenticityToString(int authenticity){
        String result = new String("");
        
        // Only the exact value 0 prints None, so None never appears alongside another name.
        if (authenticity == RPRM_Authenticity_None)
            result += "None, ";
        
        // The > 0 test works because every flag here lies below the sign bit, so the masked value
        // is either 0 or the positive flag itself.
        if ((authenticity & RPRM_Authenticity_UV_Luminescence) > 0)
            result += "UV_Luminescence, ";

        if ((authenticity & RPRM_Authenticity_IR_B900) > 0)
            result += "IR_B900, ";

        if ((authenticity & RPRM_Authenticity_Image_Pattern) > 0)
            result += "Image_Pattern, ";

        if ((authenticity & RPRM_Authenticity_Axial_Protection) > 0)
            result += "Axial_Protection, ";

        if ((authenticity & RPRM_Authenticity_UV_Fibers) > 0)
            result += "UV_Fibers, ";

        if ((authenticity & RPRM_Authenticity_IR_Visibility) > 0)
            result += "IR_Visibility, ";

        if ((authenticity & RPRM_Authenticity_OCRSecurityText) > 0)
            result += "OCRSecurityText, ";

        if ((authenticity & RPRM_Authenticity_IPI) > 0)
            result += "IPI, ";

        if ((authenticity & RPRM_Authenticity_IR_Photo) > 0)
            result += "IR_Photo, ";

        if ((authenticity & RPRM_Authenticity_Photo_Embed_Type) > 0)
            result += "Photo_Embed_Type, ";

        if ((authenticity & RPRM_Authenticity_OVI) > 0)
            result += "OVI, ";

        if ((authenticity & RPRM_Authenticity_IR_Luminescence) > 0)
            result += "IR_Luminescence, ";

        if ((authenticity & RPRM_Authenticity_Holograms) > 0)
            result += "Holograms, ";

        // Each appended name ends in ", ", and cutting the last two characters removes the final
        // separator. For example, 0x5 builds "UV_Luminescence, Image_Pattern, " and returns
        // "UV_Luminescence, Image_Pattern". The isEmpty guard keeps a mask with no known bit from
        // reaching substring(0, -2), which would throw.
        if (!result.isEmpty())
            result = result.substring(0, result.length()-2);
        return result;        
    }
    
}
