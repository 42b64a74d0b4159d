// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

/** Maps a key attribute (source) to the foreign key attribute (destination) that it names. */
public class MIRAssociationRoleNameMap extends MIRModelElement {
	private final MIRForeignKey foreignKey;
	private final MIRAttribute sourceAttribute;

	public MIRAssociationRoleNameMap(MIRForeignKey foreignKey, MIRAttribute sourceAttribute, MIRAttribute destinationAttribute) {
		this.foreignKey = foreignKey;
		this.sourceAttribute = sourceAttribute;
		destinationAttribute.destinationMaps.add(this);
	}
	public MIRForeignKey getForeignKey() { return foreignKey; }
	public MIRAttribute getSourceAttribute() { return sourceAttribute; }
}
