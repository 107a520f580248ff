/*
 * Holds one message's text, counterpart details, time, count and flags; id starts as "-1".
 */
package com.drarato.divorcee;

public class Messages {
	public String  id = "-1", msg,otherId, otherPic,otherName;
	public long time;
	public int msgCount;
	public boolean sent, inbox;

}
