/*
 * Wraps one public, mutable int so callers can share and change it.
 */
package LANVELOR;

public class NSInt {
	public NSInt(int Val) { Value = Val; }
	public int GetValue() { return Value; }
	public void SetValue(int Val) { Value = Val; }
	public int Value;
}
