/*
 * Labeled check box whose box does not react to taps on its own. Its state changes through
 * setCheck(), which flips it and tells a listener the new state together with the stored MAC
 * address. The initial checked state and nickname come from the XML attributes is_check and
 * nick_name. A type value of object (0) or people (1) can also be attached.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;

public class TrackCheckBox extends LinearLayout {
    CheckBox ckCheckBox;
    TextView tvNickName;
    String macAddress;
    /**
     * Starts at -1. getType returns 0 or 1 as stored and maps any other value to -1, so setType(5)
     * reads back as -1.
     */
    public int type = -1;

    /**
     * 对象。
     */
    public static final int object = 0;

    /**
     * 用户。
     */
    public static final int people = 1;
    TrackCheckBoxListener trackCheckBoxListener;

    public TrackCheckBox(Context context) {
        this(context, null);
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
    public void setType(int t){
        type = t;
    }
    public int getType() {
        if (type==object)
            return object;
        else if (type==people)
            return people;
        else return -1;
    }
    public TrackCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both attributes are read before recycle(), since the TypedArray must not be used after
        // it is released.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TrackCheckBox);
        boolean isCheck = t.getBoolean(R.styleable.TrackCheckBox_is_check,false);
        System.out.println("===============isCheck==========="+isCheck);
        String nickName = t.getString(R.styleable.TrackCheckBox_nick_name);
        t.recycle();
        View v = LayoutInflater.from(context).inflate(R.layout.track_checkbox_view, this);
        Log.i("trackbox","isCheck:"+isCheck+",nickname"+nickName);
        ckCheckBox = (CheckBox) v.findViewById(R.id.track_checkbox_check);
        // Not clickable, so a tap on the box itself does not toggle it. The state moves only
        // through setCheck and init.
        ckCheckBox.setClickable(false);
        tvNickName = (TextView) v.findViewById(R.id.track_checkbox_tv_nickname);
        ckCheckBox.setChecked(isCheck);
        if (tvNickName!=null)
            tvNickName.setText(nickName);

    }

    public void setCheck() {
        System.out.println("-----trackcheckbox72---setCheck-------");
        // Flips the state and then notifies. For example, checked becomes unchecked and the
        // listener gets (false, mac). The mac is null if setMacAddress was never called.
        if (ckCheckBox.isChecked()) {
            ckCheckBox.setChecked(false);
            if (trackCheckBoxListener != null)
                trackCheckBoxListener.isChecked(false,getMacAddress());
        }
        else if (!ckCheckBox.isChecked())  {
            ckCheckBox.setChecked(true);
            if (trackCheckBoxListener != null)
                trackCheckBoxListener.isChecked(true,getMacAddress());
        }
    }

    public boolean getCheck() {
        return ckCheckBox.isChecked();
    }


    /**
     * Sets the same field as setTrackCheckBoxListener; whichever setter runs last wins.
     */
    public void setTrackListener(TrackCheckBoxListener trackCheckBoxListener) {
        this.trackCheckBoxListener = trackCheckBoxListener;
    }
    public void setTvNickName(String nickName) {
        tvNickName.setText(nickName);
    }
    public void setTrackCheckBoxListener(TrackCheckBoxListener trackCheckBoxListener) {
        this.trackCheckBoxListener = trackCheckBoxListener;
    }
    public void init() {
        // Unchecks without notifying the listener, unlike setCheck.
        ckCheckBox.setChecked(false);
    }

    public interface TrackCheckBoxListener {
        void isChecked(boolean isChecked,String macAddress);
    }
}
