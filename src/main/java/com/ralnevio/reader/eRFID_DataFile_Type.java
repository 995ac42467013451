/*
 * Lists the integer codes of the data files an RFID read can report, and getDataFileTypeString
 * turns a code back into a short readable label. Codes fall into bands: 0 for unspecified, 1 to 23
 * for passport files, 101 to 121 for ID files, 200 to 202 for PACE files, 300 to 302, 400, and
 * 1000 for user-defined files. The lookup keeps no state, and every code missing from its switch
 * comes back as "unknown".
 */
package com.ralnevio.reader;

public final class eRFID_DataFile_Type
{
	public static final int dftUnspecified = 0;
	/**
	 * Passport data groups use their own number as the code, so DG n is n for n from 1 to 20; the
	 * three non-group files follow at 21 to 23.
	 */
	public static final int dftPassport_DG1 = 1;
	public static final int dftPassport_DG2 = 2;
	public static final int dftPassport_DG3 = 3;
	public static final int dftPassport_DG4 = 4;
	public static final int dftPassport_DG5 = 5;
	public static final int dftPassport_DG6 = 6;
	public static final int dftPassport_DG7 = 7;
	public static final int dftPassport_DG8 = 8;
	public static final int dftPassport_DG9 = 9;
	public static final int dftPassport_DG10 = 10;
	public static final int dftPassport_DG11 = 11;
	public static final int dftPassport_DG12 = 12;
	public static final int dftPassport_DG13 = 13;
	public static final int dftPassport_DG14 = 14;
	public static final int dftPassport_DG15 = 15;
	public static final int dftPassport_DG16 = 16;
	public static final int dftPassport_DG17 = 17;
	public static final int dftPassport_DG18 = 18;
	public static final int dftPassport_DG19 = 19;
	public static final int dftPassport_DG20 = 20;	
	public static final int dftPassport_SOD = 21;
	public static final int dftPassport_CVCA = 22;
	public static final int dftPassport_COM = 23;
	/**
	 * ID data groups add 100 to the group number, so DG14 is 114. This band runs to DG21 (121),
	 * one group further than the passport band.
	 */
	public static final int dftID_DG1 = 101;
	public static final int dftID_DG2 = 102;
	public static final int dftID_DG3 = 103;
	public static final int dftID_DG4 = 104;
	public static final int dftID_DG5 = 105;
	public static final int dftID_DG6 = 106;
	public static final int dftID_DG7 = 107;
	public static final int dftID_DG8 = 108;
	public static final int dftID_DG9 = 109;
	public static final int dftID_DG10 = 110;
	public static final int dftID_DG11 = 111;
	public static final int dftID_DG12 = 112;
	public static final int dftID_DG13 = 113;
	public static final int dftID_DG14 = 114;
	public static final int dftID_DG15 = 115;
	public static final int dftID_DG16 = 116;
	public static final int dftID_DG17 = 117;
	public static final int dftID_DG18 = 118;
	public static final int dftID_DG19 = 119;
	public static final int dftID_DG20 = 120;
	public static final int dftID_DG21 = 121;
	/**
	 * The remaining kinds sit at round hundreds with small offsets, leaving wide gaps such as 24
	 * to 100 and 122 to 199 that have no constant.
	 */
	public static final int dftPACE_CardAccess = 200;
	public static final int dftPACE_CardSecurity = 201;
	public static final int dftPACE_ChipSecurity = 202;
	public static final int dftMIFARE_Data = 300;		
	public static final int dftMIFARE_Validity = 301;
	/**
	 * AuthenticityV2 shares the 300 band with the two MIFARE codes, taking the next free value,
	 * 302.
	 */
	public static final int dftAuthenticityV2 = 302;	
	public static final int dftATR = 400;
	public static final int dftUserDefined = 1000;

