package com.sollanor.celektron.bean;

/**
 * Result of the app version check: whether the installed version is the newest, and the newest
 * release (null when there is none to offer).
 */
public class AppVersion {
    private boolean isNew;
    private AppVesionBean appVesion;

    public boolean isIsNew() {
        return isNew;
    }

    public AppVesionBean getAppVesion() {
        return appVesion;
    }

    /**
     * One app release: its version name, download address and file size.
     */
    public static class AppVesionBean {
        private String versionName;
        private String srcUrl;
        private String fileSize;

        public String getVersionName() {
            return versionName;
        }

        public String getSrcUrl() {
            return srcUrl;
        }

        public String getFileSize() {
            return fileSize;
        }
    }
}
