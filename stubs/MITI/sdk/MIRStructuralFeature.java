// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public abstract class MIRStructuralFeature extends MIRFeature {
	private boolean optional = false;

	public boolean getOptional() { return optional; }
	public void setOptional(boolean optional) { this.optional = optional; }
}
