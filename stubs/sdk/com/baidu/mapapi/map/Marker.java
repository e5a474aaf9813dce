// Stand-in for the Baidu map SDK's Marker: a marker added to the map, with its title.
package com.baidu.mapapi.map;

public class Marker {

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
