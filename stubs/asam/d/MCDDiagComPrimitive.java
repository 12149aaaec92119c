// Stand-in for the ASAM MCD-3D diagnostic primitive that runs at once.
package asam.d;

public interface MCDDiagComPrimitive {

	MCDResult executeSync() throws MCDException;
}
