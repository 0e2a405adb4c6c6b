package onecity.onecity.com.onecity.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card's photo; result is its url. Parcelable so photo lists can be handed on through an intent.
 */
public class OneCityCardPhotosBean implements Parcelable {

    private String result;

    protected OneCityCardPhotosBean(Parcel in) {
        result = in.readString();
    }

    public String getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
    }

    public static final Creator<OneCityCardPhotosBean> CREATOR = new Creator<OneCityCardPhotosBean>() {
        @Override
        public OneCityCardPhotosBean createFromParcel(Parcel in) {
            return new OneCityCardPhotosBean(in);
        }

        @Override
        public OneCityCardPhotosBean[] newArray(int size) {
            return new OneCityCardPhotosBean[size];
        }
    };
}
