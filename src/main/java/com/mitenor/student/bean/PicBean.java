/*
 * Serializable holder for a single image string, set and read unchanged.
 */
package com.mitenor.student.bean;

import java.io.Serializable;

public class PicBean implements Serializable{

	String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
	
}
