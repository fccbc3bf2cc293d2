/*
 * Holds the SIP connection details for one device as plain strings, each with a getter and setter.
 * Nothing is validated, converted or defaulted, so any field stays null until set, and callers
 * read back exactly the string they stored.
 */
package com.dratelor.cloudss.bean;

/**
 * 
 * SIP设备信息
 *
 */

public class SIPInfoBean {

	/**
	 * The sip_server_domain and sip_server_id pair is kept apart from server_domain and server_id
	 * further down, and each field has its own accessors, so setting one pair never changes the
	 * other.
	 */
	private String sip_server_domain;//服务器域
	private String sip_server_id;//服务器ID

	private String device_id;//设备ID
	private String server_id;//服务器ID
	private String server_domain;//服务器域
	private String sip_server;
	/**
	 * Both ports are kept as text rather than numbers, so any caller that needs a numeric port
	 * must parse the string and handle null or non-numeric values itself.
	 */
	private String sip_port;//服务器端口
	private String access_gw;//接入网关
	private String access_port;//接入端口
	/**
	 * This field and the one after it have no inline notes here, and the class never checks them
	 * against device_id.
	 */
	private String device_code;
	private String video_channel_code;
	

	public String getSip_server_domain() {
		return sip_server_domain;
	}

	public void setSip_server_domain(String sip_server_domain) {
		this.sip_server_domain = sip_server_domain;
	}

	public String getSip_server_id() {
		return sip_server_id;
	}

	public void setSip_server_id(String sip_server_id) {
		this.sip_server_id = sip_server_id;
	}

	
	
	
	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getServer_domain() {
		return server_domain;
	}

	public void setServer_domain(String server_domain) {
		this.server_domain = server_domain;
	}

	public String getSip_server() {
		return sip_server;
	}

	public void setSip_server(String sip_server) {
		this.sip_server = sip_server;
	}

	public String getSip_port() {
		return sip_port;
	}

	public void setSip_port(String sip_port) {
		this.sip_port = sip_port;
	}

	public String getAccess_gw() {
		return access_gw;
	}

	public void setAccess_gw(String access_gw) {
		this.access_gw = access_gw;
	}

	public String getAccess_port() {
		return access_port;
	}

	public void setAccess_port(String access_port) {
		this.access_port = access_port;
	}
	
	public String getDevice_code() {
		return device_code;
	}

	public void setDevice_code(String device_code) {
		this.device_code = device_code;
	}

	public String getVideo_channel_code() {
		return video_channel_code;
	}

	public void setVideo_channel_code(String video_channel_code) {
		this.video_channel_code = video_channel_code;
	}

	
}
