/*
 * Defines the integer codes of the reader's RFID commands as static constants, and
 * getCommandString turns a code back into its constant's name so logs and messages can show a
 * readable command. The constants and the switch must be kept in step. Each case label reads one
 * constant, and Java rejects two case labels with the same value, so every code here must differ.
 * A constant left out of the switch is reported as "unknown". Nothing is stored between calls.
 */
package com.ralnevio.reader;

/**
 * Holds only int constants and one static method, so callers use its members without an instance.
 */
public final class eRFID_Commands
{
	/**
	 * Codes are not declared in numeric order: 19 sits at the head of the device getters, and the
	 * device codes run 1, 2, 3, 7, 22, 23 and then 256 to 259, so a code's place in this list says
	 * nothing about its value.
	 */
	public static final int RFID_Command_Get_AvailableGraphicFormats = 19;
	public static final int RFID_Command_Get_DeviceCount = 1;
	public static final int RFID_Command_Get_CurrentDevice = 2;
	public static final int RFID_Command_Set_CurrentDevice = 3;
	public static final int RFID_Command_Get_DeviceFirmwareVersion = 7;
	public static final int RFID_Command_Get_DeviceDescription = 22;
	public static final int RFID_Command_Get_DeviceDriverVersion = 23;
	public static final int RFID_Command_Get_DeviceInstanceID = 256;
	public static final int RFID_Command_Get_ParentInstanceID = 257;
	public static final int RFID_Command_Get_DeviceHardwareID = 258;
	public static final int RFID_Command_Get_CodeTranscription = 259;
	
	/**
	 * Device selection uses 64 to 66 and the log commands 25, 32 and 33. Of the codes between
	 * them, 26 and 27 belong to reading commands below, while 28 to 31 have no constant and map to
	 * "unknown".
	 */
	public static final int RFID_Command_SelectDeviceByName = 64;
	public static final int RFID_Command_SelectDeviceBySN = 65;
	public static final int RFID_Command_Get_DeviceSN = 66;		
	public static final int RFID_Command_BuildLog = 25;
	public static final int RFID_Command_FlushLog = 32;
	public static final int RFID_Command_LogDirectory = 33;
	
	public static final int RFID_Command_Set_CheckResultHeight = 46;		
			
	/**
	 * These settings come as set/get pairs on neighbouring codes (8/9, 13/14), but the order
	 * flips: the crypt-key pair puts Set first and the data-process pair puts Get first, so read
	 * each value from its own line.
	 */
	public static final int RFID_Command_SetCryptKey = 8;
	public static final int RFID_Command_GetCryptKey = 9;
	public static final int RFID_Command_GetRFDataProcess = 13;
	public static final int RFID_Command_SetRFDataProcess = 14;

	/**
	 * The MIFARE key pairs take 15 to 18 and the baud-rate pair takes 20 and 21, leaving 19 to the
	 * graphic-formats query declared at the top of the class.
	 */
	public static final int RFID_Command_SetMIFARE_KeyMode = 15;
	public static final int RFID_Command_GetMIFARE_KeyMode = 16;
	public static final int RFID_Command_SetMIFARE_KeyTable = 17;
	public static final int RFID_Command_GetMIFARE_KeyTable = 18;		
	public static final int RFID_Command_Get_OperationalBaudRate = 20;
	public static final int RFID_Command_Set_OperationalBaudRate = 21;

	/**
	 * PKD settings take 50 to 53, each Set on the even code and its Get on the odd code right
	 * after it.
	 */
	public static final int RFID_Command_Set_PassivePKD = 50;
	public static final int RFID_Command_Get_PassivePKD = 51;
	public static final int RFID_Command_Set_EAC_PKD = 52;
	public static final int RFID_Command_Get_EAC_PKD = 53;

	/**
	 * The extended card-properties query uses 105, placing it after the antenna item codes 100 to
	 * 104 rather than next to its base command at 4.
	 */
	public static final int RFID_Command_ReadCardProperties = 4;	
	public static final int RFID_Command_ReadCardPropertiesExt = 105;	
	public static final int RFID_Command_ReadProtocol4 = 5;
	public static final int RFID_Command_ReadProtocol3 = 6;
	public static final int RFID_Command_CancelReading = 26;
	public static final int RFID_Command_DocumentDone = 10;
	public static final int RFID_Command_IsDocument = 11;
	public static final int RFID_Command_ParseRawData = 24;
	public static final int RFID_Command_ClearResults = 27;

