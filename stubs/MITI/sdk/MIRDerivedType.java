// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRDerivedType extends MIRConcreteType {
	private MIRConcreteType derivedFrom = null;
	private boolean userDefined = false;

	@Override
	public short getElementType() { return 5; }
	public MIRConcreteType getDerivedFromConcreteType() { return derivedFrom; }
	public void setDerivedFromConcreteType(MIRConcreteType derivedFrom) { this.derivedFrom = derivedFrom; }
	public boolean getUserDefined() { return userDefined; }
	public void setUserDefined(boolean userDefined) { this.userDefined = userDefined; }
}
