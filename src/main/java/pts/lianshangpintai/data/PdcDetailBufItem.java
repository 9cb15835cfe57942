/*
 * Declares no fields or methods, so instances carry only the Serializable marker.
 */
package pts.lianshangpintai.data;

import java.io.Serializable;

public class PdcDetailBufItem implements Serializable {
}
