/*
 * Holds five button type names as compile-time string constants; code using them gets the literal
 * copied in, so changing a value means recompiling that code.
 */
package pts.lianshangpintai.data;

public class ButtonType {
	public static final String TYPE_HOME = "home";
	public static final String TYPE_PARTNER = "partner";
	public static final String TYPE_MORE = "more";
	public static final String TYPE_USER = "user";
	public static final String TYPE_OPTION = "option";
}
