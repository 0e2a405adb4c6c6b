/*
 * Holds two public int fields and one String field, with no methods or logic.
 */
package onecity.onecity.com.onecity.model.bean;

public class BiBeiBean {

    public int BiBeiDropLocation;
    public int BiBeiElec;
    public String BiBeiNickName;

}
