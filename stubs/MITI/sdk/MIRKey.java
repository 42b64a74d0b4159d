// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public abstract class MIRKey extends MIRModelElement {
	private final List<MIRAttribute> attributes = new ArrayList<MIRAttribute>();
	private MIRIndex index = null;

	public List<MIRAttribute> getAttributes() { return attributes; }
	public int getAttributeCount() { return attributes.size(); }
	/** Makes the attribute a member of this key, on both sides. */
	public void addAttribute(MIRAttribute attribute) { attributes.add(attribute); attribute.keys.add(this); }
	public MIRIndex getIndex() { return index; }
	public void setIndex(MIRIndex index) { this.index = index; }
}
