// Stand-in for the outside OCR SDK: handle of an engine configuration.
package LANVELOR;

public class HCFG {
}
