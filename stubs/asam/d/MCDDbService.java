// Stand-in for the ASAM MCD-3D DB service: short name, request and special data groups.
package asam.d;

public class MCDDbService implements MCDDbDiagComPrimitive {

	private final String shortName;
	private final MCDDbRequest request;
	private final MCDDbSpecialDataGroups specialDataGroups;

	public MCDDbService(String shortName, MCDDbRequest request, MCDDbSpecialDataGroup... specialDataGroups) {
		this.shortName = shortName;
		this.request = request;
		this.specialDataGroups = new MCDDbSpecialDataGroups(specialDataGroups);
	}

	public String getShortName() {
		return shortName;
	}

	@Override
	public MCDDbRequest getDbRequest() throws MCDException {
		return request;
	}

	@Override
	public MCDDbSpecialDataGroups getDbSDGs() throws MCDException {
		return specialDataGroups;
	}
}
