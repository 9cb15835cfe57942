/*
 * Defines one parameterless callback, themeChange, that implementers supply and callers invoke,
 * with nothing returned.
 */
package pts.lianshangpintai.listener;

public interface ThemeChangeListener {
	public void themeChange();
}
