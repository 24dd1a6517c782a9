package app.events;

/**
 * Posted with the id of a category to open.
 */
public class CategoryEvent {
    public String categoryId;

    /**
     * This constructor leaves categoryId null; subscribers must handle that.
     */
    public CategoryEvent() {
    }

    public CategoryEvent(String categoryId) {
        this.categoryId = categoryId;
    }
}
