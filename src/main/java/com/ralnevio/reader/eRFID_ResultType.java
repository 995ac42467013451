/*
 * Lists the RFID result-type values, and ToString maps one of them to its name.
 */
package com.ralnevio.reader;

//RFID module result types
public final class eRFID_ResultType {
    //RFID module result types
    public static final int RFID_ResultType_Empty = 0;
    /**
     * Non-empty types are numbered 101 to 105, so 0 and 101 through 105 are the only values that
     * get a name.
     */
    public static final int RFID_ResultType_RFID_RawData = 101;        //RFID_RawData
    public static final int RFID_ResultType_RFID_TextData = 102;       //RFID_TextData
    public static final int RFID_ResultType_RFID_ImageData = 103;      //RFID_GraphicsImageData
    public static final int RFID_ResultType_RFID_BinaryData = 104;     //RFID_BinaryData
    public static final int RFID_ResultType_RFID_OriginalGraphics = 105;    //jpeg2000 data

    /**
     * An unmatched value keeps the initial text "Unknown RFID result type" without the number, so
     * 100 and 106 both return that same string.
     */
    public static String ToString(int type)
    {
        String result = "Unknown RFID result type";
        
         switch(type)
        {
            case  RFID_ResultType_Empty:        
                result = "Empty";
                    break;
            case  RFID_ResultType_RFID_BinaryData :
                result="RFID_BinaryData";
                    break;
            case  RFID_ResultType_RFID_ImageData :
                result="RFID_ImageData";
                    break;
            case  RFID_ResultType_RFID_OriginalGraphics:
                    result="RFID_OriginalGraphics";
                    break;
            case  RFID_ResultType_RFID_RawData:
                    result="RFID_RawData";
                    break;
            case  RFID_ResultType_RFID_TextData:
                    result="RFID_TextData";
                    break;
        }
        
        return result;
    }

}
