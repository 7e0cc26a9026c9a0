/*
 * Subclass of NYEntityBase that declares no fields or methods of its own.
 */
package com.iss.electrocardiogram.entitiy.dto;

import com.iss.electrocardiogram.entitiy.NYEntityBase;

public class History extends NYEntityBase
{

}
