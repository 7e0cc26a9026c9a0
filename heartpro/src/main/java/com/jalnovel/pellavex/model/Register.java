/*
 * Holds display text, button text, a flag that hides the button, a type and a left flag.
 */
package com.jalnovel.pellavex.model;

import java.io.Serializable;

public class Register implements Serializable {
	private static final long serialVersionUID = 7890210016254236858L;
	public String text;
	public String buttonText;
	public boolean hiddenButton;
	public String type;	
	public boolean left;
}
