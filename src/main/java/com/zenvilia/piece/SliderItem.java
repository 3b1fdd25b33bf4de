/*
 * One slide for SliderFragment: a caption, an image file name loaded behind AppCon.PATH_IMAGE, and
 * a link opened on tap. It is Serializable so a list of slides fits in the fragment's arguments.
 */
package com.zenvilia.piece;

import java.io.Serializable;

public class SliderItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String Name;
    private String Image;
    private String Link;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
