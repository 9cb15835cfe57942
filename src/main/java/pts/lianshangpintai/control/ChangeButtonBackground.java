/*
 * Toggles a bottom panel between two parallel button arrays: at the chosen index the selected
 * button shows and the normal one is gone, and every other index shows the reverse.
 */
package pts.lianshangpintai.control;

import android.view.View;
import android.widget.Button;

/**
 * 【滑动页面底部面板按钮切换】
 */


public class ChangeButtonBackground {

    private Button[] btnArray;
    private Button[] btnSelectArray;

    public ChangeButtonBackground(Button[] btnArray,Button[] btnSelectArray){
        this.btnArray=btnArray;
        this.btnSelectArray=btnSelectArray;
    }

    /**
     * Both arrays must be at least as long as btnArray; a position outside the range leaves every
     * normal button visible.
     */
    public void changeButtonBackground(int position){
        for(int i=0;i<btnArray.length;i++){
            if(i!=position) {
                btnArray[i].setVisibility(View.VISIBLE);
                btnSelectArray[i].setVisibility(View.GONE);
            }else{
                btnArray[i].setVisibility(View.GONE);
                btnSelectArray[i].setVisibility(View.VISIBLE);
            }
        }
    }
}
