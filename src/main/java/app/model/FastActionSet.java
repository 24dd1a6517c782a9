package app.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The two social-media pages ("fast actions") of the initial config. The primary page is also
 * read as the first action and the secondary page as the second.
 */
public class FastActionSet extends RealmObject {
    /**
     * Primary key of the set.
     */
    @PrimaryKey
    private int id;
    /**
     * Page with id 1; getFirstAction returns the same page.
     */
    private FastAction primaryPage;
    /**
     * Page with id 2; getSecondAction returns the same page.
     */
    private FastAction secondaryPage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public FastAction getPrimaryPage() {
        return primaryPage;
    }

    public void setPrimaryPage(FastAction primaryPage) {
        this.primaryPage = primaryPage;
    }

    public FastAction getSecondaryPage() {
        return secondaryPage;
    }

    public void setSecondaryPage(FastAction secondaryPage) {
        this.secondaryPage = secondaryPage;
    }

    public FastAction getFirstAction() {
        return primaryPage;
    }

    public FastAction getSecondAction() {
        return secondaryPage;
    }
}
