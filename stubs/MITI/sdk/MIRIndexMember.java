// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRIndexMember extends MIRModelElement {
	private final MIRAttribute attribute;
	private final short position;

	public MIRIndexMember(MIRAttribute attribute, short position) { this.attribute = attribute; this.position = position; }
	public MIRAttribute getAttribute() { return attribute; }
	public short getPosition() { return position; }
}
