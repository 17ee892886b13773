/*
 * An image view with a normal and a selected resource. When isPress is true it installs a
 * press-state drawable whose normal and pressed roles follow the selection; otherwise it just
 * swaps between the two images. Init records the ids (and optionally the isPress mode), then
 * setSel picks which id plays the normal role, and turnSel toggles it. setEnable dims the view
 * and, while disabled, shows one static image.
 */
package logic.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
* 可选择图片按钮
* */
@SuppressLint("AppCompatCustomView")
public class lxImg extends ImageView {
    public static final String TAG = "lxBtn";

    public  Context Cntx    =   null;
    public  boolean Sel     =   false;
    public  int     NorId   =   0,SelId =   0;
    /**
     * Time in milliseconds of the last switch to selected, or 0 while unselected.
     */
    public  long CikTimes   =    0;
    /**
     * true builds a pressed/normal state list; false shows the plain image for the current state.
     */
    public  boolean isPress=true;

    public lxImg(@NonNull Context context) {
        super(context);
        Cntx    =   context;
    }

    public lxImg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Cntx    =   context;
    }

    public lxImg(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Cntx    =   context;
    }

    public  void    Init(boolean b,int nor,int sel) {
        // Does nothing when the state and both ids already match, including the focusable and
        // clickable calls.
        if(Sel != b || NorId != nor || SelId != sel){
            NorId   =   nor;
            SelId   =   sel;
            setFocusable(true);
            setClickable(true);
            setSel(b);
        }
    }

    public boolean getSel() {   return Sel; }

    public  void    setEnable(boolean b)    {
        setClickable(b);
        setAlpha(b?1:0.3f);
        if(b)   {
            if(Sel)
                setViewClickBg(Cntx, SelId, NorId);
            else
                setViewClickBg(Cntx, NorId, SelId);
        }else{
            // Disabled: a single static image, so a press cannot swap it.
            if(Sel)
                setImageResource(SelId);
            else
                setImageResource(NorId);
        }
    }

    public void setSel(boolean b) {
            Sel = b;
            CikTimes    =   (Sel?System.currentTimeMillis():0);
            // Without a context or with either id at 0, only Sel and CikTimes change.
            if(Cntx != null && NorId != 0 && SelId != 0){
                if(isPress) {
                    if(Sel)
                        setViewClickBg(Cntx, SelId, NorId);
                    else
                        setViewClickBg(Cntx, NorId, SelId);
                }else{
                    setImageResource(Sel?SelId:NorId);
                }
            }
    }

    public void setViewClickBg(Context context,int NormalImgName,int ClickImgName){
        //状态是键，图片是值
        if(context!=null&&NormalImgName!=0&&ClickImgName!=0)
        {
            StateListDrawable bg=new StateListDrawable();		//设置背景，一定要两个，一个默认，一个点击

            // A negative id yields a null drawable for that state.
            Drawable  normal= NormalImgName<0?null:context.getResources().getDrawable(NormalImgName);

            Drawable pressed=ClickImgName<0?null:context.getResources().getDrawable(ClickImgName) ;

            // StateListDrawable uses the first entry whose states match, so this entry must
            // precede the enabled-only one or presses would show the normal image.
            bg.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);  //赋予pressed（状态:点击）

            bg.addState(new int[] {android.R.attr.state_enabled }, normal);                 //赋予normal（状态:正常）

            // The empty state set matches anything, which covers the disabled view.
            bg.addState(new int[] {  }, normal);                                            //赋予normal（状态:其他）

            this.setImageDrawable(bg);
        }
    }

    /**
     * Returns the new state after toggling.
     */
    public boolean turnSel()      {
        setSel(!Sel);
        return  Sel;
    }

    public  void    Init(boolean b,int nor,int sel,boolean press) {
        if(Sel != b || NorId != nor || SelId != sel){
            NorId   =   nor;
            SelId   =   sel;
            isPress =   press;
            setFocusable(true);
            setClickable(true);
            setSel(b);
        }
    }

}
