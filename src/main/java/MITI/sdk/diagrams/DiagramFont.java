package MITI.sdk.diagrams;

/**
 * The DiagramFont class holds the font with which the text of a diagram object is drawn.
 *
 */
public class DiagramFont {
	private String name = "";
	private int size = 0;
	private boolean bold = false;
	private boolean italic = false;
	private boolean strikeout = false;
	private boolean underlined = false;

	/**
	 * Copies the graphical information from the passed in font.
	 *
	 * @param font The DiagramFont to copy the graphical information from.
	 */
	public void copyGraphicalInfo(DiagramFont font) {
		this.name = font.name;
		this.size = font.size;
		this.bold = font.bold;
		this.italic = font.italic;
		this.strikeout = font.strikeout;
		this.underlined = font.underlined;
	}

	/**
	 * Gets the font name.
	 *
	 * @return The font name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the font name.
	 *
	 * @param name The font name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the font size.
	 *
	 * @return The font size.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Sets the font size.
	 *
	 * @param size The font size.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Determines if the font is bold.
	 *
	 * @return <code>true</code> if the font is bold; <code>false</code> otherwise.
	 */
	public boolean isBold() {
		return bold;
	}

	/**
	 * Sets the bold flag.
	 *
	 * @param bold <code>true</code> if the font is bold; <code>false</code> otherwise.
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/**
	 * Determines if the font is italic.
	 *
	 * @return <code>true</code> if the font is italic; <code>false</code> otherwise.
	 */
	public boolean isItalic() {
		return italic;
	}

	/**
	 * Sets the italic flag.
	 *
	 * @param italic <code>true</code> if the font is italic; <code>false</code> otherwise.
	 */
	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	/**
	 * Determines if the font is struck out.
	 *
	 * @return <code>true</code> if the font is struck out; <code>false</code> otherwise.
	 */
	public boolean isStrikeout() {
		return strikeout;
	}

	/**
	 * Sets the strikeout flag.
	 *
	 * @param strikeout <code>true</code> if the font is struck out; <code>false</code> otherwise.
	 */
	public void setStrikeout(boolean strikeout) {
		this.strikeout = strikeout;
	}

	/**
	 * Determines if the font is underlined.
	 *
	 * @return <code>true</code> if the font is underlined; <code>false</code> otherwise.
	 */
	public boolean isUnderlined() {
		return underlined;
	}

	/**
	 * Sets the underlined flag.
	 *
	 * @param underlined <code>true</code> if the font is underlined; <code>false</code> otherwise.
	 */
	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}
}
