/*
 * Formats an int to at least two digits with DecimalFormat "00". For example, 8 becomes "08",
 * while 15 and 123 stay unchanged.
 */
package onecity.onecity.com.onecity.view.widget;

import java.text.DecimalFormat;

/**
 * 自定义工具类。
 */
class NumberHelper {
    // <summary>
    // 数字左啦补零(leftPad_Tow_Zero(8) = "08";leftPad_Tow_Zero(15) = "15")
    // </summary>
    // <param name="MyNum">需要补0的原始数字。</param>
    // <returns>返回补0后的结果。</returns>
    public static String LeftPad_Tow_Zero(int MyNum) {
        String aString;
        DecimalFormat myFormatter = new DecimalFormat("00");
        aString = myFormatter.format(MyNum);
        return aString;
    }

}
