// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRClass extends MIRClassifier {
	private int dimensionalRole = 0;

	@Override
	public short getElementType() { return 13; }
	public int getDimensionalRole() { return dimensionalRole; }
	public void setDimensionalRole(int dimensionalRole) { this.dimensionalRole = dimensionalRole; }
}
