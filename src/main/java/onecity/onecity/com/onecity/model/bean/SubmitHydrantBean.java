package onecity.onecity.com.onecity.model.bean;

/**
 * Reply of the hydrant bind. The caller reads the code with org.json, so no field is mapped.
 */
public class SubmitHydrantBean {
}
