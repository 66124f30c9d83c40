/*
 * Shows a full-screen popup menu with three clickable rows, chartLL, addAffixLL and affixLL, that
 * all report to one caller-supplied listener. A template of 0 inflates the first menu layout and
 * any other value inflates the second. Both layouts must contain those three ids plus pop_layout.
 * A tap released outside pop_layout dismisses the popup.
 */
package com.jallalia.app.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PW_MenuSchoolReord extends PopupWindow { 
    private View mMenuView;  
    /**
     * These rows are public so the caller's shared listener can tell which row was clicked by
     * comparing views.
     */
    public LinearLayout chartLL,addAffixLL,affixLL; 
    public PW_MenuSchoolReord(Activity context, View.OnClickListener itemsOnClick,int template) {  
        super(context);  
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // Only 0 selects the first layout; 1, -1 or any other value selects the second.
        if(template == 0) {        	
        	mMenuView = inflater.inflate(R.layout.activity_p_sr_fragment_sr_menu, null);  
        }else {        	
        	mMenuView = inflater.inflate(R.layout.activity_p_sr_fragment_sr_menu2, null);   
        }
        chartLL=mMenuView.findViewById(R.id.chartLL);
        addAffixLL=mMenuView.findViewById(R.id.addAffixLL);
        affixLL=mMenuView.findViewById(R.id.affixLL);
        // One listener serves all three rows, so the caller must branch on the clicked view.
        chartLL.setOnClickListener(itemsOnClick);
        addAffixLL.setOnClickListener(itemsOnClick);
        affixLL.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View  
        this.setContentView(mMenuView);  
        // 设置弹出窗体的高  
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);  
        // 设置弹出窗体的宽  
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);  
        // 设置弹出窗体可点击  
        this.setFocusable(true);  
        
        // 透明背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  
        PW_MenuSchoolReord.this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The popup fills the screen and its background is transparent, so taps outside the menu
        // land on mMenuView itself and are handled by the touch listener below.
        this.setBackgroundDrawable(dw);  
        // 点击弹出区域以外时关闭窗体
        mMenuView.setOnTouchListener(new View.OnTouchListener() {  

  @Override  
  public boolean onTouch(View v, MotionEvent event) {              
      // These bounds are relative to pop_layout's parent, while the event coordinates are relative
      // to mMenuView. The test therefore assumes pop_layout is a direct child of the inflated
      // root.
      int widthLeft=mMenuView.findViewById(R.id.pop_layout).getLeft();  
      int widthRight=mMenuView.findViewById(R.id.pop_layout).getRight();  
         int heightTop=mMenuView.findViewById(R.id.pop_layout).getTop();  
         int heightBottom=mMenuView.findViewById(R.id.pop_layout).getBottom();  
         int x=(int) event.getX();  
         int y=(int) event.getY();  
         // Only a release is tested. For example, if pop_layout spans y 1200 to 1800, releasing at
         // y 300 dismisses the popup.
         if(event.getAction()==MotionEvent.ACTION_UP){  

   if(x<widthLeft || x>widthRight || y<heightTop || y> heightBottom){  

              dismiss();  
          }  
       }                      
          // Returns true for every event, so the root view consumes all touches it receives.
          return true;  
  }  
});  
    }
}
