package pts.lianshangpintai.control;

import android.view.View;
import android.widget.Button;

/**
 * 【滑动页面底部面板按钮切换】
 */


public class ChangeButtonBackground {

    private Button[] btnArray;
    private Button[] btnArray1;

    public ChangeButtonBackground(Button[] btnArray,Button[] btnArray1){
        this.btnArray=btnArray;
        this.btnArray1=btnArray1;
    }

    public void changeButtonBackground(int speak){
        for(int i=0;i<btnArray.length;i++){
            if(i!=speak) {
                btnArray[i].setVisibility(View.VISIBLE);
                btnArray1[i].setVisibility(View.GONE);
            }else{
                btnArray[i].setVisibility(View.GONE);
                btnArray1[i].setVisibility(View.VISIBLE);
            }
        }
    }
}
