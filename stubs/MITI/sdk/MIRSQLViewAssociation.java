// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRSQLViewAssociation extends MIRModelElement {
	private final MIRClassifier source;
	private final MIRSQLViewEntity destination;

	public MIRSQLViewAssociation(MIRClassifier source, MIRSQLViewEntity destination) { this.source = source; this.destination = destination; }
	@Override
	public short getElementType() { return 27; }
	public MIRClassifier getSourceClassifier() { return source; }
	public MIRSQLViewEntity getDestinationSQLViewEntity() { return destination; }
}
