/*
 * Title bar built from the headbar layout, holding a title, a left back control that is either an
 * icon or a text, and an optional right text button. The constructor reads XML attributes to
 * decide which controls are visible, then wires the clicks. The back icon goes to
 * HeadBarBackListener, while the left text and the right text go to the cancel and save methods of
 * HeadHasSaveListener. The public setters change the same views later at runtime.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;

public class HeadBar extends RelativeLayout {

    TextView tvTitle;
    HeadBarBackListener listenr;
    Context mContext;
    ImageView ivBack;
    TextView tvSave ;
    HeadHasSaveListener hasSaveListener;
    private Boolean hasSave = false;
    String rightTv;
    TypedArray typedArray;
    boolean backIcon;
    TextView tvBack;//左侧back
    /**
     * Passes null attributes, so every styled value falls back to its default: no title, no save
     * button, and only the back icon shown.
     */
    public HeadBar(Context context) {
        this(context, null);

    }


    public void setTitle( String title) {
        tvTitle.setText(title);
    }

    public void setBackListenr(HeadBarBackListener listenr ) {
        this.listenr =listenr;
    }

    public void setHasSaveListener(HeadHasSaveListener hasSaveListener) {
        this.hasSaveListener = hasSaveListener;
    }

    private void initEvent() {
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFun();
            }
        });
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCancel();
            }
        });
        tvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSave();
            }
        });
    }

    private void clickSave() {
        if(hasSaveListener!=null){
            hasSaveListener.save();
        }
    }
    //左侧是否能点击
    public void setLeftIsShow(Boolean isShow) {
        if(!isShow){
            tvBack.setVisibility(GONE);
            ivBack.setVisibility(GONE);
            tvBack.setClickable(false);
            ivBack.setClickable(false);
        }
    }

    /**
     * The left text acts as a cancel action, so it reports to the save listener. Nothing happens
     * when that listener is null.
     */
    private void clickCancel() {
        if(hasSaveListener!=null){
            hasSaveListener.cancel();
        }
    }

    /**
     * 左侧图标点击事件
     */
    private void clickFun() {
        if(listenr!=null){
            listenr.clickBack();
        }

    }

    public HeadBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by position in R.styleable.HeadBar: 0 is the back-icon flag, 1 the
        // save flag, 3 the right text and 4 the title.
        typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.HeadBar);
        String title = typedArray
                .getString(4);
        mContext = context;
        hasSave = typedArray.getBoolean(1, false);
        rightTv = typedArray.getString(3);
        backIcon = typedArray.getBoolean(0, false);
        // The array is recycled right after its values are copied into fields, so it must not be
        // read again.
        typedArray.recycle();
        View view = LayoutInflater.from(mContext).inflate(R.layout.headbar, this);
        tvTitle = (TextView) view.findViewById(R.id.headbar_title);
        tvTitle.setText(title);
        ivBack = (ImageView) view.findViewById(R.id.headbar_back);
        tvBack = (TextView) view.findViewById(R.id.tv_headbar_back);
        tvSave = (TextView) view.findViewById(R.id.tv_headbar_save);
        // Without a save button only the back icon shows. With one, the right text is shown, and
        // backIcon decides whether the left control is the icon or the text.
        if(!hasSave){
            ivBack.setVisibility(VISIBLE);
            tvBack.setVisibility(GONE);
            tvSave.setVisibility(GONE);
        }else{
            if(rightTv!=null){
                tvSave.setText(rightTv);
            }
            boolean isBackIcon = backIcon;
            Log.i("map",isBackIcon+"hassss");
            if(isBackIcon){
                tvBack.setVisibility(GONE);
                ivBack.setVisibility(VISIBLE);
                tvSave.setVisibility(VISIBLE);
            }else {
                ivBack.setVisibility(GONE);
                tvBack.setVisibility(VISIBLE);
                tvSave.setVisibility(VISIBLE);
            }
        }
        initEvent();
    }

    /**
     * 右侧保存按钮
     * @param hasSave
     * @param rightText
     */
    public void setHasSave(boolean hasSave,String rightText)
    {
        if(!hasSave){
            ivBack.setVisibility(VISIBLE);
            tvBack.setVisibility(GONE);
            tvSave.setVisibility(GONE);
        }else{
            if(rightText!=null){
                tvSave.setText(rightText);
            }
            // Uses backIcon as read from XML, so the left control's form cannot be switched here.
            // A null rightText keeps the previous label.
            boolean isBackIcon = backIcon;
            Log.i("map",isBackIcon+"hassss");
            if(isBackIcon){
                tvBack.setVisibility(GONE);
                ivBack.setVisibility(VISIBLE);
                tvSave.setVisibility(VISIBLE);
            }else {
                ivBack.setVisibility(GONE);
                tvBack.setVisibility(VISIBLE);
                tvSave.setVisibility(VISIBLE);
            }
        }
    }

    public void setLeftTv(boolean has,String leftTv)
    {
        // Showing the text hides the icon, and the reverse. The text's click then goes to
        // HeadHasSaveListener.cancel, not to the back listener.
        if(has){
            ivBack.setVisibility(GONE);
            tvBack.setVisibility(VISIBLE);
            tvBack.setText(leftTv);
        }else {
            tvBack.setVisibility(GONE);
            ivBack.setVisibility(VISIBLE);
        }
    }

    /**
     * Receives clicks on the back icon only.
     */
    public interface HeadBarBackListener {
        void clickBack();
    }
    /**
     * save is called from the right text and cancel from the left text.
     */
    public interface HeadHasSaveListener{
        void save();
        void cancel();
    }

}
