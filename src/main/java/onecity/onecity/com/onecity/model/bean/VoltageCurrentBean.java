package onecity.onecity.com.onecity.model.bean;

/**
 * Reply of the voltage/current bind. The caller reads the code with org.json, so no field is mapped.
 */
public class VoltageCurrentBean {
}
