/*
 * A horizontal bar button that inflates a layout holding a background frame, an indicator image
 * and a text view, then sizes and places them by hand in setFrame. Sizes come only from
 * setLayoutParams with a non-negative width and height. Until then mWidth and mHeight stay -1 and
 * every setFrame call returns early. The Set overloads and the setters store resource ids, colours
 * and scale factors, then go through Select, which applies the selected or normal image, text
 * colour and background and re-runs setFrame. Clicks and long clicks on the main view are passed
 * to the OnClick and OnLongClick callbacks.
 */
package logic.myview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.logic.HKang.R;

import logic.utils.lgUtil;

/*
* 横向Bar
* */
public class lxHTextBtn extends FrameLayout implements View.OnClickListener,View.OnLongClickListener {

    public static final String TAG = "lxHTextBtn";

    public  Context             Cntx        =   null;
    public  View                MainView    =   null;
    public  FrameLayout         bg          =   null;
    public  ImageView           BtnImg      =   null;
    public  TextView            TxView      =   null;

    /**
     * isCenter and isbord choose the setFrame branch. isCenter is tested first, and setCenter and
     * setBord each clear the other flag.
     */
    public  boolean             isCenter    =   false;
    public  boolean             isbord      =     false;
    /**
     * Holds the current selection; Set and the setters pass it back into Select so new images and
     * colours follow the existing state.
     */
    public  boolean             Select      =   false;
    public  boolean             isVisit     =   false;
    public  int                 NorImgId    =   -1;
    public  int                 SelImgId    =   -1;
    public  int                 NorTCol     =   0;
    public  int                 SelTCol     =   0;
    /**
     * A value of 0 leaves the background untouched when Select runs.
     */
    public  int                 bgNor       =   0;
    public  int                 bgSel       =   0;
    public  boolean             isBig       =   false;


    public interface            OnClick {
        void    lxHTextBtnOnClick(lxHTextBtn lx);
    }
    /**
     * Receives clicks on the main view; while null, clicks do nothing.
     */
    public  OnClick             Interface   =   null;

    public interface            OnLongClick {
        boolean    lxHTextBtnOnLongClick(lxHTextBtn lx);
    }
    /**
     * While null, onLongClick returns false, so the long press is not consumed.
     */
    public  OnLongClick         mLongCbk    =   null;

    /**
     * The last non-negative size from setLayoutParams; the initial -1 makes setFrame return early.
     */
    public  float  mWidth   =   -1,mHeight  =   -1;
    /**
     * setFrame recomputes ih as d minus d times IndScl.
     */
    public  float  ih    =   0,th  =   0;
    /**
     * TextScl times d (or times ih in the default branch) gives the text size in pixels; IndScl is
     * the fraction of d removed to get ih.
     */
    public  float  TextScl  =   0.66f;
    public  float  IndScl   =   0.35f;

    public  lxHTextBtn(@NonNull Context context) {
        super(context);
        Init(context);
    }

