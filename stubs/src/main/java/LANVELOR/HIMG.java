// Stand-in for the outside OCR SDK: handle of an engine image.
package LANVELOR;

public class HIMG {
}
