// Stand-in for the Urban Airship SDK's channel: the device's channel id, its tags and the named
// user. There is no server to register with: the channel gets its id (a UUID, as the SDK's channel
// ids are) when it is created.
package com.urbanairship.channel;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AirshipChannel {

    private final NamedUser namedUser = new NamedUser();
    private final Set<String> tags = new HashSet<>();
    private final String channelId = UUID.randomUUID().toString();

    public String getChannelId() {
        return channelId;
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
