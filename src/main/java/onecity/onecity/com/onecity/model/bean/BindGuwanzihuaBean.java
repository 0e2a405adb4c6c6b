package onecity.onecity.com.onecity.model.bean;

/**
 * Reply of the guwanzihua bind. The caller reads the code with org.json, so no field is mapped.
 */
public class BindGuwanzihuaBean {
}
