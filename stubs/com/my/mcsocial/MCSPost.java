/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): a wall post.
 */
package com.my.mcsocial;

public class MCSPost {
    public String message;
    public String name;
    public String caption;
    public String description;
    public String link;
    public String imageURL;

    @Override
    public String toString() {
        return "message=" + message + ", name=" + name + ", caption=" + caption + ", description=" + description
                + ", link=" + link + ", imageURL=" + imageURL;
    }
}
