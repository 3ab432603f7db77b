package id.co.ixvonex.mdismotraining.model;

/**
 * One status row of a sync run: the step's text, the time it finished, the status icon (a
 * drawable id: oke, quest2 or gagal) and the folder flag the callers always pass as true.
 */
public class FolderFile {
    public String name;
    public String date;
    public int image;
    public boolean folder;

    public FolderFile(String name, String date, int image, boolean folder) {
        this.name = name;
        this.date = date;
        this.image = image;
        this.folder = folder;
    }
}
