package onecity.onecity.com.onecity.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The input checks that login, registration, verification and the bind forms rest on.
 */
public class UtilsTest {

    @Test
    public void mobileNumberMustBeElevenDigitsStartingOneThreeToNine() {
        assertTrue(Utils.isMobileNO("13812345678"));
        assertTrue(Utils.isMobileNO("19912345678"));
        assertFalse(Utils.isMobileNO("12812345678"));
        assertFalse(Utils.isMobileNO("1381234567"));
        assertFalse(Utils.isMobileNO("138123456789"));
        assertFalse(Utils.isMobileNO("1381234567a"));
        assertFalse(Utils.isMobileNO(""));
        assertFalse(Utils.isMobileNO(null));
    }

    @Test
    public void idCardNumberNeedsProvinceBirthDateAndCheckCharacter() {
        assertTrue(Utils.isIdCardNumber("11010519491231002X"));
        assertTrue(Utils.isIdCardNumber("11010519491231002x"));
        assertTrue(Utils.isIdCardNumber("440524188001010014"));
        assertEquals("广东", Utils.getIdProvince("440524188001010014"));
        // wrong check character
        assertFalse(Utils.isIdCardNumber("110105194912310021"));
        // no such province, no such day, too short
        assertFalse(Utils.isIdCardNumber("99010519491231002X"));
        assertFalse(Utils.isIdCardNumber("110105194902300028"));
        assertFalse(Utils.isIdCardNumber("1101051949123100"));
        assertFalse(Utils.isIdCardNumber(null));
    }

    @Test
    public void realNameMustBeChinese() {
        assertTrue(Utils.checkNameChese("张三"));
        assertTrue(Utils.checkNameChese("阿卜杜·热合曼"));
        assertFalse(Utils.checkNameChese("Zhang San"));
        assertFalse(Utils.checkNameChese("张3"));
        assertFalse(Utils.checkNameChese(""));
    }

    @Test
    public void passwordsAreSentAsLowerCaseMd5() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Utils.getMd5String("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.getMd5String(""));
    }

    @Test
    public void emptyMeansNullBlankOrTheWordNull() {
        assertTrue(Utils.isEmptyAndNull(null));
        assertTrue(Utils.isEmptyAndNull(""));
        assertTrue(Utils.isEmptyAndNull("  "));
        assertTrue(Utils.isEmptyAndNull("" + (Double) null));
        assertFalse(Utils.isEmptyAndNull("0"));
    }

    @Test
    public void datesConvertToSecondsAndBack() {
        int seconds = Utils.date3TimeStamp("2026-12-16", "yyyy-MM-dd");
        assertEquals(String.valueOf(seconds), Utils.date2TimeStamp("2026-12-16", "yyyy-MM-dd"));
        assertEquals("2026-12-16", Utils.timeStamp2Date(seconds + "000", "yyyy-MM-dd"));
        assertEquals("2026-12-16 00:00:00", Utils.timeStamp2Date(seconds + "000", null));
        // text that doesn't fit the format gives no time at all
        assertEquals("", Utils.date2TimeStamp("16/12/2026", "yyyy-MM-dd"));
        assertEquals(0, Utils.date3TimeStamp("16/12/2026", "yyyy-MM-dd"));
    }
}
