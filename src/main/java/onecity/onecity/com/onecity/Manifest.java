/*
 * Holds the custom JPush message permission name as a string constant.
 */
package onecity.onecity.com.onecity;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="onecity.onecity.com.onecity.permission.JPUSH_MESSAGE";
	}
}
