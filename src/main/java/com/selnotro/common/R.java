package com.selnotro.common;

/* aapt-generated file */
public final class R
{
	public static final class attr
	{
	}

	public static final class drawable
	{
		public static int ic_launcher = 2130837504;
	}
}
