package com.belvenor.juhuishi.network;

/**
 * 服务器地址配置(assets/net.json)
 */
public class URL {
	private String Ip;
	private String Project;

	public String getIp() {
		return Ip;
	}

	public void setIp(String ip) {
		Ip = ip;
	}

	public String getProject() {
		return Project;
	}

	public void setProject(String project) {
		Project = project;
	}
}
