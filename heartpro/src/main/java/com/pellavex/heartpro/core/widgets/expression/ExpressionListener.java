/*
 * Declares one callback, clickGif, which receives a single string.
 */
package com.pellavex.heartpro.core.widgets.expression;

public interface ExpressionListener {
	public void clickGif(String str);
}
