// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public abstract class MIRType extends MIRModelElement {
	private String nativeDataType = "";
	private String nativeLogicalDataType = "";
	private String dataType = "";
	private MIRType actualType = null;

	public String getNativeDataType() { return nativeDataType; }
	public void setNativeDataType(String nativeDataType) { this.nativeDataType = nativeDataType; }
	public String getNativeLogicalDataType() { return nativeLogicalDataType; }
	public void setNativeLogicalDataType(String nativeLogicalDataType) { this.nativeLogicalDataType = nativeLogicalDataType; }
	public String getDataType() { return dataType; }
	public void setDataType(String dataType) { this.dataType = dataType; }
	/** The type that this type stands for: itself unless set. */
	public MIRType getActualType() { return actualType != null ? actualType : this; }
	public void setActualType(MIRType actualType) { this.actualType = actualType; }
}
