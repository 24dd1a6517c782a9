package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One social-media page of the fast actions: its platform (WHATSAPP, INSTAGRAM ...), the shown
 * name (translated) and the URL it opens. id is 1 for the primary page, 2 for the secondary.
 */
public class FastAction extends RealmObject {
    /**
     * 1 for the primary page and 2 for the secondary. Saving a page with the same id replaces it.
     */
    @PrimaryKey
    private int id;
    private String platform;
    private String name;
    private String url;

    /**
     * Realm needs a public no-argument constructor.
     */
    public FastAction() {
    }

    /**
     * Sets every field, so one stored action can replace another in a single write.
     */
    public FastAction(int id, String platform, String name, String url) {
        this.id = id;
        this.platform = platform;
        this.name = name;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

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
}
