// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRIndex extends MIRModelElement {
	private final List<MIRIndexMember> indexMembers = new ArrayList<MIRIndexMember>();
	private boolean generate = false;

	public List<MIRIndexMember> getIndexMembers() { return indexMembers; }
	public void addIndexMember(MIRIndexMember member) { member.parent = this; indexMembers.add(member); }
	public boolean getGenerate() { return generate; }
	public void setGenerate(boolean generate) { this.generate = generate; }
}
