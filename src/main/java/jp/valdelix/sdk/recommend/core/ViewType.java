/*
 * Web-view layouts. getAdType gives "1" for LIST, "2" for both banners and "3" for ICON.
 * getSizeType distinguishes only BANNER ("0") and BANNER_WIDE ("1") and returns null for the rest.
 */
package jp.valdelix.sdk.recommend.core;

public enum ViewType {
    LIST(0),
    BANNER(1),
    BANNER_WIDE(2),
    ICON(3);

    private int code;

    ViewType(int code) {
        this.code = code;
    }

    public String getAdType() {
        switch (code) {
        case 0:
            return "1";
        case 1:
        case 2:
            return "2";
        case 3:
            return "3";
        }
        return null;
    }

    public String getSizeType() {
        switch (code) {
        case 1:
            return "0";
        case 2:
            return "1";
        }
        return null;
    }
}
