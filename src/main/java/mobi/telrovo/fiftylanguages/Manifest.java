/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package mobi.telrovo.fiftylanguages;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "mobi.telrovo.fiftylanguages.permission.C2D_MESSAGE";
	}
}
