// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRGeneralizationRole extends MIRModelElement {
	private final MIRClass associatedClass;
	private MIRForeignKey foreignKey = null;
	MIRGeneralization subtypeOf = null;
	MIRGeneralization supertypeOf = null;

	public MIRGeneralizationRole(MIRClass associatedClass) { this.associatedClass = associatedClass; }
	@Override
	public short getElementType() { return 155; }
	public MIRClass getAssociatedClass() { return associatedClass; }
	public MIRForeignKey getForeignKey() { return foreignKey; }
	public void setForeignKey(MIRForeignKey foreignKey) { this.foreignKey = foreignKey; }
	public MIRGeneralization getSubtypeOfGeneralization() { return subtypeOf; }
	public MIRGeneralization getSupertypeOfGeneralization() { return supertypeOf; }
}
