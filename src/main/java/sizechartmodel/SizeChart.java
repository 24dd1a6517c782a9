package sizechartmodel;

/**
 * A size chart of the size chart integration (Gson-read): its title and image, and the rule that
 * picks the products it applies to (a product field such as "vendor", "type", "tag" or
 * "collection", and the value it must have). For Kiwi sizing the chart carries the lookup URL.
 */
public class SizeChart {
    /**
     * Plain fields with no defaults: any key missing from the JSON stays null, so callers must
     * allow for a chart without a rule, image or URL.
     */
    private String title;
    private String image;
    private String ruleField;
    private String ruleValue;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRuleField() {
        return ruleField;
    }

    public void setRuleField(String ruleField) {
        this.ruleField = ruleField;
    }

    public String getRuleValue() {
        return ruleValue;
    }

    public void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