	/**
	 * From 80 on, most settings pair an even Set code with the odd Get code after it: 80/81,
	 * 84/85, 86/87, 88/89, 90/91 and 98/99.
	 */
	public static final int RFID_Command_SetDataProcessingLevel = 80;
	public static final int RFID_Command_GetDataProcessingLevel = 81;

	public static final int RFID_Command_SetTransferBufferSize = 84;
	public static final int RFID_Command_GetTransferBufferSize = 85;
	
	public static final int RFID_Command_SetAntennaParams3 = 86;
	public static final int RFID_Command_GetAntennaParams3 = 87;
	public static final int RFID_Command_SetAntennaParams4 = 88;
	public static final int RFID_Command_GetAntennaParams4 = 89;	
	public static final int RFID_Command_SetCheckMRZMatching = 90;
	public static final int RFID_Command_GetCheckMRZMatching = 91;

	/**
	 * SetUserDefinedFilesToRead (96) has no Get counterpart among these constants.
	 */
	public static final int RFID_Command_SetUserDefinedFilesToRead = 96;
	
	public static final int RFID_Command_Set_DS_Cert_Priority = 98;
	public static final int RFID_Command_Get_DS_Cert_Priority = 99;
	
	/**
	 * Antenna parameter items use a count (100), an item Set/Get pair (101/102) and the active
	 * index (103 Get, 104 Set). For the index, Get comes before Set, the reverse of the pairs
	 * above.
	 */
	public static final int RFID_Command_Get_AntennaParamsCount = 100;
	public static final int RFID_Command_Set_AntennaParamsItem = 101;
	public static final int RFID_Command_Get_AntennaParamsItem = 102;
	public static final int RFID_Command_Get_ActiveAntennaParamsIdx = 103;
	public static final int RFID_Command_Set_ActiveAntennaParamsIdx = 104;	
	
	/**
	 * Session commands form a separate block written in hexadecimal, 0x1000 (4096) to 0x100B
	 * (4107), one code each with no gaps. The block lies above every other command code, so the
	 * two ranges cannot collide.
	 */
	public static final int RFID_Command_Session_Open = 0x1000;
	public static final int RFID_Command_Session_SelectApplication = 0x1001;
	public static final int RFID_Command_Session_AccessControlProc = 0x1002;
	public static final int RFID_Command_Session_ReadFile = 0x1003;
	public static final int RFID_Command_Session_PA_CheckSO = 0x1004;
	public static final int RFID_Command_Session_PA_CheckFile = 0x1005;
	public static final int RFID_Command_Session_Close = 0x1006;
	public static final int RFID_Command_Session_ReadMifare = 0x1007;
	public static final int RFID_Command_Session_SetAccessKey = 0x1008;
	public static final int RFID_Command_Session_SetTerminalType = 0x1009;
	public static final int RFID_Command_Session_SetProcedureType = 0x100A;
	public static final int RFID_Command_Session_WriteFile = 0x100B;
	
