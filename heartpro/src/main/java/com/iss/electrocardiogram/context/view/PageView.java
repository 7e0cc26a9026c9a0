/*
 * Abstract View whose subclasses must take a heart-rate value through setHRValue.
 */
package com.iss.electrocardiogram.context.view;

import android.content.Context;
import android.view.View;

public abstract class PageView extends View{
	
	public PageView(Context context) {
		super(context);
	}
	public abstract void setHRValue(double hrValue);
}
