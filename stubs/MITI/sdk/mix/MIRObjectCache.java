// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk.mix;

import MITI.sdk.MIRObject;
import MITI.server.services.common.mir.ObjectDefinition;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.HashMap;
import java.util.IdentityHashMap;

/** Hands each MIR object of one model an identifier for good, and finds the object again by it. */
public class MIRObjectCache {
	private final int modelId;
	private final IdentityHashMap<MIRObject, ObjectDefinition> ids = new IdentityHashMap<MIRObject, ObjectDefinition>();
	private final HashMap<ObjectIdentifier, MIRObject> objects = new HashMap<ObjectIdentifier, MIRObject>();

	public MIRObjectCache(int modelId) {
		this.modelId = modelId;
	}

	public ObjectIdentifier getObjectIdentifier(MIRObject object) {
		if (object == null) {
			return null;
		}
		ObjectDefinition id = ids.get(object);
		if (id == null) {
			id = new ObjectDefinition(modelId, ids.size() + 1, object.getElementType());
			ids.put(object, id);
			objects.put(id, object);
		}
		return id;
	}

	public MIRObject getMirObject(ObjectIdentifier id) {
		return id == null ? null : objects.get(id);
	}
}
