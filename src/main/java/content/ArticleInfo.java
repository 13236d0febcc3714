package content;

/**
 * Base of a taco (topic) entry: display name, id, ad key value and the selection flag.
 */
public class ArticleInfo {
    protected String name;
    protected String id;
    protected String adKeyValue;
    protected boolean flag;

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

    public String getTacoId() {
        return id;
    }

    public String toTopicKey() {
        return id;
    }
}
