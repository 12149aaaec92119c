// Stand-in for the ASAM MCD-3D MCDResponses: a list of MCDResponse.
package asam.d;

public class MCDResponses extends MCDCollection<MCDResponse> {

	public MCDResponses(MCDResponse... items) {
		super(items);
	}
}
