// Stand-in for the outside OCR SDK: handle of an engine OCR object.
package LANVELOR;

public class HOCR {
}
