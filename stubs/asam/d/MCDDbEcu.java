// Stand-in for the ASAM MCD-3D DB ECU: its locations.
package asam.d;

public class MCDDbEcu {

	private final MCDDbLocations locations;

	public MCDDbEcu(MCDDbLocation... locations) {
		this.locations = new MCDDbLocations(locations);
		for (MCDDbLocation location : locations) {
			location.ecu = this;
		}
	}

	public MCDDbLocations getDbLocations() throws MCDException {
		return locations;
	}
}
