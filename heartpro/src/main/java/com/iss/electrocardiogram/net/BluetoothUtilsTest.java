/*
 * Class with no members, carrying only a lint suppression annotation.
 */
package com.iss.electrocardiogram.net;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class BluetoothUtilsTest
{

}
