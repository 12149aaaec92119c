// Stand-in for the ASAM MCD-3D MCDDbSpecialDataGroups: a list of MCDDbSpecialDataGroup.
package asam.d;

public class MCDDbSpecialDataGroups extends MCDCollection<MCDDbSpecialDataGroup> {

	public MCDDbSpecialDataGroups(MCDDbSpecialDataGroup... items) {
		super(items);
	}
}
