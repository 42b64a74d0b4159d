// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRJoinRole extends MIRModelElement {
	private final MIRClassifier classifier;
	private final boolean left;
	private final String multiplicity;

	public MIRJoinRole(MIRClassifier classifier, boolean left, String multiplicity) { this.classifier = classifier; this.left = left; this.multiplicity = multiplicity; }
	public MIRClassifier getClassifier() { return classifier; }
	public boolean getLeft() { return left; }
	public String getMultiplicity() { return multiplicity; }
}
