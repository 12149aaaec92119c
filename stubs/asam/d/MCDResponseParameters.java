// Stand-in for the ASAM MCD-3D MCDResponseParameters: a list of MCDResponseParameter.
package asam.d;

public class MCDResponseParameters extends MCDCollection<MCDResponseParameter> {

	public MCDResponseParameters(MCDResponseParameter... items) {
		super(items);
	}
}
