/*
 * Plain holder for one photo's URI, path and rotation degree; the folder list loads thumbnails
 * from the URI and rotates them by the degree.
 */
package com.quavovel.app.album.model;

public class PhotoItem {
    private int degree;
    private String path;
    private String uri;

    public String getUri() {
        return this.uri;
    }

    public void setDegree(int value) {
        this.degree = value;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDegree() {
        return this.degree;
    }
}
