// Stand-in for the ASAM MCD-3D DB side of a logical link: short name and DB location.
package asam.d;

public class MCDDbLogicalLink {

	private final String shortName;
	private final MCDDbLocation dbLocation;

	public MCDDbLogicalLink(String shortName, MCDDbLocation dbLocation) {
		this.shortName = shortName;
		this.dbLocation = dbLocation;
	}

	public String getShortName() throws MCDException {
		return shortName;
	}

	public MCDDbLocation getDbLocation() throws MCDException {
		return dbLocation;
	}
}
