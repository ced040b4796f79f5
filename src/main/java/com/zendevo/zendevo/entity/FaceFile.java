/*
 * One face image file with a title, a path, a file name and a selection flag. compareTo orders by
 * file name in reverse, so sorting puts "b.jpg" before "a.jpg".
 */
package com.zendevo.zendevo.entity;

public class FaceFile implements Comparable {

    private String _title;
    private String _filePath;
    private String _fileName;
    private boolean _isChecked;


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
    public int compareTo(Object o){
        // Compares the other name to this one, which reverses natural order. A non-FaceFile
        // argument throws ClassCastException, and a null name on the other object throws
        // NullPointerException.
        return ((FaceFile)o).get_fileName().compareTo(this.get_fileName());
    }
}
