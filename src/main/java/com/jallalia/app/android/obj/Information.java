/*
 * A serializable holder of four public strings. The three-argument constructor sets weidu, dulian1
 * and dw; the no-argument constructor sets none of them.
 */
package com.jallalia.app.android.obj;

import java.io.Serializable;

public class Information implements Serializable {

	public String weidu;
	public String dulian1;
	public String dw;
	public String bfb;

	public Information(String w, String d, String dw) {
		this.weidu = w;
		this.dulian1 = d;
		this.dw = dw;
	}

	public Information() {

	}

}
