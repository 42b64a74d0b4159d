// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRJoin extends MIRModelElement {
	private final List<MIRJoinRole> joinRoles = new ArrayList<MIRJoinRole>();

	@Override
	public short getElementType() { return 92; }
	public List<MIRJoinRole> getJoinRoles() { return joinRoles; }
	public void addJoinRole(MIRJoinRole role) { role.parent = this; joinRoles.add(role); }
}
