/*
 * Data holder for one catalog entry shown in list rows: id, thumbnail address, name, version,
 * developer and average rating, all kept as given. Both constructors fill the same fields, and
 * only the name and rating can change afterwards through setters. The adapters read these getters
 * when binding a row.
 */
package net.garvalor.app.adapter;

public class ItemPost {
    private int id;
    private String developerApp;
    private String appName;
    private String starAVG;
    private String thumbnail;
    private String versionApp;

    /**
     * Leaves starAVG null, and the adapters concatenate it into the star label, so such an item
     * shows (null) until setStarAVG is called.
     */
    public ItemPost(int id, String thumbnail, String appName, String versionApp, String developerApp) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.versionApp = versionApp;
        this.developerApp = developerApp;
        this.appName = appName;
    }

    public ItemPost(int id, String thumbnail, String appName, String versionApp, String developerApp, String starAVG) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.versionApp = versionApp;
        this.developerApp = developerApp;
        this.appName = appName;
        this.starAVG = starAVG;
    }

    public int getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVersionApp() {
        return versionApp;
    }

    public String getDeveloperApp() {
        return developerApp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getStarAVG() {
        return starAVG;
    }

    public void setStarAVG(String starAVG) {
        this.starAVG = starAVG;
    }
}
