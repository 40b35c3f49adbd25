package tools.photo.video.apps.fastchargerbatterysaver.splashexit.pubads;

/**
 * One publisher ad: the app's name, its link and its icon link.
 */
public class PubAdsList {
    private String name;
    private String url;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
