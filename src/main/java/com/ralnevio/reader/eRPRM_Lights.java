/*
 * Defines the light source values as int bit masks and offers two ways to turn them into text.
 * LightTypeToString names one exact value, while LightsToString splits a combined mask into the
 * names of its set bits. Single lights each use one bit, composite values are ORs of them, and the
 * top four bits carry RAW_Data with an optional colour-pattern code. Neither method changes state,
 * and both return an empty string when nothing matches.
 */
package com.ralnevio.reader;

public final class eRPRM_Lights
{
    public static final int RPRM_Light_OFF = 0;
    public static final int RPRM_Light_White_Top = 0x00000002;
    public static final int RPRM_Light_White_Side = 0x00000004;
    public static final int RPRM_Light_White_Front = 0x00800000;
    public static final int RPRM_Light_IR_Top = 0x00000008;
    public static final int RPRM_Light_IR_Side = 0x00000010;
    public static final int RPRM_Light_IR_Front = 0x01000000;
    public static final int RPRM_Light_UV = 0x00000080;
    public static final int RPRM_Light_IR_Luminescence = 0x00000100;
    public static final int RPRM_Light_AXIAL_White_Left = 0x00000400;
    public static final int RPRM_Light_AXIAL_White_Right = 0x00000800;
    public static final int RPRM_Light_AXIAL_White_Front = 0x00000200;

    /**
     * White_Full 6 = White_Top 2 | White_Side 4, IR_Full 0x18 = 0x8 | 0x10, and AXIAL_White_Full
     * 0xc00 = Left 0x400 | Right 0x800. None of these composites includes the matching Front bit.
     */
    public static final int RPRM_Light_White_Full = 0x00000006;
    public static final int RPRM_Light_IR_Full = 0x00000018;
    public static final int RPRM_Light_AXIAL_White_Full = 0x00000c00;

    /**
     * 0x10000 lies between the Advanced Photo bits 0x8000 and 0x20000 and is not part of
     * FULL_MATRIX.
     */
    public static final int RPRM_Light_DocumentSensor = 0x10000;

    //Color sensor
    public static final int RPRM_Light_RAW_Data = 0x80000000;
    /**
     * Each pattern value keeps bit 31 (RAW_Data) set and adds a code in bits 28 to 30, giving top
     * nibbles 0x9, 0xa, 0xb and 0xc. Because bit 31 is the sign bit, all five RAW values are
     * negative ints.
     */
    public static final int RPRM_Light_RAW_Data_GRBG = 0x90000000;
    public static final int RPRM_Light_RAW_Data_GBRG = 0xa0000000;
    public static final int RPRM_Light_RAW_Data_RGGB = 0xb0000000;
    public static final int RPRM_Light_RAW_Data_BGGR = 0xc0000000;

    //Listed light for Advanced Photo
    public static final int RPRM_Light_TOP_L = 0x00004000;
    public static final int RPRM_Light_TOP_R = 0x00008000;
    public static final int RPRM_Light_BOTTOM_L = 0x00020000;
    public static final int RPRM_Light_BOTTOM_R = 0x00040000;
    public static final int RPRM_Light_LEFT_T = 0x00080000;
    public static final int RPRM_Light_LEFT_B = 0x00100000;
    public static final int RPRM_Light_RIGHT_T = 0x00200000;
    public static final int RPRM_Light_RIGHT_B = 0x00400000;

    //Composed lights for Advanced Photo
    public static final int RPRM_Light_TOP = 0xC000;
    /**
     * Like TOP above, each composite ORs two listed lights: BOTTOM 0x60000 = 0x20000 | 0x40000,
     * TOP_LEFT 0x84000 = TOP_L 0x4000 | LEFT_T 0x80000, and BOTTOM_RIGHT 0x440000 = BOTTOM_R
     * 0x40000 | RIGHT_B 0x400000.
     */
    public static final int RPRM_Light_BOTTOM = 0x60000;
    public static final int RPRM_Light_TOP_LEFT = 0x84000;
    public static final int RPRM_Light_TOP_RIGHT = 0x208000;
    public static final int RPRM_Light_BOTTOM_LEFT = 0x120000;
    public static final int RPRM_Light_BOTTOM_RIGHT = 0x440000;

    //Composed lights for Advanced Photo
    public static final int RPRM_Light_LEFT = 0x180000;
    public static final int RPRM_Light_RIGHT = 0x600000;
    /**
     * All eight listed bits together: 0xC000 + 0x60000 + 0x180000 + 0x600000 = 0x7EC000.
     */
    public static final int RPRM_Light_FULL_MATRIX = 0x7EC000;//(RPRM_Light_TOP|RPRM_Light_BOTTOM|RPRM_Light_LEFT|RPRM_Light_RIGHT)


