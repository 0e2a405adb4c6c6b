/*
 * Empty class that declares no fields or methods.
 */
package onecity.onecity.com.onecity.adapter;

public class OneCityCardAdapter {
}
