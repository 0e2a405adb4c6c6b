package onecity.onecity.com.onecity.model.bean;

/**
 * One entry of the places list.
 */
public class PlaceBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
