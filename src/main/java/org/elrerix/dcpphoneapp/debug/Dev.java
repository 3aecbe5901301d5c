/*
 * Adds a DEBUG flag, always true, beside the inherited logging helpers.
 */
package org.elrerix.dcpphoneapp.debug;

/** 源码调试用日志类*/
public class Dev extends Log {
	
    public static final boolean DEBUG = true;
}
