package com.misalin.suite.photos.editor;

/**
 * One promoted app of the exit dialog: its picture and its store link.
 */
public class AppInfo {

	private int img;
	private String url;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
