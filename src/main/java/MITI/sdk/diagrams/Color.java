package MITI.sdk.diagrams;

/**
 * The Color class is primary used for parsing graphical information about the diagram.
 *
 */
public class Color {
	/** The color black */
	public static String BLACK = "#000000";
	/** The color white */
	public static String WHITE = "#FFFFFF";

	/** The default color for the fill of entities */
	public static String ENTITY_FILL = "#C8C88C";
	/** The default color for the fill of shapes */
	public static String SHAPE_FILL = "#DEF0FF";
	/** The default color for the border of shapes */
	public static String SHAPE_BORDER = "#60AAD8";

	/**
	 * Gets a color from an integer. 
	 *
	 * @param c The integer value to parse.
	 * 
	 * @return The string representing the color.
	 */
	public static String getColor(int c) {
		// The flipped value never exceeds 0xFFFFFF, so the string is always '#' plus exactly six
		// hex digits.
		return String.format("#%06X", flip(c));
	}

	/**
	 * Gets a color integer from a string. 
	 *
	 * @param s The string value to parse.
	 * 
	 * @return The integer representing the color.
	 */
	public static int getColor(String s) {
		if (s != null) {
			try {
				// Integer.decode accepts "#", "0x" and plain decimal forms. Unparsable text yields
				// 0, the same as null.
				return flip(Integer.decode(s));
			}
			catch (NumberFormatException e) {
				return 0;
			}
		}
		else {
			return 0;
		}
	}

	/**
	 * Swaps the lowest and the third byte of the passed in integer, dropping the highest byte. 
	 *
	 * @param c The integer to convert.
	 * 
	 * @return The integer representing the color.
	 */
	private static int flip(int c) {
		// Swaps the low and third bytes and drops the top byte, so 0x11223344 becomes 0x443322.
		// The result always fits in 24 bits.
		return ((0x000000FF & (c)) << 16) ^ (0x0000FF00 & (c))
				^ ((0x00FF0000 & (c)) >> 16);
	}
}
