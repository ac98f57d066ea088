package com.db;

/**
 * One saved resume PDF in the browse list, with its check box state. It starts unchecked.
 */
public class Browse {

	String filename;
	boolean checked;

	public Browse(String filename) {
		this.filename = filename;
		this.checked = false;
	}

	public String getFilename() {
		return filename;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
