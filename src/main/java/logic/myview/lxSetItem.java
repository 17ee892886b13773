/*
 * A settings row that inflates lx_set_item and shows a left icon and label plus optional
 * right-side parts chosen by bit flags in Marks. setType stores the id, flags, icon and label, and
 * setLayoutParams stores exact pixel sizes. Both lead into setFrame, which applies visibility and
 * computes every child's position by hand. setFrame runs only after inflation succeeded and when
 * width and height are positive. The row reports taps through Callback only after setInterface
 * installs a listener.
 */
package logic.myview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.logic.HKang.R;

import java.util.Locale;

import logic.utils.lgUtil;

/*
*   设置item
* */

public class lxSetItem extends FrameLayout implements View.OnClickListener{
    public static final String TAG = "lxSetItem";

    public interface            Callback    {
        void        onlxSetItemCallback(lxSetItem item);
    }
    /**
     * Bit flags combined in Marks; each enables one child in setFrame. Example: LIMG|RTEXT|RIMG =
     * 7 shows the left icon, the right text and the right image.
     */
    public final static int     NOVIEW=0,LIMG=1,RTEXT=2,RIMG=4,BNEW=8,ONOFF=0x10,STIMG=0x20;

    /**
     * Fraction of the row width from which one row height is subtracted to give the right text's
     * offset.
     */
    public final static float   RTEXT_SCL = 0.35f;

    /**
     * Uid is kept for getUid. LRid and LStr feed the left icon and label on each setFrame.
     */
    public  int     Uid     =   -1;
    public  int     LRid    =   -1;
    public  String  LStr    =   "";
    public  int     Marks   =   0;
    public  Callback Interface   =   null;

    /**
     * Set only after every child is found; setFrame and the line toggles check it.
     */
    public  boolean     bInit   =   false;

    public  Context         Cntx    =   null;
    public  View            MainView    =   null;
    public  ImageView       LImg    =   null;
    public  TextView        LText   =   null;
    public  TextView        RText   =   null;
    public  ImageView       NewImg  =   null;
    public  ImageView       StImg   =   null;
    public  ImageView       RImg    =   null;
    public  ImageView       OnOffImg=   null;
    public  FrameLayout     TLine   =   null;
    public  FrameLayout     BLine   =   null;

    public  int     width   =   0,height =   0;
    /**
     * Left edge of the label from the last setFrame: the height when a left icon is shown,
     * otherwise sw.
     */
    public  float   mlIdx   =   0;

    public  boolean     OnOff   =   false;
    /**
     * Both states default to the same resource, so the on/off image does not change until
     * setOnOffImg gives different ids.
     */
    public  int onoffSelRid =   R.mipmap.my_next;
    public  int onoffNorRid =   R.mipmap.my_next;
    public  boolean     IsNew=false;


