/*
 * Builds a three-item bottom navigation bar from the bottomlayout resource and highlights one item
 * at a time. The constructors inflate the layout, look up the item containers, icons and labels,
 * and register the bar as their click handler. They then size the icons as fractions of the
 * current display metrics. A tap or a setState call first returns every item to the unselected
 * look through setViewInvisible, then animates the chosen one into the selected look. Only taps
 * notify the ItemChangedListener; selection state lives in the views themselves plus the isSelect
 * flag.
 */
package logic.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.logic.HKang.R;

import logic.activity.MyMainActivity;
import logic.utils.lgUtil;

public class BottomLayout extends LinearLayout implements View.OnClickListener{


    /**
     * Duration in milliseconds shared by the label scale animations and the icon padding animators
     * in select and unSelect.
     */
    public  int animationDuration = 200;

    //底部按钮布局(有三个按钮)
    public RelativeLayout item1,item2,item3;
    public ImageView icon_layout1,icon_layout2,icon_layout3;
    public TextView tv01,tv02,tv03,tv04,tv05;


    /**
     * Start from MyMainActivity.x and y; lgSetLayoutPort overwrites both with the display's pixel
     * width and height during construction.
     */
    public int w =(int)MyMainActivity.x, h=(int)MyMainActivity.y;

    //比值
    public static final float IndSl = 0.01f;
    public static final float TVHSl = 0.07f;

    public Context context;

    /*自定义的接口*/
    public interface  ItemChangedListener{
        void onItemChangedListener(int item);
    }
    /**
     * Held until replaced and may stay null, in which case taps still change the highlight but
     * report nothing.
     */
    public  ItemChangedListener itemChangedListener;


    /**
     * Written by every select and unSelect call, so it reflects whichever call ran last rather
     * than a particular item.
     */
    public boolean isSelect;
    /*
     * 构造方法
     * */
    public BottomLayout(Context context){
        this(context,null);
    }

