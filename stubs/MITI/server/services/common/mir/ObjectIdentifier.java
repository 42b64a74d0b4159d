// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.server.services.common.mir;

/** Identifies an object of a model: equal, hashed and ordered by model id and object id only. */
public class ObjectIdentifier implements Comparable<ObjectIdentifier> {
	private int modelId;
	private int objectId;

	public ObjectIdentifier(int modelId, int objectId) {
		this.modelId = modelId;
		this.objectId = objectId;
	}

	public ObjectIdentifier(ObjectIdentifier id) {
		this(id.modelId, id.objectId);
	}

	public int getModelId() {
		return modelId;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	@Override
	public int compareTo(ObjectIdentifier other) {
		return modelId != other.modelId ? Integer.compare(modelId, other.modelId) : Integer.compare(objectId, other.objectId);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ObjectIdentifier && compareTo((ObjectIdentifier) other) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * modelId + objectId;
	}
}
