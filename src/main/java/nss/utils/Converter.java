/*
 * Narrows a boxed Integer, Long or Short to int; a Long outside the int range keeps only its low
 * 32 bits.
 */
package nss.utils;

public class Converter {
	public static int intValueOf(Object oValue) {
		int intValue;
		if (oValue instanceof Integer) {
			intValue = ((Integer) oValue).intValue();
		} else if (oValue instanceof Long) {
			intValue = ((Long) oValue).intValue();
		} else if (oValue instanceof Short) {
			intValue = ((Short) oValue).intValue();
		} else {
			// Any other type, null included, throws ClassCastException.
			throw new ClassCastException();
		}
		return intValue;
		
	}
}
