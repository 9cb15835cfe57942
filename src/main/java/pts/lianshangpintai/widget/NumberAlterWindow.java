/*
 * Dialog for changing a cart quantity that fixes its window size at construction. It carries two
 * pieces of state, a position and an id, for the page to read back when it handles the buttons.
 */
package pts.lianshangpintai.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import pts.lianshangpintai.namespace1031.R;

/*
 * 购物车 修改数量的窗口，按钮由页面查找并处理
 */
public class NumberAlterWindow extends Dialog {

    /**
     * Both values start at 0 and "", so reading them before the setters run gives those rather
     * than null.
     */
    private int pos = 0;
    private String id_alter = "";

    public NumberAlterWindow(Context context, int width, int height, int style) {
        super(context, style);
        setContentView(R.layout.window_number_alter);
        // The size is applied after setContentView, using the width and height exactly as passed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getId_alter() {
        return id_alter;
    }

    public void setId_alter(String id_alter) {
        this.id_alter = id_alter;
    }
}
