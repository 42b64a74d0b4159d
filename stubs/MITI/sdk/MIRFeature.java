// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public abstract class MIRFeature extends MIRModelElement {
	private short position = 0;
	private MIRType type = null;

	public short getPosition() { return position; }
	public void setPosition(short position) { this.position = position; }
	public MIRType getType() { return type; }
	public void setType(MIRType type) { this.type = type; }
}
