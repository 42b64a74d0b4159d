// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRCandidateKey extends MIRKey {
	private MIRClass primaryOfClass = null;
	private boolean uniqueKey = false;

	/** The class of which this key is the primary key, or null. */
	public MIRClass getPrimaryOfClass() { return primaryOfClass; }
	public void setPrimaryOfClass(MIRClass primaryOfClass) { this.primaryOfClass = primaryOfClass; }
	public boolean getUniqueKey() { return uniqueKey; }
	public void setUniqueKey(boolean uniqueKey) { this.uniqueKey = uniqueKey; }
}
