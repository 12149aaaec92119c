// Stand-in for the ASAM MCD-3D DB description of a diagnostic primitive.
package asam.d;

public interface MCDDbDiagComPrimitive {

	MCDDbRequest getDbRequest() throws MCDException;

	MCDDbSpecialDataGroups getDbSDGs() throws MCDException;
}
