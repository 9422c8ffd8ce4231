/*
 * Float values paired with nominal millivolt ranges, each near its named value, plus a model-code
 * limit of 6.
 */
package TorviVia;

public interface MillivoltConstants {

	public static final float MILLIVOLT_1000 = 1015.936F;
	public static final float MILLIVOLT_500 = 507.637F;
	public static final float MILLIVOLT_250 = 254.366F;
	public static final float MILLIVOLT_100 = 100.44096F;
	public static final float MILLIVOLT_50 = 50.48505F;
	public static final float MILLIVOLT_20 = 20.01952F;

	public static final  int MAX_MV_MODEL_CODE = 6;

}
