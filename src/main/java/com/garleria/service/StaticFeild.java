package com.garleria.service;

/**
 * 屏幕参数, 由 MyApplication 启动时填写
 */
public class StaticFeild
{
	/** 屏幕宽度(px) */
	public static int width;
	/** 屏幕高度(px) */
	public static int height;
	/** 屏幕密度 */
	public static float density = 1;
}
