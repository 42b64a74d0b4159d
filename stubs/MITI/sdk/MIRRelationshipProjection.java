// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRRelationshipProjection extends MIRPresentationElement {
	private String linePoints = "";

	@Override
	public short getElementType() { return 63; }
	/** The line points, written (x,y)(x,y)... */
	public String getLinePoints() { return linePoints; }
	public void setLinePoints(String linePoints) { this.linePoints = linePoints; }
}
