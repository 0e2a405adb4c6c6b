package onecity.onecity.com.onecity.model.bean;

/**
 * Reply of submitExtinguisher. The caller reads the code with org.json, so no field is mapped.
 */
public class SubmitXunjianBean {
}
