// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

/** Places a model object on a diagram: position (x and y are the centre), size, style, font and display flags. */
public abstract class MIRPresentationElement extends MIRElement {
	MIRDiagram diagram = null;
	private MIRModelObject subject = null;
	private int x, y, width, height, z;
	private byte shapeType = 0;
	private int backgroundColor = 0xFFFFFF, lineColor = 0, lineSize = 1, fontColor = 0;
	private String fontName = "";
	private int fontSize = 0;
	private boolean bold, italic, strike, underline;
	private int displayOptions = 0;

	/** The diagram that holds this element, or null. */
	public MIRDiagram getDiagram() { return diagram; }
	public MIRModelObject getSubjectModelObject() { return subject; }
	public void addSubjectModelObject(MIRModelObject subject) { this.subject = subject; }
	public void removeSubjectModelObject() { subject = null; }

	public int getX() { return x; }
	public void setX(int x) { this.x = x; }
	public int getY() { return y; }
	public void setY(int y) { this.y = y; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getZ() { return z; }
	public void setZ(int z) { this.z = z; }
	public byte getShapeType() { return shapeType; }
	public void setShapeType(byte shapeType) { this.shapeType = shapeType; }

	public int getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
	public int getLineColor() { return lineColor; }
	public void setLineColor(int lineColor) { this.lineColor = lineColor; }
	public int getLineSize() { return lineSize; }
	public void setLineSize(int lineSize) { this.lineSize = lineSize; }
	public int getFontColor() { return fontColor; }
	public void setFontColor(int fontColor) { this.fontColor = fontColor; }
	public String getFontName() { return fontName; }
	public void setFontName(String fontName) { this.fontName = fontName; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int fontSize) { this.fontSize = fontSize; }
	public boolean getBold() { return bold; }
	public void setBold(boolean bold) { this.bold = bold; }
	public boolean getItalic() { return italic; }
	public void setItalic(boolean italic) { this.italic = italic; }
	public boolean getStrike() { return strike; }
	public void setStrike(boolean strike) { this.strike = strike; }
	public boolean getUnderline() { return underline; }
	public void setUnderline(boolean underline) { this.underline = underline; }

	/** Adds the bit flags of the option. */
	public void setDisplayOption(int option) { displayOptions |= option; }
	/** Whether all the bit flags of the option are set. */
	public boolean hasDisplayOption(int option) { return (displayOptions & option) == option; }
}
