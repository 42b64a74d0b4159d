// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRAttribute extends MIRStructuralFeature {
	final List<MIRKey> keys = new ArrayList<MIRKey>();
	final List<MIRAssociationRoleNameMap> destinationMaps = new ArrayList<MIRAssociationRoleNameMap>();

	/** The keys that this attribute is a member of (see MIRKey.addAttribute). */
	public List<MIRKey> getKeys() { return keys; }
	/** The role name maps of which this attribute is the destination (see MIRAssociationRoleNameMap). */
	public List<MIRAssociationRoleNameMap> getDestinationOfAssociationRoleNameMaps() { return destinationMaps; }
}
