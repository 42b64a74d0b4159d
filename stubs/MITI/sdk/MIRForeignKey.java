// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRForeignKey extends MIRKey {
	private MIRCandidateKey candidateKey = null;
	MIRAssociationRole associationRole = null;

	@Override
	public short getElementType() { return 22; }
	public MIRCandidateKey getCandidateKey() { return candidateKey; }
	public void setCandidateKey(MIRCandidateKey candidateKey) { this.candidateKey = candidateKey; }
	/** The association role that owns this key (see MIRAssociationRole.setForeignKey), or null. */
	public MIRAssociationRole getAssociationRole() { return associationRole; }
}
