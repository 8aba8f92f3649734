/*
 * Roster event that holds one int type code, set at construction.
 */
package com.mx.torvazo.Interceptor;

public class IRosterEvent
{
	private int type;
	public IRosterEvent(int v) {
		type = v;
	}
	
	public int getType()
	{
		return type;
	}
}
