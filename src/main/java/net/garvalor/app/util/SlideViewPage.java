package net.garvalor.app.util;

/**
 * One page of the home screen's slider: the post id, its image and its title.
 */
public class SlideViewPage {
    private int id;
    private String image;
    private String title;

    public SlideViewPage(int id, String image, String title) {
        this.id = id;
        this.image = image;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
