/*
 * One channel record with id, name, quality, image file name, playback url, trailer, subtitle,
 * description, director and type. It is Serializable so lists of it can be put in fragment
 * argument bundles, as RelatedFragment does. The fixed serialVersionUID keeps stored instances
 * readable after fields are added, since Java serialization then still matches the class.
 */
package com.zenvilia.piece;

import java.io.Serializable;

public class ChannelItem implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The numeric id, which ChannelAdapter sends to the channel page as the string "Id" extra.
     */
    private int id;
    private String ChannelName;
    private String ChannelQuality;
    /**
     * A file name rather than a full url; readers prefix it with AppCon.PATH_IMAGE before loading.
     */
    private String Image;
    /**
     * The url handed to the player screens as their "url" extra.
     */
    private String ChannelUrl;
    private String ChannelTrailer;
    private String ChannelSubtitle;
    private String Description;
    private String Director;
    private String ChannelType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getChannelQuality() {
        return ChannelQuality;
    }

    public void setChannelQuality(String channelQuality) {
        ChannelQuality = channelQuality;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getChannelUrl() {
        return ChannelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        ChannelUrl = channelUrl;
    }

    public void setChannelTrailer(String channelTrailer) {
        ChannelTrailer = channelTrailer;
    }

    public String getChannelSubtitle() {
        return ChannelSubtitle;
    }

    public void setChannelSubtitle(String channelSubtitle) {
        ChannelSubtitle = channelSubtitle;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDirector() {
        return Director;
    }

    public void setDirector(String director) {
        Director = director;
    }

    /**
     * Returns the type text exactly as set; callers compare it as a plain string.
     */
    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }
}
