/*
 * Holds the version text and a production flag, currently false.
 */
package TorviVia;

public interface LogXR_Version {
	public static final String version = "1.01.88";
	public static final boolean PRODUCTION_VERSION = false;
}
