/*
 * Describes one captured file with its path, title, file name, a video flag and a checked flag,
 * and orders files by file name in reverse.
 */
package com.zendevo.zendevo.entity;

public class RollFile implements Comparable<Object>{

    private String _filePath;
    private String _title;
    private boolean _isVideo;
    private boolean _isChecked;
    private String _fileName;

    public String get_filePath() {
        return _filePath;
    }

    public void set_filePath(String _filePath) {
        this._filePath = _filePath;
    }

    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public boolean is_isVideo() {
        return _isVideo;
    }

    public void set_isVideo(boolean _isVideo) {
        this._isVideo = _isVideo;
    }

    public boolean is_isChecked() {
        return _isChecked;
    }

    public void set_isChecked(boolean _isChecked) {
        this._isChecked = _isChecked;
    }

    public String get_fileName() {
        return _fileName;
    }

    public void set_fileName(String _fileName) {
        this._fileName = _fileName;
    }

    @Override
    public int compareTo(Object another) {
        return ((RollFile) another).get_fileName().compareTo(this.get_fileName());
    }
}
