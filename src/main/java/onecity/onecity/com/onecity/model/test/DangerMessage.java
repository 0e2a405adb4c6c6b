/*
 * Serializable message holding an int type and an address string. Despite their names, getNum and
 * setNum read and write type, while getMes and setMes read and write the address.
 */
package onecity.onecity.com.onecity.model.test;

import java.io.Serializable;

public class DangerMessage implements Serializable {
	int type  ;
	String address ;
	public int getNum() {
		return type;
	}
	public void setNum(int type) {
		this.type = type;
	}
	public DangerMessage(){}
	
	public DangerMessage(String address,int type) {
		super();
		this.address= address;
		this.type = type;
	}
	/**
	 * Leaves type at its default of 0.
	 */
	public DangerMessage(String address) {
		super();
		this.address= address;

	}

	public String getMes() {
		return address;
	}
	public void setMes(String address) {
		this.address = address;
	}
}
