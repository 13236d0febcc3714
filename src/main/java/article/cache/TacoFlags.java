/*
 * Holds one topic entry's key, name, group and selection values. getSelection returns either the
 * default or the user's selection, depending on the selected switch.
 */
package article.cache;

public class TacoFlags {

    private final String topicGroup;
    private final String name;
    private final int defaultSelection;
    /**
     * The constructor doesn't set this, so it starts false and getSelection returns userSelection
     * until setSelected(true) is called.
     */
    private boolean selected;
    private String key;
    private int userSelection;
    private int selectable;

    public TacoFlags(String key, String name, String topicGroup, int defaultSelection,
                     int userSelection, int selectable) {
        this.key = key;
        this.name = name;
        this.topicGroup = topicGroup;
        this.userSelection = userSelection;
        this.defaultSelection = defaultSelection;
        this.selectable = selectable;
    }

    public int getDefaultSelection() {
        return defaultSelection;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getSelectable() {
        return selectable;
    }

    public String getTopicGroup() {
        return topicGroup;
    }

    /**
     * If selected is true, the default wins: defaultSelection 1 and userSelection 0 give 1. If
     * selected is false, the same values give 0.
     */
    public int getSelection() {
        return selected ? defaultSelection : userSelection;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "TacoFlags{" +
                "selectable=" + selectable +
                ", userSelection=" + userSelection +
                ", topicGroup='" + topicGroup + '\'' +
                ", name='" + name + '\'' +
                ", defaultSelection=" + defaultSelection +
                ", key='" + key + '\'' +
                '}';
    }

}
