// Stand-in for the ASAM MCD-3D MCDDbSpecialDataGroup: a list of MCDDbSpecialData.
package asam.d;

public class MCDDbSpecialDataGroup extends MCDCollection<MCDDbSpecialData> {

	public MCDDbSpecialDataGroup(MCDDbSpecialData... items) {
		super(items);
	}
}