    /**
     * Compares the input against each value with plain equality. The tested values are all
     * distinct, so at most one assignment fires and the order of the tests does not matter. Only
     * exact values get a name: 0x06 gives "Light White Full", but 0x0E (2 | 4 | 8) has no entry
     * and gives "".
     */
    public static String LightTypeToString(int LightType)
    {
        String outStr = new String("");

        if (LightType == 0) outStr = "Light Off";
        if (LightType == 0x00000002) outStr = "Light White Top";
        if (LightType == 0x00000004) outStr = "Light White Side";
        if (LightType == 0x00800000) outStr = "Light White (single light source)";
        if (LightType == 0x00000008) outStr = "Light IR Top";
        if (LightType == 0x00000010) outStr = "Light IR Side";
        if (LightType == 0x01000000) outStr = "Light IR (single light source)";
        if (LightType == 0x00000080) outStr = "Light UV";
        if (LightType == 0x00000100) outStr = "Light Green Front";
        if (LightType == 0x00000400) outStr = "Light Axial (3M) White Left";
        if (LightType == 0x00000800) outStr = "Light Axial (3M) White Right";
        if (LightType == 0x00000200) outStr = "Light Axial (3M) White";
        if (LightType == 0x00000006) outStr = "Light White Full";
        if (LightType == 0x00000018) outStr = "Light IR Full";
        if (LightType == 0x00000c00) outStr = "Light AXIAL White Full";
        if (LightType == 0x00010000) outStr = "Document autodetection is available";

        //Color sensor
        if (LightType == 0x80000000) outStr = "Light RAW Data";
        if (LightType == 0x90000000) outStr = "Light RAW Data GRBG";
        if (LightType == 0xa0000000) outStr = "Light RAW Data GBRG";
        if (LightType == 0xb0000000) outStr = "Light RAW Data RGGB";
        if (LightType == 0xc0000000) outStr = "Light RAW Data BGGR";

        //Listed light for Advanced Photo
        if (LightType == 0x00004000) outStr = "Light TOP L";
        if (LightType == 0x00008000) outStr = "Light TOP R";
        if (LightType == 0x00020000) outStr = "Light BOTTOM L";
        if (LightType == 0x00040000) outStr = "Light BOTTOM R";
        if (LightType == 0x00080000) outStr = "Light LEFT T";
        if (LightType == 0x00100000) outStr = "Light LEFT B";
        if (LightType == 0x00200000) outStr = "Light RIGHT T";
        if (LightType == 0x00400000) outStr = "Light RIGHT B";

        //Composed lights for Advanced Photo
        if (LightType == 0xC000) outStr = "Light TOP";
        if (LightType == 0x60000) outStr = "Light BOTTOM";
        if (LightType == 0x084000) outStr = "Light TOP LEFT";
        if (LightType == 0x208000) outStr = "Light TOP RIGHT";
        if (LightType == 0x120000) outStr = "Light BOTTOM LEFT";
        if (LightType == 0x440000) outStr = "Light BOTTOM RIGHT";

        //Composed lights for Advanced Photo
        if (LightType == 0x180000) outStr = "Light LEFT";
        if (LightType == 0x600000) outStr = "Light RIGHT";
        if (LightType == 0x7EC000) outStr = "Light FULL MATRIX";

        return outStr;
    }

    /**
     * Names the set bits among the White, IR, UV, IR_Luminescence, AXIAL and DocumentSensor lights,
     * RAW_Data with its colour pattern and the eight Advanced Photo lights, joined by ", ". Names
     * follow the order of the tests below, not bit order. Composite names are never produced: 6
     * gives "White_Top, White_Side" rather than White_Full. An input with none of these bits gives "".
     */
    public static String LightsToString(int Lights)
    {
        // Bits 0x1, 0x20, 0x40, 0x1000, 0x2000 and 0x2000000 to 0x8000000 are never tested, so
        // setting them adds nothing to the text.
        String outStr = new String("");

        // These tests use > 0, which holds for every bit below 31 because the masked result is
        // then non-negative.
        if ((Lights & 2) > 0) outStr += "White_Top, ";
        if ((Lights & 4) > 0) outStr += "White_Side, ";
        if ((Lights & 0x800000) > 0) outStr += "White_Front, ";
        if ((Lights & 8) > 0) outStr += "IR_Top, ";
        if ((Lights & 16) > 0) outStr += "IR_Side, ";
        if ((Lights & 0x1000000) > 0) outStr += "IR_Front, ";
        if ((Lights & 128) > 0) outStr += "UV, ";

        if ((Lights & 256) > 0) outStr += "IR_Luminescence, ";
        if ((Lights & 1024) > 0) outStr += "AXIAL_White_Left, ";
        if ((Lights & 2048) > 0) outStr += "AXIAL_White_Right, ";
        if ((Lights & 512) > 0) outStr += "AXIAL_White_Front, ";
        if ((Lights & 65536) > 0) outStr += "DocumentSensor, ";

        //Color sensor
        if ((Lights & 0x80000000) != 0) outStr += "RAW_Data, ";
        // The RAW_Data test above uses != 0 because bit 31 makes the masked value negative. The
        // pattern tests compare the whole top nibble, so 0x90000000 yields "RAW_Data,
        // RAW_Data_GRBG", while a top nibble of 0xd to 0xf yields RAW_Data alone.
        if ((Lights & 0xf0000000) == 0x90000000) outStr += "RAW_Data_GRBG, ";
        if ((Lights & 0xf0000000) == 0xa0000000) outStr += "RAW_Data_GBRG, ";
        if ((Lights & 0xf0000000) == 0xb0000000) outStr += "RAW_Data_RGGB, ";
        if ((Lights & 0xf0000000) == 0xc0000000) outStr += "RAW_Data_BGGR, ";

        //Listed light for Advanced Photo
        if ((Lights & 0x00004000) > 0) outStr += "TOP_L, ";
        if ((Lights & 0x00008000) > 0) outStr += "TOP_R, ";
        if ((Lights & 0x00020000) > 0) outStr += "BOTTOM_L, ";
        if ((Lights & 0x00040000) > 0) outStr += "BOTTOM_R, ";
        if ((Lights & 0x00080000) > 0) outStr += "LEFT_T, ";
        if ((Lights & 0x00100000) > 0) outStr += "LEFT_B, ";
        if ((Lights & 0x00200000) > 0) outStr += "RIGHT_T, ";
        if ((Lights & 0x00400000) > 0) outStr += "RIGHT_B, ";

        // drop the trailing ", "
        if (!outStr.isEmpty())
            outStr = outStr.substring(0, outStr.length() - 2);

        return outStr;
    }
}
