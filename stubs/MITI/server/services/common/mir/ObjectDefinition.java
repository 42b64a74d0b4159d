// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.server.services.common.mir;

/** An object identifier that also knows the MIR element type of the object. */
public class ObjectDefinition extends ObjectIdentifier {
	private short objectType;

	public ObjectDefinition(int modelId, int objectId, short objectType) {
		super(modelId, objectId);
		this.objectType = objectType;
	}

	public short getObjectType() {
		return objectType;
	}
}
