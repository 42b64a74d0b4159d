// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRAssociation extends MIRModelElement {
	private final List<MIRAssociationRole> roles = new ArrayList<MIRAssociationRole>();
	private boolean aggregation = false;

	@Override
	public short getElementType() { return 17; }
	public boolean getAggregation() { return aggregation; }
	public void setAggregation(boolean aggregation) { this.aggregation = aggregation; }
	public List<MIRAssociationRole> getAssociationRoles() { return roles; }
	/** The roles in the order that they were added. */
	public List<MIRAssociationRole> getAssociationRoleByPosition() { return roles; }
	public void addAssociationRole(MIRAssociationRole role) { role.parent = this; roles.add(role); }
}
