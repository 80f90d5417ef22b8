/*
 * A single-method callback that implementers receive through moreGameCallBack, with no arguments.
 */
package com.quabelia.magicsword;

public  interface MoreGameCallBackInterface {
	public void moreGameCallBack();
}
