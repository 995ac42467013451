/*
 * Output choices are built by ORing a format bit (65536 for XML, 131072 for file buffer) with a
 * transport bit (2 for clipboard, 4 for file). For example, ofrFileBuffer_XML_File 196612 = 131072
 * | 65536 | 4.
 */
package com.ralnevio.reader;

public final class eRPRM_OutputFormat
{
        public static final int ofrDefault = 0;

        public static final int ofrTransport_Clipboard = 2;
        public static final int ofrTransport_File = 4;
        public static final int ofrFormat_XML = 65536;
        public static final int ofrFormat_FileBuffer = 131072;
        public static final int ofrFileBuffer_File = 131076;                // ofrFormat_FileBuffer | ofrTransport_File
        public static final int ofrXML_Clipboard = 65538;
        public static final int ofrXML_File = 65540;
        public static final int ofrFileBuffer_XML_Clipboard = 196610;
        public static final int ofrFileBuffer_XML_File = 196612;
}
