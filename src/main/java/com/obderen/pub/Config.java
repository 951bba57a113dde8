package com.obderen.pub;

/**
 * Settings of the SOAP (ksoap2) calls: P_Iface holds the web service addresses that the Data_
 * classes pick by their Iport index (MyApplication's Iface, 0 unless set).
 */
public class Config {
	/**
	 * Only index 0 exists, and runSoap in Data_GgDel and Data_GgEdit always uses that entry.
	 */
	public static String[] P_Iface = {"http://server.example:7700/WebService.asmx"};
}
