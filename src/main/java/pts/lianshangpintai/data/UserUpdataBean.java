/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package pts.lianshangpintai.data;

public class UserUpdataBean {
}
