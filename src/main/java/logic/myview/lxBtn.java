/*
 * Button that swaps between a normal and a selected drawable resource according to a selected flag
 * and a mode. In normal mode it sets the resource for the current state as its background;
 * otherwise it passes both resources to lgUtil.setViewClickBg, with the current state's resource
 * first. Init stores the resources and selection, and setSel and turnSel change the state.
 * setEnable changes clickability, opacity and background together.
 */
package logic.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;

import logic.utils.lgUtil;

@SuppressLint("AppCompatCustomView")
public class lxBtn extends Button{
    public static final String TAG = "lxBtn";
    public Context Cntx = null;

    public boolean Sel = false;            //选择状态
    public boolean isNorMode = false;      //背景·当前是背景还是前景模式
    public boolean isEnable = true;        //true：有效 其它：无效

    public int NorId = 0;
    public int SelId = 0;
    public long CikTimes = 0;
    public boolean Flag = false;
    public Object mObj = null;

    public lxBtn(@NonNull Context context) {
        super(context);
        Cntx = context;
    }

    public lxBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Cntx = context;
    }

    public lxBtn(@NonNull Context context, @Nullable AttributeSet attrs,
                 @AttrRes int defStyleAttr){
        super(context,attrs,defStyleAttr);
        Cntx = context;
    }
    //1.设置状态（对应普通背景图片，选中背景图片）
    public void setSel(boolean sel){
        Sel = sel;
        // CikTimes records when the button became selected and is reset to 0 on deselection.
        // Backgrounds are applied only once both resource ids are non-zero, so a call made before
        // Init just stores the flag.
        CikTimes = Sel?System.currentTimeMillis():0;
        if (Cntx!=null && 0 != NorId && 0 != SelId ) setMode(isNorMode);
    }

    //2.切换状态
    public boolean turnSel() {
        setSel(!Sel);
        return Sel;
    }

    //3.获得当前状态（选中）
    public boolean getSel(){
        return Sel;
    }

    public boolean getIsEnable(){
        return isEnable;
    }

    //4.是否可交换（对应普通背景图片，选中背景图片）
    public void setEnable( boolean e)
    {
        isEnable = e;
        setClickable(e);
        setAlpha(e == true?1f:0.3f);
        // Passes e as the mode without storing it in isNorMode, so an enabled button takes the
        // plain-resource branch and a disabled one takes the lgUtil branch.
        chanMode(e);
    }


    public void Init( boolean sel, boolean isNorMode, int normalId, int selectedId) {
        // Returns early when the selection and both ids match; isNorMode is not compared, so a
        // call that differs only in mode changes nothing.
        if(Sel == sel && NorId == normalId && SelId == selectedId) return;

        NorId = normalId;
        SelId = selectedId;
        this.isNorMode = isNorMode;
        setSel(sel);
    }


    /**
     * Keeps the current isNorMode and otherwise follows the same early-return rule as the
     * four-argument form.
     */
    public void Init( boolean sel, int normalId, int selectedId){
        if(Sel == sel && NorId == normalId && SelId == selectedId) return;

        NorId = normalId;
        SelId = selectedId;
        setSel(sel);
    }

    //6.设置背景为背景（普通图片或颜色），还是前景（选中图片或颜色）
    public void setMode( boolean isNorMode )
    {
        this.isNorMode = isNorMode;
        chanMode( this.isNorMode );
    }

    //7.改变背景
    private void chanMode( boolean isNorMode )
    {
        if( isNorMode ){
            if( Sel ) setBackgroundResource( SelId );
            else setBackgroundResource(NorId);
        }
        else{
            // The order of the ids follows Sel, so the current state's resource is always the
            // first one passed.
            if( Sel ) lgUtil.setViewClickBg(Cntx, this, SelId, NorId);
            else lgUtil.setViewClickBg(Cntx, this, NorId, SelId);
        }
    }


}
