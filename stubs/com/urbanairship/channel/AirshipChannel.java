// Stand-in for the Urban Airship SDK's channel: the device's channel id, its tags and the named
// user. There is no server, so no channel id is ever assigned.
package com.urbanairship.channel;

import java.util.HashSet;
import java.util.Set;

public class AirshipChannel {

    private final NamedUser namedUser = new NamedUser();
    private final Set<String> tags = new HashSet<>();

    public String getChannelId() {
        return null;
    }

    public void setTags(Set<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public NamedUser getSsoComponent() {
        return namedUser;
    }
}
