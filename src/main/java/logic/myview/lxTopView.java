/*
 * A custom title bar that inflates its own layout into this FrameLayout and sizes every child by
 * hand rather than through XML. Clicks on the left and right buttons are passed to the Callback in
 * Interface, tagged Type.Left or Type.Right. setLayoutParams stores the bar's width and height,
 * takes the bar height as the smaller of the two, and then runs setFrame. setRlBtnType reuses
 * those stored sizes. Until layout params with a non-negative width and height arrive, the stored
 * sizes stay 0 and setFrame does nothing.
 */
package logic.myview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.logic.HKang.R;

import logic.utils.lgUtil;

/**
 *
 * 自定义标题栏
 */

public class lxTopView extends FrameLayout implements View.OnClickListener
{
    public static final String TAG = "lxTopView";

    /**
     * Gets the bar itself and which side was tapped, so one listener can serve several bars.
     */
    public interface Callback
    {
        void OnlxTopViewBtnClick(lxTopView View, Type RlType);
    }

    // 类型
    public enum Type
    {
        Nil,
        Left,
        Right
    }

    public Context Cntx = null;             // 上下文
    public View MainView = null;            // 主视图
    public View StView = null;              // 状态视图
    public Button LeftImg = null;           // 左边按钮图
    public Button TxViewImg = null;         // 标题左侧按钮图
    public TextView TxView = null;          // 文本视图
    public Button RightImg = null;          // 右边按钮图
    public View BtLine = null;              // 底部线
    public Callback Interface = null;       // 回调接口
    public float MvX = 0;                   // 整体宽
    public float MvY = 0;                   // 整体高
    public float TbH = 0;                   // 状态高
    /**
     * Set to min(MvX, MvY) in setLayoutParams, and every child size and font size in setFrame
     * scales from it.
     */
    public float BtH = 0;                   // 标题高
    public int rlBtnType = 0;               // 左右按钮的类型； 0：图标。其他：文字

    /**
     * Called by every constructor. The child lookups rely on the ids in R.layout.lx_top_view, and
     * only the left and right buttons get this class as their click listener.
     */
    private void Init(Context Cnt)
    {
        Cntx = Cnt;

        // 填充视图
        LayoutInflater inflater = LayoutInflater.from(Cnt);
        MainView = inflater.inflate(R.layout.lx_top_view, this, true);
        StView = MainView.findViewById(R.id.lxTopViewStv);
        LeftImg = MainView.findViewById(R.id.lxTopViewLeft);
        TxView = MainView.findViewById(R.id.lxTopViewTitle);
        TxViewImg = MainView.findViewById(R.id.lxTopViewTextLeft);
        RightImg = MainView.findViewById(R.id.lxTopViewRight);
        BtLine = MainView.findViewById(R.id.lxTopViewBtomLine);

        // 控制
        LeftImg.setOnClickListener(this);
        RightImg.setOnClickListener(this);

        // 设置缺省值
        StView.setVisibility(GONE);
        BtLine.setVisibility(GONE);
    }

    /**
     * Bails out while either size is 0 or negative, so calling it before setLayoutParams has no
     * effect. Example with x=1080, y=150 (BtH=150) in icon mode: RbtW=75, CenW=930, IvOf=18.75,
     * IvTp=37.5, and TxViewImg goes at 465-105=360. In text mode RbtW=300, CenW=480 and IvOf=75.
     */
    private void setFrame(float x, float y)
    {
        if (x <= 0 || y <= 0)
            return;
        float RbtW = (rlBtnType == 0)? BtH / 2 : BtH * 2;
        float CenW = x - RbtW * 2;
        float IvOf = RbtW / 4;
        // Works out to BtH/4, which centres a box of height BtH/2 inside the bar.
        float IvTp = (BtH - BtH / 2) / 2;

        // 设置尺寸
        lgUtil.setViewFLayout(0, TbH, x, 1, StView);
        lgUtil.setViewFLayout(RbtW, 0, CenW, BtH, TxView);
        lgUtil.setViewFLayout(CenW / 2 - RbtW * 1.4f, IvTp, RbtW, RbtW, TxViewImg);
        lgUtil.setViewFLayout(IvOf, IvTp, RbtW, RbtW, LeftImg);
        lgUtil.setViewFLayout(x - RbtW - IvOf, IvTp, RbtW, RbtW, RightImg);
        lgUtil.setViewFLayout(0, y - 1, x, 1, BtLine);
        // The title font is 35% of the bar height, for example 52.5 px when BtH is 150.
        TxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BtH * 0.35f);

