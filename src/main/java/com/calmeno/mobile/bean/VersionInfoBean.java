/*
 * A Serializable description of an app version. It holds a numeric code, a version string, a size
 * text, an update message, a download value and an is_force flag. Each has plain accessors.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;

public class VersionInfoBean implements Serializable {

    private static final long serialVersionUID = 1049193387385962314L;
    /**
     * code is an int while version is a String, so comparing versions numerically has to go
     * through code.
     */
    private int code;
    private String version_size;
    private String version;
    private String update_msg;
    private String download;
    /**
     * is_force is an int that this class stores without interpreting, and it defaults to 0.
     */
    private int is_force;

    public String getVersion_size() {
        return version_size;
    }

    public void setVersion_size(String version_size) {
        this.version_size = version_size;
    }

    /**
     * This is static, so it returns the class's serialVersionUID constant rather than any value
     * from an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdate_msg() {
        return update_msg;
    }

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

}
