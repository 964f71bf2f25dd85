package com.solrebex.curious.pojo;

/**
 * An extra web tab named by the banner feed: its title, the page it shows and its header image.
 */
public class NewTabInfo {
    private String tabName;
    private String tabWebURL;
    private String tabHeaderImage;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabWebURL() {
        return tabWebURL;
    }

    public void setTabWebURL(String tabWebURL) {
        this.tabWebURL = tabWebURL;
    }

    public String getTabHeaderImage() {
        return tabHeaderImage;
    }

    public void setTabHeaderImage(String tabHeaderImage) {
        this.tabHeaderImage = tabHeaderImage;
    }
}
