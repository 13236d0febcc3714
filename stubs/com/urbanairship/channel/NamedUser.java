// Stand-in for the Urban Airship SDK's named user: id and alias are set through an editor that
// takes effect on apply().
package com.urbanairship.channel;

public class NamedUser {

    private String id;
    private String alias;

    public Editor setNamedUser(String id) {
        return new Editor(id, alias);
    }

    public Editor setAlias(String alias) {
        return new Editor(id, alias);
    }

    public final class Editor {
        private final String newId;
        private final String newAlias;

        private Editor(String newId, String newAlias) {
            this.newId = newId;
            this.newAlias = newAlias;
        }

        public void apply() {
            id = newId;
            alias = newAlias;
        }
    }
}
