/*
 * Holds one DetailDocument row, filled through setters in column order; only id, description and
 * picture have getters, which are what is needed to open a row, label it and find its picture.
 */
package models;

/**
 * One row of table DetailDocument, in its column order.
 */
public class ColDetailDocument {
    /**
     * Sent as the Id extra when a row is opened; the rows listed under it are those whose
     * idDocument equals it.
     */
    private int id;
    private int idDocument;
    private String description;
    private String remarks;
    /**
     * File name inside the Picture folder, or empty when the entry was saved without a photo.
     */
    private String picture;
    private int upload;
    private String entryDate;
    private int entryName;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdDocument(int idDocument) {
        this.idDocument = idDocument;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setEntryName(int entryName) {
        this.entryName = entryName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
