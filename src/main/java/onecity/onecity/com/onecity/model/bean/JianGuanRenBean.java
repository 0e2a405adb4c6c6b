package onecity.onecity.com.onecity.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A supervisor in a pick list. check is whether the row is ticked. Parcelable so lists of it can be
 * handed back through an intent.
 */
public class JianGuanRenBean implements Parcelable {

    private int id;
    private String name;
    private String phone;
    private boolean check;

    public JianGuanRenBean(int id, String name, String phone, boolean check) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.check = check;
    }

    protected JianGuanRenBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        phone = in.readString();
        check = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    public static final Creator<JianGuanRenBean> CREATOR = new Creator<JianGuanRenBean>() {
        @Override
        public JianGuanRenBean createFromParcel(Parcel in) {
            return new JianGuanRenBean(in);
        }

        @Override
        public JianGuanRenBean[] newArray(int size) {
            return new JianGuanRenBean[size];
        }
    };
}
