// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRGeneralization extends MIRModelElement {
	private final List<MIRGeneralizationRole> supertypeRoles = new ArrayList<MIRGeneralizationRole>();
	private boolean complete = false;
	private boolean exclusive = false;

	@Override
	public short getElementType() { return 16; }
	public boolean getComplete() { return complete; }
	public void setComplete(boolean complete) { this.complete = complete; }
	public boolean getExclusive() { return exclusive; }
	public void setExclusive(boolean exclusive) { this.exclusive = exclusive; }
	public int getSupertypeGeneralizationRoleCount() { return supertypeRoles.size(); }
	/** One supertype role while any is left (the argument is not used), else null. */
	public MIRGeneralizationRole getSupertypeGeneralizationRole(Object any) { return supertypeRoles.isEmpty() ? null : supertypeRoles.get(0); }
	/** Makes the role's class a supertype of this generalization. */
	public void addSupertypeGeneralizationRole(MIRGeneralizationRole role) { role.supertypeOf = this; supertypeRoles.add(role); }
	/** Makes the role's class a subtype of this generalization. */
	public void addSubtypeGeneralizationRole(MIRGeneralizationRole role) { role.subtypeOf = this; }
}
