/*
 * Plain holder for an update's integer version, description text and url, accessed only through
 * its getters and setters.
 */
package net.melsalia.doudizhu;

public class UpdateInfo {

	private int version;
	private String description;
	private String url;
	public String getDescription() {
		return description;
	}
	public String getUrl() {
		return url;
	}
	
	public int getVersion() {
		return version;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
}