    public lxHTextBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxHTextBtn(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    /**
     * Caches the four inflated child views. The listeners go on the main view rather than on this
     * container, and setEnableTouch later changes the click listener there.
     */
    private void    Init(Context context)   {
        Cntx  = context;

        LayoutInflater  inflater    =   LayoutInflater.from(context);
        View            view        =   inflater.inflate(R.layout.lx_h_text_btn, this, true);
        MainView    =   view.findViewById(R.id.lxHTextBtn_mainView);
        bg          =   view.findViewById(R.id.lxHTextBtn_bg);
        BtnImg      =   view.findViewById(R.id.lxHTextBtn_img);
        TxView      =   view.findViewById(R.id.lxHTextBtn_text);

        MainView.setOnClickListener(this);
        MainView.setOnLongClickListener(this);
    }

    private void    setFrame(float w,float h)    {
        if(BtnImg == null || TxView == null){
            return;
        }
        if(w < 0 || h < 0)
            return;

        // d is the shorter side, so a wide bar sizes everything from its height. Example w=300,
        // h=60, IndScl=0.35: d=60, ih=60-21=39, and (d-ih)/2=10.5.
        float d = Math.min(w, h);
        if(isCenter){
            ih =   d - d* IndScl;
            // Centered mode: for that example the image gets (261, 10.5, 39, 39), and the text
            // spans the full width, centered, at 60*0.66=39.6 px.
            lgUtil.setViewFLayout(w-ih, (d-ih)/2, ih, ih, BtnImg);
            lgUtil.setViewFLayout(0, 0, w, d, TxView);
            TxView.setGravity(Gravity.CENTER);
            TxView.setPadding(0, 0, 0, 0);
            TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  d * TextScl);
        }else
        if(isbord){
            ih =   d - d* IndScl;
            // Bordered mode: the image moves a further d/2 to the left, giving (231, 10.5, 39,
            // 39), and a left padding of d/2=30 indents the start-aligned text.
            lgUtil.setViewFLayout(w-ih-d*0.5f, (d-ih)/2, ih, ih, BtnImg);
            lgUtil.setViewFLayout(0, 0, w, d, TxView);
            TxView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  d * TextScl);
            TxView.setPadding( (int)(d*0.5f), 0, 0, 0);
        }else{
            ih =   d - d* IndScl;
            // Default mode: the image takes the leading d-by-d cell at (10.5, 10.5, 39, 39) and
            // the text gets (60, 0, 240, 60). Its size comes from ih, 39*0.66=25.74 px, which is
            // smaller than in the other branches.
            lgUtil.setViewFLayout((d-ih)/2, (d-ih)/2, ih, ih, BtnImg);
            lgUtil.setViewFLayout(d, 0, w - d, d, TxView);
            Log.d(TAG, "setFrame: " + TxView.getText()+"    :" + TextScl);
            TxView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ih * TextScl);
            TxView.setPadding(0, 0, 0, 0);
        }
        // In the first two branches the text spans the whole width and overlaps the image, so the
        // image is moved to the front of its parent's drawing order.
        BtnImg.bringToFront();
        // bg gets the full w by h, while the image and text are sized from d.
        lgUtil.setViewFLayout(0, 0, w, h, bg);
    }

    /**
     * Returns "" while TxView is null.
     */
    public  String  GetText()   { return  TxView == null?"":TxView.getText().toString();}

    /**
     * The active state's image and colour go to lgUtil first and the other state's second, so the
     * two swap roles on each change. setFrame then runs, which does nothing until a size is known.
     */
    public  void    Select(boolean b)  {
        Select = b;
        if(Select){
            lgUtil.setViewClickBg(Cntx, BtnImg, SelImgId, NorImgId);
            lgUtil.setTextClickClr(Cntx, TxView, SelTCol, NorTCol);
            if(bgSel!=0)
                bg.setBackgroundResource(bgSel);
        }else{
            lgUtil.setViewClickBg(Cntx, BtnImg, NorImgId, SelImgId);
            lgUtil.setTextClickClr(Cntx, TxView, NorTCol, SelTCol);
            if(bgNor!=0)
                bg.setBackgroundResource(bgNor);
        }
        setFrame(mWidth,mHeight);
    }

    /**
     * Each Set overload stores its values and then calls Select with the unchanged state, so the
     * new images and colours show at once.
     */
    public  void    Set(int norImg,int selImg,String text)  {
        if(BtnImg != null && TxView != null){
            NorImgId = norImg;
            SelImgId = selImg;
            TxView.setText(text);
            Select(Select);
            Log.i(TAG,"Set: " + text);
        }
    }

    public void Set(int norImg,int selImg,String text,int ntx,int stx)  {
        if(BtnImg != null && TxView != null){
            NorImgId = norImg;
            SelImgId = selImg;
            NorTCol =   ntx;
            SelTCol =   stx;
            TxView.setText(text);
            Select(Select);
        }
    }
    public void Set(int norImg,int selImg,String text,boolean big,int ntx,int stx,boolean b)  {
        if(BtnImg != null && TxView != null){
            isBig   =   big;
            NorImgId = norImg;
            SelImgId = selImg;
            NorTCol =   ntx;
            SelTCol =   stx;
            TxView.setText(text);
            Select(Select);
        }
    }

    /**
     * Single-image variant: the same id and colour serve both states, so selection changes only
     * bgNor/bgSel. It sets isCenter without clearing isbord, but isCenter takes precedence in
     * setFrame.
     */
    public  void    Set(int norImg,String text,int col,boolean c)   {
        if(BtnImg != null && TxView != null){
            isCenter    =   c;
            NorImgId    =   norImg;
            SelImgId    =   norImg;
            NorTCol =   col;
            SelTCol =   col;
            TxView.setText(text);
            Select(Select);
            Log.i(TAG,"Set: " + text);
        }
    }

    public      boolean     isSelect()                  { return Select;                                }

    @Override
    public void    onClick(View view)  {
        // Only the main view registers this listener, so one case is enough.
        switch (view.getId())   {
            case R.id.lxHTextBtn_mainView:     { if(Interface != null) Interface.lxHTextBtnOnClick(lxHTextBtn.this); break;   }
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // The callback's result decides whether the long press is consumed; Android delivers the
        // follow-up click only when it is not.
        if (mLongCbk != null)
            return  mLongCbk.lxHTextBtnOnLongClick(lxHTextBtn.this);

        return  false;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are skipped, so only exact pixel sizes trigger
        // the manual layout.
        if(params.width >= 0 && params.height >=0){
            mWidth      =   params.width;
            mHeight     =   params.height;
            setFrame(mWidth, mHeight);
        }
    }

    /**
     * Calls Select so the new background appears immediately for the current state.
     */
    public  void    setBg(int n,int s)  { bgNor =   n;bgSel =   s;  Select(Select);    }
    /**
     * Switches layout mode, clearing centered mode, and re-lays out at the stored size.
     */
    public  void    setBord(boolean b)  {
        isbord  =   b;
        isCenter    =   false;
        setFrame(mWidth,mHeight);
    }
    public  void    setBtnImg(int norImg)   {
        NorImgId    =   SelImgId    =   norImg;
        Select(Select);
    }
    public  void    setCenter(boolean b){
        isCenter    =   b;
        isbord  =   false;
        setFrame(mWidth,mHeight);
    }
    public  void    setEnable(boolean b) {
        BtnImg.setEnabled(b);
    }
    /**
     * When b is false, dims the main view to 30% and removes its click listener; the long-click
     * listener is not changed here.
     */
    public  void    setEnableTouch(boolean b)  {
        if(MainView != null)    {
            MainView.setAlpha(b?1f:0.3f);
            MainView.setOnClickListener(b?this:null);
        }
        if(TxView != null)
            TxView.setEnabled(b);
        if(BtnImg != null)
            BtnImg.setEnabled(b);
    }
    /**
     * Sets BtnImg's background directly, bypassing NorImgId and SelImgId.
     */
    public  void    setIcon(int resId)  {
        BtnImg.setBackgroundResource(resId);
    }
    /**
     * Like setTextScl, this re-runs setFrame so the new scale applies as soon as a size is known.
     */
    public  void    setIndScl(float f)    { IndScl    =   f;   setFrame(mWidth, mHeight);   }

    public void setOnClick(OnClick l) { Interface = l; }
    public void setOnLongClick(OnLongClick l) { mLongCbk = l; }

    public void setText(String txt)   { TxView.setText(txt); }

    public  void    setTextColor(int color) { TxView.setTextColor(color);        }
    public void setTextScl(float f)    { TextScl   =   f; setFrame(mWidth, mHeight);    }

    /**
     * Only the image is shown or hidden; the text keeps the frame setFrame gave it.
     */
    public  void    setVist(boolean b)      {
        isVisit =   b;
        BtnImg.setVisibility(isVisit ?VISIBLE:GONE);
    }

}
