package content;

/**
 * Base of a taco (topic) entry: display name, id, ad key value and the selection flag.
 */
public abstract class ArticleInfo {
    protected String name;
    protected String id;
    protected String adKeyValue;
    protected boolean flag;

    /**
     * All fields stay null and the flag false until a subclass sets them.
     */
    protected ArticleInfo() {
    }

    protected ArticleInfo(String name, String id, String adKeyValue, boolean flag) {
        this.name = name;
        this.id = id;
        this.adKeyValue = adKeyValue;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getAdKeyValue() {
        return adKeyValue;
    }

    /**
     * This returns the same id as getId(), so the entry's id is also its taco id.
     */
    public String getTacoId() {
        return id;
    }

    /**
     * True when the user follows this entry (the selection flag).
     */
    public boolean isSelected() {
        return flag;
    }

    /**
     * The key of the topic whose articles this entry lists.
     */
    public abstract String toTopicKey();
}
