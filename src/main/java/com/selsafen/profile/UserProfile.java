/*
 * Plain holder of account and server settings with public fields; toString prints every field,
 * showing outboundHost as outBound and outbound as isOutBound.
 */
package com.selsafen.profile;

@SuppressWarnings("unused")
public final class UserProfile {
	public  String userName;
	public  String password;
	public  String host;
	private int smsPort;
	private String smsHost;
	public  String outboundHost;
	public  boolean outbound;
	public  String realm;
	
	public String toString(){
		return "UserProfile [userName="+userName+", password="+password+", host="+host+", smsHost="+smsHost+", smsPort="+smsPort+", outBound="+outboundHost+", isOutBound="+outbound+", realm="+realm+"]";
	}

}