        // 对文字按钮进行设置
        LeftImg.setTextSize(TypedValue.COMPLEX_UNIT_PX, BtH / 2.8f);
        RightImg.setTextSize(TypedValue.COMPLEX_UNIT_PX, BtH / 2.8f);
        // Text buttons get an inner padding of 20% of BtH (30 px when BtH is 150), on the outer
        // side only. Icons get none.
        int pu = (rlBtnType == 0) ? 0 : (int) (BtH * 0.2f);
        LeftImg.setPadding(pu, 0, 0, 0);
        RightImg.setPadding(0, 0, pu, 0);

        // 对齐方式
        TxView.setGravity(Gravity.CENTER);
        LeftImg.setGravity((rlBtnType == 0) ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
        RightImg.setGravity((rlBtnType == 0) ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.END);
    }


    public lxTopView(@NonNull Context Cnt) {
        super(Cnt);
        Init(Cnt);
    }

    public lxTopView(@NonNull Context Cnt, @Nullable AttributeSet attrs) {
        super(Cnt, attrs);
        Init(Cnt);
    }

    public lxTopView(@NonNull Context Cnt, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(Cnt, attrs, defStyleAttr);
        Init(Cnt);
    }

    public int getRlBtnType()
    {
        return rlBtnType;
    }

    // 获取文本
    public String GetText()
    {
        return (TxView == null) ? "" : TxView.getText().toString();
    }

    // 获取文本视图
    public TextView TextView()
    {
        return TxView;
    }

    public Button TxViewImg(){
        return TxViewImg;
    }
    // 获取左按钮
    public Button LeftImg()
    {
        return LeftImg;
    }

    // 获取右按钮
    public Button RightImg()
    {
        return RightImg;
    }

    // 控制
    @Override
    public void onClick(View V)
    {
        // Only the left and right buttons have this listener, so any other id falls through
        // unhandled. With no Callback set, taps are ignored.
        int id = V.getId();

        switch (id)
        {
            case R.id.lxTopViewLeft:
                if (Interface != null)
                    Interface.OnlxTopViewBtnClick(this, Type.Left);
                break;

            case R.id.lxTopViewRight:
                if (Interface != null)
                    Interface.OnlxTopViewBtnClick(this, Type.Right);
                break;
        }
    }

    // 重载
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so such params are applied to the
        // view but leave the stored sizes and the children's frames unchanged.
        if (params.width < 0 || params.height < 0)
            return;
        MvX = params.width;
        MvY = params.height;
        TbH = lgUtil.getBarHeight(Cntx);
        // For a typical wide bar such as 1080x150, this gives BtH=150.
        BtH = Math.min(MvX, MvY);

        // 设置各自视图
        setFrame(MvX, MvY);
    }

    // 重新设置文本
    public void SetText(String strText, int TextColor)
    {
        if (TxView == null)
            return;
        TxView.setText(strText);
        TxView.setTextColor(TextColor);
    }

    // 设置右按钮是否可用
    public void setRbtnEnable(boolean enable)
    {
        // Dims the button to 30% opacity when it is disabled, so the user can see it is off.
        RightImg.setClickable(enable);
        RightImg.setAlpha(enable ? 1 : 0.3f);
    }

    public void setRlBtnType(int type)
    {
        rlBtnType = type;
        // Re-lays out with the last sizes from setLayoutParams. Before those exist, setFrame
        // returns early and the new type only takes effect on the next setLayoutParams.
        setFrame(MvX, MvY);
    }

    // 显示或隐藏下线
    public void ShowBtomLine(boolean Show)
    {
        BtLine.setVisibility(Show ? VISIBLE : GONE);
    }
}