    public BottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout must be inflated into this view before initview, because the findViewById
        // lookups search this view's children.
        LayoutInflater.from(context).inflate(R.layout.bottomlayout,this);
        initview();
        lgSetLayout();
    }

    public BottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bottomlayout,this);
        initview();
        lgSetLayout();
    }

    private void initview(){
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        icon_layout1 = findViewById(R.id.icon_layout1);
        icon_layout2 = findViewById(R.id.icon_layout2);
        icon_layout3 = findViewById(R.id.icon_layout3);
        tv01 = findViewById(R.id.tv01);
        tv02= findViewById(R.id.tv02);
        tv03= findViewById(R.id.tv03);

        //底部设置监听
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
    }


    /*
     * 调整布局
     * */
    private void lgSetLayout(){
        // Orientation is read once, at construction; nothing here reapplies the sizes if the
        // configuration changes later.
        boolean isPort = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if( isPort )lgSetLayoutPort( dm );
        else lgSetLayoutLand( dm );
    }

    private void lgSetLayoutPort( DisplayMetrics dm ){
        lgUtil.getBarHeight(context);
        w = dm.widthPixels;
        h = dm.heightPixels;

        // Bottom padding is 1% of the screen height, e.g. 19 px on a display 1920 px tall.
        int Ind = (int)(h*IndSl);
        item1.setPadding(0, 0, 0, Ind);
        item2.setPadding(0, 0, 0, Ind);
        item3.setPadding(0, 0, 0, Ind);

        // One LayoutParams instance is shared by all three icons, so changing it for one icon
        // changes them all. With 1080x1920 pixels each icon gets a height of 72 px (1920*0.038), a
        // width of 73 px (1080*0.068) and a 57 px bottom margin (1920*0.03).
        RelativeLayout.LayoutParams mIco = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mIco.height = (int)(h*0.038);
        mIco.width	= (int)(w*0.068);
        mIco.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mIco.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIco.bottomMargin = (int)(h*0.03);
        icon_layout1.setLayoutParams(mIco);
        icon_layout2.setLayoutParams(mIco);
        icon_layout3.setLayoutParams(mIco);

    }


    /**
     * Records the landscape metrics, then applies the same proportional sizing as portrait, so the
     * sizes follow whatever the width and height are in landscape.
     */
    private void lgSetLayoutLand( DisplayMetrics dm ){
        w = dm.widthPixels;
        h = dm.heightPixels;
        int ImSize = h/20;
        ImSize = Math.min(h/8, 150);

        lgSetLayoutPort( dm );
    }




    /*
     * 按钮点击事件
     * */
    @Override
    public void onClick(View v) {
        // Each tap clears all three items first, then highlights the tapped one and reports it to
        // the listener numbered 1 to 3.
        switch(v.getId()){
            case R.id.item1:
                setViewInvisible();
                select(R.mipmap.dev_home_sel, icon_layout1, tv01);
                if(itemChangedListener!=null){
                    itemChangedListener.onItemChangedListener(1);
                }
                break;
            case R.id.item2:
                setViewInvisible();
                select(R.mipmap.dev_community_sel, icon_layout2, tv02);
                if(itemChangedListener!=null){
                    itemChangedListener.onItemChangedListener(2);
                }
                break;
            case R.id.item3:
                setViewInvisible();
                select(R.mipmap.dev_user_sel, icon_layout3,tv03);
                if(itemChangedListener!=null){
                    itemChangedListener.onItemChangedListener(3);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Scale applied to the labels of unselected items; select restores 1.0, so a label grows about
     * 17% when chosen.
     */
    public  float labelScale = 0.857f;
    /*
     * 设置选中图标
     * */
    public void select(int iconId ,ImageView icon,TextView label) {
        this.isSelect = true;
        icon.setAlpha(1.0f);
        icon.setImageResource(iconId);
        label.animate().scaleX(1.0f).scaleY(1.0f).setDuration(animationDuration).start();
        // Animates the icon's top padding from its current value to 0, so the selected icon loses
        // the 5 px top inset that unSelect animates it towards.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(icon.getPaddingTop(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                icon.setPadding(icon.getPaddingLeft(), (Integer) animation.getAnimatedValue(),
                        icon.getPaddingRight(), icon.getPaddingBottom());
            }
        });
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    /*
     * 设置未选中图标
     * */
    public void unSelect(int iconId, ImageView icon,TextView label) {
        // Dims the icon to half opacity and shrinks its label to labelScale.
        icon.setAlpha(0.5f);
        this.isSelect = false;
        icon.setImageResource(iconId);
        label.animate().scaleX(labelScale).scaleY(labelScale).setDuration(animationDuration).start();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(icon.getPaddingTop(),5);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                icon.setPadding(icon.getPaddingLeft(), (Integer) animation.getAnimatedValue(),
                        icon.getPaddingRight(), icon.getPaddingBottom());
            }
        });
        valueAnimator.setDuration(animationDuration);
        valueAnimator.start();
    }

    /*
     * 按钮监听接口
     * */
    public void setItemChangedListener(ItemChangedListener listener){
        this.itemChangedListener = listener;
    }

    /*
     * 设置选中项
     * */
    public void setState(int i){
        // Indexes here run 0 to 2, unlike the 1 to 3 passed to the listener, and the listener is
        // not called; any other value leaves the bar unchanged.
        switch(i){
            case 0:
                setViewInvisible();
                select(R.mipmap.dev_home_sel, icon_layout1, tv01);
                break;
            case 1:
                setViewInvisible();
                select(R.mipmap.dev_community_sel, icon_layout2, tv02);
                break;
            case 2:
                setViewInvisible();
                select(R.mipmap.dev_user_sel, icon_layout3, tv03);
                break;
        }
    }

    /*
     * 全部重置为未选中状态
     * */
    private void setViewInvisible(){
        // Resets all three items, including the one about to be selected, so callers need no
        // record of the previous selection.
        unSelect(R.mipmap.dev_home_nor, icon_layout1, tv01);
        unSelect(R.mipmap.dev_community_nor, icon_layout2, tv02);
        unSelect(R.mipmap.dev_user_nor, icon_layout3, tv03);

    }
}
