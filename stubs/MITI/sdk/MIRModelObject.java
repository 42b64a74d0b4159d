// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public abstract class MIRModelObject extends MIRElement {
	private String physicalName = "";
	private String comment = "";
	private String nativeId = "";
	private int designLevel = 0;

	public String getPhysicalName() { return physicalName; }
	public void setPhysicalName(String physicalName) { this.physicalName = physicalName; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getNativeId() { return nativeId; }
	public void setNativeId(String nativeId) { this.nativeId = nativeId; }
	/** 1 logical, 2 physical, 0 both. */
	public int getDesignLevel() { return designLevel; }
	public void setDesignLevel(int designLevel) { this.designLevel = designLevel; }
}
