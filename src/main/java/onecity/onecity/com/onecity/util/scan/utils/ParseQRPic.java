/*
 * Reads QR codes with ZXing, either from an image file on disk or from the bitmap an ImageView is
 * showing. The two file-based methods first decode the file at reduced size, scaling its height
 * towards about 400 pixels. They then binarize it with HybridBinarizer and run QRCodeReader. The
 * two view-based methods take the view's bitmap as it is, binarize it with
 * GlobalHistogramBinarizer and run MultiFormatReader. In each pair, one method returns the decoded
 * content and the other only reports whether decoding succeeded; no state is shared between calls.
 */
package onecity.onecity.com.onecity.util.scan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

public class ParseQRPic {
    private static final String TAG="ParseQRPic";
    public static Result paresQRInBitmap(String fileName){

        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // bitmap returned here is null and only the sizes are used.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        // Integer division by 400 picks the downsampling factor, for example 1600 px tall gives 4
        // and 799 px gives 1. The decoder rounds this down to a power of two.
        options.inSampleSize = (int) (options.outHeight / (float) 400);

        // Images shorter than 400 px give 0 here, for example 300 / 400 truncates to 0, so the
        // factor is forced back to 1 to decode at full size.
        if (options.inSampleSize <= 0)
            options.inSampleSize = 1; // 防止其值小于或等于0

        options.inJustDecodeBounds = false;
        // The second decode loads real pixels at the chosen sample size, which keeps memory
        // bounded for large photos.
        bitmap = BitmapFactory.decodeFile(fileName, options);
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // QRCodeReader signals failure by throwing rather than returning null. Each failure
            // kind is printed and control falls through to the null return.
            Result result = reader.decode(binaryBitmap);
            return result;
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        // Null means no QR code could be found or read in the file.
        return null;
    }



    /**
     * Uses the same load-and-decode pipeline as paresQRInBitmap, but collapses the outcome to true
     * or false. Each decode exception maps to false.
     */
    public static Boolean isQrInBitmap(String fileName){
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        options.inSampleSize = (int) (options.outHeight / (float) 400);

        if (options.inSampleSize <= 0)
            options.inSampleSize = 1; // 防止其值小于或等于0

        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(fileName, options);
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            Result result = reader.decode(binaryBitmap);
            if (result == null) {
                return false;
            }else {
                return true;
            }
        } catch (NotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (ChecksumException e) {
            e.printStackTrace();
            return false;
        } catch (FormatException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * The view's drawable must be a BitmapDrawable. The cast sits outside the try, so any other
     * drawable throws ClassCastException to the caller. MultiFormatReader is given no hints, so a
     * true result can come from any barcode format it supports, not only QR.
     */
    public static Boolean isQrInImg(ImageView imgId){
        BitmapDrawable bmpDrawable = (BitmapDrawable)imgId.getDrawable();
        Bitmap bitmap = bmpDrawable.getBitmap();
        Result result = null;
        LuminanceSource source = new RGBLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            result = reader.decodeWithState(binaryBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString());
            return false;
        }
        if (result == null) {
            return false;
        }else {
            return true;
        }
    }


    /**
     * Returns the decoded text, since ZXing's Result.toString() yields the result text. It needs
     * the same BitmapDrawable precondition as isQrInImg.
     */
    public static String paserQrInImg(ImageView imgId){
        BitmapDrawable bmpDrawable = (BitmapDrawable)imgId.getDrawable();
        Bitmap bitmap = bmpDrawable.getBitmap();
        System.out.println("====bitmap==onLong="+bitmap);
        Result result = null;
        LuminanceSource source = new RGBLuminanceSource(bitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            result = reader.decodeWithState(binaryBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString());
        }

        // 未识别到二维码时返回null
        return result == null ? null : result.toString();
    }

}
