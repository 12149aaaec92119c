// Stand-in for the ASAM MCD-3D MCDDbLocations: a list of MCDDbLocation.
package asam.d;

public class MCDDbLocations extends MCDCollection<MCDDbLocation> {

	public MCDDbLocations(MCDDbLocation... items) {
		super(items);
	}
}