    public lxSetItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public lxSetItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }
    /**
     * width and height are still 0 here, so setFrame inside setType does nothing until
     * setLayoutParams supplies a size.
     */
    public lxSetItem(@NonNull Context context,int uid,int marks,int leftImgId,String leftText) {
        super(context);
        Init(context);
        setType(uid,marks,leftImgId,leftText);
    }

    private void    Init(Context context)   {
        if(context == null){    return; }

        Cntx    =   context;
        LayoutInflater inflater = LayoutInflater.from(Cntx);
        MainView    =   inflater.inflate(R.layout.lx_set_item,this,true);
        LImg    =   MainView.findViewById(R.id.lxSetItemLImg);
        LText   =   MainView.findViewById(R.id.lxSetItemLText);
        RText   =   MainView.findViewById(R.id.lxSetItemRText);
        NewImg  =   MainView.findViewById(R.id.lxSetItemNewImg);
        StImg   =   MainView.findViewById(R.id.lxSetItemStImg);
        RImg    =   MainView.findViewById(R.id.lxSetItemRImg);
        OnOffImg=   MainView.findViewById(R.id.lxSetItemOnOffImg);
        TLine   =   MainView.findViewById(R.id.lxSetItemTLine);
        BLine   =   MainView.findViewById(R.id.lxSetItemBLine);
        // The top divider starts hidden; HidTLine(false) shows it.
        TLine.setVisibility(GONE);

        bInit   =   true;
    }

    private void    setFrame(int w,int h)   {

        if(bInit && w > 0 && h > 0){
            int     flag    =   Marks;
            boolean bLImg   =   (flag&LIMG) == LIMG;
            boolean bText   =   (flag&RTEXT) == RTEXT;
            boolean bNew    =   (flag&BNEW) == BNEW;
            boolean bRImg   =   (flag&RIMG) == RIMG;
            boolean bOnOff  =   (flag&ONOFF) == ONOFF;
            boolean bStImg  =   (flag&STIMG) == STIMG;

            LText.setText(LStr);
            // The icon is cleared with resource 0 when the flag is off or no positive id is set.
            if(bLImg && LRid > 0)
                LImg.setImageResource(LRid);
            else
                LImg.setImageResource(0);
            LImg.setVisibility(bLImg ?VISIBLE:GONE);

            RText.setVisibility(bText?VISIBLE:GONE);
            // The badge needs both the BNEW flag and IsNew.
            NewImg.setVisibility(bNew && IsNew ?VISIBLE:GONE);
            StImg.setVisibility(bStImg?VISIBLE:GONE);
            RImg.setVisibility(bRImg?VISIBLE:GONE);
            OnOffImg.setVisibility(bOnOff?VISIBLE:GONE);

            float l,b,wid;
            // sl is the square cell size (the height), and sw is 80/140 of the height in int
            // arithmetic. Example w=720, h=140: sw=80, wid=640, b=113.96, rw=252-140=112,
            // wd=580-80-112=388, pt=35.
            float sl=h,sw=(h*80/140);
            l   =   bLImg?sl:sw;
            mlIdx = l;
            b   =   0.814f * sl;
            wid =   w - sw;
            float rw    =   w*RTEXT_SCL-sl;
            float wd =  (w - h) - sw - rw;
            float pt=h/4;

            // With those numbers: RImg at x=640 with width 80, RText at x=252 with width 388,
            // StImg at 500, NewImg at 526.04 and OnOffImg at 580. With a left icon, the label runs
            // from 140 to 640.
            lgUtil.setViewFLayout(0, 0, sl, sl, LImg);
            LImg.setPadding((int)pt,(int)pt,(int)pt,(int)pt);
            lgUtil.setViewFLayout(wid, 0, sw, sl, RImg);
            lgUtil.setViewFLayout(sl+rw, 0, wd, sl, RText);
            lgUtil.setViewFLayout(wid-sl, 0, sl, sl, StImg);
            lgUtil.setViewFLayout(wid-b, 0, sl, sl, NewImg);
            lgUtil.setViewFLayout(w - h, 0, sl, sl, OnOffImg);
            lgUtil.setViewFLayout(l, 0, w - l - sw, sl, LText);
            // The dividers are 2 px tall and run from the label's left edge to the right edge; the
            // bottom one sits at h-2.
            lgUtil.setViewFLayout(l, 0, w - l , 2, TLine);
            lgUtil.setViewFLayout(l, h-2, w - l , 2, BLine);
            LText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h/3.0f);
            RText.setTextSize(TypedValue.COMPLEX_UNIT_PX, h/3.0f);
            // Every relayout resets the switch to off, so setType or setLayoutParams clears an
            // earlier setOnOff(true).
            setOnOff(false);
        }
    }

    public void    HidBLine(boolean b)  {
        if(!bInit)  return;
        BLine.setVisibility(b?GONE:VISIBLE);
    }

    public void    HidTLine(boolean b)  {
        if(!bInit)  return;
        TLine.setVisibility(b?GONE:VISIBLE);
    }

    public  int     getH()              {   return  height;                                 }

    public  String  getLText()          {   return  LText.getText().toString();             }

    public  TextView    getLTextView()  { return LText; }

    public  boolean getNew()            {   return  IsNew;                               }

    public  ImageView getNewImg()       {return NewImg;   }

    public  boolean getOnOff()          {   return  OnOff;                                  }

    public  String  getRText()          {   return  RText.getText().toString();             }

    public ImageView getStImg() {   return  StImg;  }

    public  int     getUid()            {   return  Uid;                                    }

    public  float    getlIdx()           {   return  mlIdx;  }

    @Override
    public void onClick(View v) {
        if(Interface != null)
            Interface.onlxSetItemCallback(lxSetItem.this);
    }

    /**
     * The whole row becomes clickable only with a non-null callback; passing null removes the
     * listener.
     */
    public  void    setInterface(Callback callback)     {   Interface   =   callback;
        setOnClickListener(Interface == null ?null:lxSetItem.this);

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // Match or wrap values keep the previous size and skip setFrame.
        if(params.width >= 0 && params.height >=0){ //-1,-2
            width   =   params.width;
            height  =   params.height;
            setFrame(width, height);
        }
    }

    /**
     * Ignored unless Marks has BNEW. While the badge shows, the right text gets right padding of
     * 0.8 times the height, e.g. 112 px for a 140 px row.
     */
    public  void    setNew(boolean b)                   {
        boolean     bNew    =   (Marks&BNEW) == BNEW;
        if(bNew) {
            IsNew   =   b;
            RText.setPadding(0,0,b?(int)(height*0.8f):0,0);
            NewImg.setVisibility(IsNew?VISIBLE:GONE);
        }
    }

    public  void    setOnOff(boolean b)                 {
        OnOff   =   b;
        OnOffImg.setBackgroundResource(OnOff?onoffSelRid:onoffNorRid);
    }
    /**
     * Only stores the ids; the image changes at the next setOnOff call.
     */
    public  void    setOnOffImg(int norid, int sel)     {
        onoffNorRid   =   norid;
        onoffSelRid=sel;
    }

    public  void    setRText(String txt)                { RText.setText(txt);                   }

    public  void    setTextColor(int color)             {
        LText.setTextColor(color);
        RText.setTextColor(color);
    }

    /**
     * Replaces the flags and left content, then re-runs setFrame, which also resets OnOff to
     * false.
     */
    public void    setType(int uid,int marks,int leftImgId,String leftText) {
        Uid     =   uid;
        Marks   =   marks;
        LRid    =   leftImgId;
        LStr    =   leftText;
        setFrame(width, height);
    }

    @Override
    public String   toString()  {
        return  String.format(Locale.ENGLISH,"lxSetItem: %s  %s  onoff:%b",getLText(),getRText(),getOnOff());
    }
}
