// Stand-in for the ASAM MCD-3D logical link to an ECU: its DB object and the primitives it creates by type.
package asam.d;

import java.util.HashMap;
import java.util.Map;

public class MCDLogicalLink {

	private final MCDDbLogicalLink dbObject;
	private final Map<Integer, MCDDiagComPrimitive> primitives = new HashMap<>();

	public MCDLogicalLink(MCDDbLogicalLink dbObject) {
		this.dbObject = dbObject;
	}

	public MCDDbLogicalLink getDbObject() throws MCDException {
		return dbObject;
	}

	public void addDiagComPrimitive(int type, MCDDiagComPrimitive primitive) {
		primitives.put(type, primitive);
	}

	public MCDDiagComPrimitive createDiagComPrimitiveByType(int type) throws MCDException {
		MCDDiagComPrimitive primitive = primitives.get(type);
		if (primitive == null) {
			throw new MCDException(new MCDError("No primitive of type " + type, 0, ""));
		}
		return primitive;
	}

	/** The stand-in hands out the primitive it was given for a type and keeps nothing per creation, so nothing is released. */
	public void removeDiagComPrimitive(MCDDiagComPrimitive primitive) throws MCDException {
	}
}