	/**
	 * Returns the exact Java name of the constant whose value equals rfid_command. For example,
	 * 0x100A (4106) gives "RFID_Command_Session_SetProcedureType" and 24 gives
	 * "RFID_Command_ParseRawData". Any value without a constant, such as 0, 12 or 0x100C, gives
	 * "unknown", so the result is never null or empty.
	 */
	public static String getCommandString(int rfid_command) {
		// The empty initial value is always overwritten, because the default branch covers every
		// code that has no case.
		String cmdName = "";
		// Case order follows the declaration order above rather than numeric order; a switch on
		// int constants matches by value, so the order does not affect the result.
		switch (rfid_command) {
		case RFID_Command_Get_DeviceCount:
			cmdName = "RFID_Command_Get_DeviceCount";
			break;	
		case RFID_Command_Get_CurrentDevice:
			cmdName = "RFID_Command_Get_CurrentDevice";
			break;	
		case RFID_Command_Set_CurrentDevice:
			cmdName = "RFID_Command_Set_CurrentDevice";
			break;	
		case RFID_Command_Get_DeviceFirmwareVersion:
			cmdName = "RFID_Command_Get_DeviceFirmwareVersion";
			break;	
		case RFID_Command_Get_DeviceDescription:
			cmdName = "RFID_Command_Get_DeviceDescription";
			break;	
		case RFID_Command_Get_DeviceDriverVersion:
			cmdName = "RFID_Command_Get_DeviceDriverVersion";
			break;	
		case RFID_Command_Get_DeviceInstanceID:
			cmdName = "RFID_Command_Get_DeviceInstanceID";
			break;	
		case RFID_Command_Get_ParentInstanceID:
			cmdName = "RFID_Command_Get_ParentInstanceID";
			break;	
		case RFID_Command_Get_DeviceHardwareID:
			cmdName = "RFID_Command_Get_DeviceHardwareID";
			break;	
		case RFID_Command_Get_CodeTranscription:
			cmdName = "RFID_Command_Get_CodeTranscription";
			break;	
		case RFID_Command_SelectDeviceByName:
			cmdName = "RFID_Command_SelectDeviceByName";
			break;	
		case RFID_Command_SelectDeviceBySN:
			cmdName = "RFID_Command_SelectDeviceBySN";
			break;
		case RFID_Command_Get_DeviceSN:
			cmdName = "RFID_Command_Get_DeviceSN";
			break;
		case RFID_Command_BuildLog:
			cmdName = "RFID_Command_BuildLog";			
			break;	
		case RFID_Command_FlushLog:
			cmdName = "RFID_Command_FlushLog";
			break;	
		case RFID_Command_LogDirectory:
			cmdName = "RFID_Command_LogDirectory";
			break;	
		case RFID_Command_Set_CheckResultHeight:
			cmdName = "RFID_Command_Set_CheckResultHeight";
			break;	
		case RFID_Command_SetCryptKey:
			cmdName = "RFID_Command_SetCryptKey";
			break;	
		case RFID_Command_GetCryptKey:
			cmdName = "RFID_Command_GetCryptKey";
			break;
		case RFID_Command_GetRFDataProcess:
			cmdName = "RFID_Command_GetRFDataProcess";
			break;	
		case RFID_Command_SetRFDataProcess:
			cmdName = "RFID_Command_SetRFDataProcess";			
			break;	
		case RFID_Command_SetMIFARE_KeyMode:
			cmdName = "RFID_Command_SetMIFARE_KeyMode";			
			break;	
		case RFID_Command_GetMIFARE_KeyMode:
			cmdName = "RFID_Command_GetMIFARE_KeyMode";			
			break;	
		case RFID_Command_SetMIFARE_KeyTable:
			cmdName = "RFID_Command_SetMIFARE_KeyTable";			
			break;	
		case RFID_Command_GetMIFARE_KeyTable:
			cmdName = "RFID_Command_GetMIFARE_KeyTable";			
			break;	
		// This code is 19, declared first in the class but matched here between the MIFARE
		// key-table and baud-rate cases; moving the case would not change behaviour.
		case RFID_Command_Get_AvailableGraphicFormats:
			cmdName = "RFID_Command_Get_AvailableGraphicFormats";			
			break;	
		case RFID_Command_Get_OperationalBaudRate:
			cmdName = "RFID_Command_Get_OperationalBaudRate";			
			break;	
		case RFID_Command_Set_OperationalBaudRate:
			cmdName = "RFID_Command_Set_OperationalBaudRate";			
			break;	
		case RFID_Command_Set_PassivePKD:
			cmdName = "RFID_Command_Set_PassivePKD";			
			break;	
		case RFID_Command_Get_PassivePKD:
			cmdName = "RFID_Command_Get_PassivePKD";			
			break;	
		case RFID_Command_Set_EAC_PKD:
			cmdName = "RFID_Command_Set_EAC_PKD";			
			break;	
		case RFID_Command_Get_EAC_PKD:
			cmdName = "RFID_Command_Get_EAC_PKD";			
			break;	
		case RFID_Command_ReadCardProperties:
			cmdName = "RFID_Command_ReadCardProperties";			
			break;	
		case RFID_Command_ReadCardPropertiesExt:
			cmdName = "RFID_Command_ReadCardPropertiesExt";			
			break;	
		case RFID_Command_ReadProtocol4:
			cmdName = "RFID_Command_ReadProtocol4";			
			break;	
		case RFID_Command_ReadProtocol3:
			cmdName = "RFID_Command_ReadProtocol3";			
			break;	
		case RFID_Command_CancelReading:
			cmdName = "RFID_Command_CancelReading";
			break;
		case RFID_Command_DocumentDone:
			cmdName = "RFID_Command_DocumentDone";			
			break;	
		case RFID_Command_IsDocument:
			cmdName = "RFID_Command_IsDocument";			
			break;	
		case RFID_Command_ParseRawData:
			cmdName = "RFID_Command_ParseRawData";			
			break;	
		case RFID_Command_ClearResults:
			cmdName = "RFID_Command_ClearResults";			
			break;	
		case RFID_Command_SetDataProcessingLevel:
			cmdName = "RFID_Command_SetDataProcessingLevel";			
			break;	
		case RFID_Command_GetDataProcessingLevel:
			cmdName = "RFID_Command_GetDataProcessingLevel";			
			break;
		case RFID_Command_SetTransferBufferSize:
			cmdName = "RFID_Command_SetTransferBufferSize";
			break;
		case RFID_Command_GetTransferBufferSize:
			cmdName = "RFID_Command_GetTransferBufferSize";
			break;
		case RFID_Command_SetAntennaParams3:
			cmdName = "RFID_Command_SetAntennaParams3";
			break;
		case RFID_Command_GetAntennaParams3:
			cmdName = "RFID_Command_GetAntennaParams3";
			break;	
		case RFID_Command_SetAntennaParams4:
			cmdName = "RFID_Command_SetAntennaParams4";
			break;
		case RFID_Command_GetAntennaParams4:
			cmdName = "RFID_Command_GetAntennaParams4";
			break;
		case RFID_Command_SetCheckMRZMatching:
			cmdName = "RFID_Command_SetCheckMRZMatching";
			break;
		case RFID_Command_GetCheckMRZMatching:
			cmdName = "RFID_Command_GetCheckMRZMatching";
			break;
		case RFID_Command_SetUserDefinedFilesToRead:
			cmdName = "RFID_Command_SetUserDefinedFilesToRead";
			break;
		case RFID_Command_Set_DS_Cert_Priority:
			cmdName = "RFID_Command_Set_DS_Cert_Priority";
			break;
		case RFID_Command_Get_DS_Cert_Priority:
			cmdName = "RFID_Command_Get_DS_Cert_Priority";
			break;
		case RFID_Command_Get_AntennaParamsCount:
			cmdName = "RFID_Command_Get_AntennaParamsCount";
			break;
		case RFID_Command_Set_AntennaParamsItem:
			cmdName = "RFID_Command_Set_AntennaParamsItem";
			break;
		case RFID_Command_Get_AntennaParamsItem:
			cmdName = "RFID_Command_Get_AntennaParamsItem";
			break;
		case RFID_Command_Get_ActiveAntennaParamsIdx:
			cmdName = "RFID_Command_Get_ActiveAntennaParamsIdx";
			break;
		case RFID_Command_Set_ActiveAntennaParamsIdx:
			cmdName = "RFID_Command_Set_ActiveAntennaParamsIdx";
			break;
		// The session codes are matched by value, so a lookup with the decimal form (for example
		// 4096) reaches the same case as 0x1000.
		case RFID_Command_Session_Open:
			cmdName = "RFID_Command_Session_Open";
			break;
		case RFID_Command_Session_SelectApplication:
			cmdName = "RFID_Command_Session_SelectApplication";
			break;
		case RFID_Command_Session_AccessControlProc:
			cmdName = "RFID_Command_Session_AccessControlProc";
			break;
		case RFID_Command_Session_ReadFile:
			cmdName = "RFID_Command_Session_ReadFile";
			break;
		case RFID_Command_Session_PA_CheckSO:
			cmdName = "RFID_Command_Session_PA_CheckSO";
			break;
		case RFID_Command_Session_PA_CheckFile:
			cmdName = "RFID_Command_Session_PA_CheckFile";
			break;
		case RFID_Command_Session_Close:
			cmdName = "RFID_Command_Session_Close";
			break;
		case RFID_Command_Session_ReadMifare:
			cmdName = "RFID_Command_Session_ReadMifare";
			break;
		case RFID_Command_Session_SetAccessKey:
			cmdName = "RFID_Command_Session_SetAccessKey";
			break;
		case RFID_Command_Session_SetTerminalType:
			cmdName = "RFID_Command_Session_SetTerminalType";
			break;
		case RFID_Command_Session_SetProcedureType:
			cmdName = "RFID_Command_Session_SetProcedureType";
			break;
		case RFID_Command_Session_WriteFile:
			cmdName = "RFID_Command_Session_WriteFile";
			break;	
		// Any code not listed above lands here, including negative numbers and the unused gaps
		// between ranges. Adding a constant without adding a case makes its name show as
		// "unknown".
		default:
			cmdName = "unknown";
		}
		return cmdName;
    } 
}