	/**
	 * Returns the constant's name with its dft prefix removed: 114 gives "ID_DG14" and 0 gives
	 * "Unspecified". Unlike the command lookup, the result is not the full Java name. Codes
	 * without a constant, such as 24 or 999, give "unknown", so the result is never null or empty.
	 */
	public static String getDataFileTypeString(int rfid_datafile_type) {
		String fileName = "";
		switch (rfid_datafile_type) {
		// 0 has its own label, so an unspecified file type can be told apart from an unknown code.
		case dftUnspecified:
			fileName = "Unspecified";
			break;	
		case dftPassport_DG1:
			fileName = "Passport_DG1";			
			break;	
		case dftPassport_DG2:
			fileName = "Passport_DG2";
			break;	
		case dftPassport_DG3:
			fileName = "Passport_DG3";			
			break;	
		case dftPassport_DG4:
			fileName = "Passport_DG4";
			break;	
		case dftPassport_DG5:
			fileName = "Passport_DG5";
			break;	
		case dftPassport_DG6:
			fileName = "Passport_DG6";
			break;	
		case dftPassport_DG7:
			fileName = "Passport_DG7";
			break;	
		case dftPassport_DG8:
			fileName = "Passport_DG8";
			break;	
		case dftPassport_DG9:
			fileName = "Passport_DG9";
			break;	
		case dftPassport_DG10:
			fileName = "Passport_DG10";
			break;	
		case dftPassport_DG11:
			fileName = "Passport_DG11";
			break;	
		case dftPassport_DG12:
			fileName = "Passport_DG12";
			break;	
		case dftPassport_DG13:
			fileName = "Passport_DG13";
			break;	
		case dftPassport_DG14:
			fileName = "Passport_DG14";
			break;	
		case dftPassport_DG15:
			fileName = "Passport_DG15";
			break;	
		case dftPassport_DG16:
			fileName = "Passport_DG16";
			break;	
		case dftPassport_DG17:
			fileName = "Passport_DG17";
			break;	
		case dftPassport_DG18:
			fileName = "Passport_DG18";
			break;	
		case dftPassport_DG19:
			fileName = "Passport_DG19";
			break;	
		case dftPassport_DG20:
			fileName = "Passport_DG20";
			break;	
		case dftPassport_SOD:
			fileName = "Passport_SOD";
			break;	
		case dftPassport_CVCA:
			fileName = "Passport_CVCA";
			break;	
		case dftPassport_COM:
			fileName = "Passport_COM";
			break;	
		case dftID_DG1:
			fileName = "ID_DG1";
			break;	
		case dftID_DG2:
			fileName = "ID_DG2";
			break;	 	
		case dftID_DG3:
			fileName = "ID_DG3";
			break;	 	
		case dftID_DG4:
			fileName = "ID_DG4";
			break;	 	
		case dftID_DG5:
			fileName = "ID_DG5";
			break;	 	
		case dftID_DG6:
			fileName = "ID_DG6";
			break;	 	
		case dftID_DG7:
			fileName = "ID_DG7";
			break;	 
		case dftID_DG8:
			fileName = "ID_DG8";
			break;	 	
		case dftID_DG9:
			fileName = "ID_DG9";
			break;	 	
		case dftID_DG10:
			fileName = "ID_DG10";
			break;	 	
		case dftID_DG11:
			fileName = "ID_DG11";
			break;	 	
		case dftID_DG12:
			fileName = "ID_DG12";
			break;	 	
		case dftID_DG13:
			fileName = "ID_DG13";
			break;	 	
		case dftID_DG14:
			fileName = "ID_DG14";
			break;	 	
		case dftID_DG15:
			fileName = "ID_DG15";
			break;	 
		case dftID_DG16:
			fileName = "ID_DG16";
			break;	 	
		case dftID_DG17:
			fileName = "ID_DG17";
			break;	 	
		case dftID_DG18:
			fileName = "ID_DG18";
			break;	 	
		case dftID_DG19:
			fileName = "ID_DG19";
			break;	 	
		case dftID_DG20:
			fileName = "ID_DG20";
			break;	 	
		case dftID_DG21:
			fileName = "ID_DG21";
			break;	 	
		case dftPACE_CardAccess:
			fileName = "PACE_CardAccess";
			break;
		case dftPACE_CardSecurity:
			fileName = "PACE_CardSecurity";
			break;	 
		case dftPACE_ChipSecurity:
			fileName = "PACE_ChipSecurity";
			break;	 
		case dftMIFARE_Data:
			fileName = "MIFARE_Data";
			break;	
		case dftMIFARE_Validity:
			fileName = "MIFARE_Validity";
			break;	
		case dftAuthenticityV2:
			fileName = "AuthenticityV2";
			break;
		case dftATR:
			fileName = "ATR";
			break;
		case dftUserDefined:
			fileName = "UserDefined";
			break;
		// Reached by every value without a case, including the gaps between bands. A new constant
		// needs its own case here, or it will print as "unknown".
		default:
			fileName = "unknown";
		}
		return fileName;
    } 
}
