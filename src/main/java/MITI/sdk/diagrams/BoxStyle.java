package MITI.sdk.diagrams;

/**
 * The BoxStyle class holds the colors, the border and the font with which a box is drawn.
 *
 */
public class BoxStyle {
	private String fillColor = null;
	private String borderColor = null;
	private int borderSize = 0;
	private double opacity = 1.0;
	private String fontColor = Color.BLACK;
	private DiagramFont font = new DiagramFont();

	/**
	 * Creates a new instance of a box style.
	 */
	public BoxStyle() {
	}

	/**
	 * Creates a new instance of a box style with the given colors and border size.
	 *
	 * @param fillColor The fill color.
	 * @param borderColor The border color.
	 * @param borderSize The border size.
	 */
	public BoxStyle(String fillColor, String borderColor, int borderSize) {
		this.fillColor = fillColor;
		this.borderColor = borderColor;
		this.borderSize = borderSize;
	}

	/**
	 * Creates a copy of the passed in box style, with a font of its own.
	 *
	 * @param style The BoxStyle to copy.
	 */
	public BoxStyle(BoxStyle style) {
		copyGraphicalInfo(style);
	}

	/**
	 * Copies the graphical information from the passed in box style. 
	 * Nothing is copied when the passed in style is <code>null</code>.
	 *
	 * @param style The BoxStyle to copy the graphical information from.
	 */
	public void copyGraphicalInfo(BoxStyle style) {
		if (style != null) {
			this.fillColor = style.fillColor;
			this.borderColor = style.borderColor;
			this.borderSize = style.borderSize;
			this.opacity = style.opacity;
			this.fontColor = style.fontColor;
			this.font.copyGraphicalInfo(style.font);
		}
	}

	/**
	 * Gets the fill color.
	 *
	 * @return The fill color.
	 */
	public String getFillColor() {
		return fillColor;
	}

	/**
	 * Sets the fill color.
	 *
	 * @param fillColor The fill color.
	 */
	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * Gets the border color.
	 *
	 * @return The border color.
	 */
	public String getBorderColor() {
		return borderColor;
	}

	/**
	 * Sets the border color.
	 *
	 * @param borderColor The border color.
	 */
	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * Gets the border size.
	 *
	 * @return The border size.
	 */
	public int getBorderSize() {
		return borderSize;
	}

	/**
	 * Sets the border size.
	 *
	 * @param borderSize The border size.
	 */
	public void setBorderSize(int borderSize) {
		this.borderSize = borderSize;
	}

	/**
	 * Gets the opacity.
	 *
	 * @return The opacity.
	 */
	public double getOpacity() {
		return opacity;
	}

	/**
	 * Sets the opacity.
	 *
	 * @param opacity The opacity.
	 */
	public void setOpacity(double opacity) {
		this.opacity = opacity;
	}

	/**
	 * Gets the font color.
	 *
	 * @return The font color.
	 */
	public String getFontColor() {
		return fontColor;
	}

	/**
	 * Sets the font color.
	 *
	 * @param fontColor The font color.
	 */
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * Gets the font.
	 *
	 * @return The font.
	 */
	public DiagramFont getFont() {
		return font;
	}

	/**
	 * Sets the font.
	 *
	 * @param font The font.
	 */
	public void setFont(DiagramFont font) {
		this.font = font;
	}
}
