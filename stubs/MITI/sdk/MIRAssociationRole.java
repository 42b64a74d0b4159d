// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRAssociationRole extends MIRModelElement {
	private final MIRClass associatedClass;
	private boolean source = false;
	private String multiplicity = "";
	private MIRForeignKey foreignKey = null;

	public MIRAssociationRole(MIRClass associatedClass) { this.associatedClass = associatedClass; }
	@Override
	public short getElementType() { return 18; }
	public MIRClass getAssociatedClass() { return associatedClass; }
	/** The association that holds this role. */
	public MIRAssociation getAssociation() { return (MIRAssociation) getParent(); }
	public boolean getSource() { return source; }
	public void setSource(boolean source) { this.source = source; }
	public String getMultiplicity() { return multiplicity; }
	public void setMultiplicity(String multiplicity) { this.multiplicity = multiplicity; }
	public MIRForeignKey getForeignKey() { return foreignKey; }
	/** Gives this role its foreign key, on both sides. */
	public void setForeignKey(MIRForeignKey foreignKey) { this.foreignKey = foreignKey; foreignKey.associationRole = this; }
}
