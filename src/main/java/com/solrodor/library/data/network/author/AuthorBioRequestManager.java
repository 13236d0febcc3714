/*
 * requestBio builds the profile URL, fetches the bio on the I/O scheduler, turns it into an
 * Author, inserts it through AuthorHelper and then posts an event. The remote service and the I/O
 * scheduler are fixed in the constructor. The other helpers are looked up in ObjectGraph each time
 * they are used.
 */
package com.solrodor.library.data.network.author;

import com.alsazo.remote.RemoteService;
import com.alsazo.remote.model.AuthorBioResponse;
import com.alsazo.remote.util.UrlBuilder;
import com.jaltevio.database.dbhelper.AuthorHelper;
import com.jaltevio.model.Author;
import com.jaltevio.news.data.config.ConfigurationStorage;
import com.jaltevio.shared.FlavorConfig;
import com.jaltevio.shared.MainThreadDispatcher;
import com.solrodor.library.ObjectGraph;
import com.solrodor.library.event.AuthorBioRequestEvent;

import app.common.SchedulerTransformers;
import io.reactivex.Scheduler;

/**
 * Fetches an author's bio, stores it with the author (keeping the follow state) and reports the
 * outcome as an AuthorBioRequestEvent posted through the main-thread dispatcher.
 */
public class AuthorBioRequestManager {

    private final ObjectGraph objectGraph;
    private final RemoteService.Endpoints remoteService;
    private final Scheduler ioScheduler;

    public AuthorBioRequestManager(ObjectGraph objectGraph) {
        this.objectGraph = objectGraph;
        this.remoteService = RemoteService.create();
        this.ioScheduler = objectGraph.get(SchedulerTransformers.class).ioScheduler();
    }

    private String buildAuthorUrl(String authorId) {
        final FlavorConfig flavorConfig = objectGraph.get(FlavorConfig.class);
        // The article API URL is read at each request, so a URL stored later by
        // ConfigRequest.saveUrls applies to the next bio.
        return UrlBuilder.buildAuthorProfileUrl(objectGraph.get(ConfigurationStorage.class).getArticleApiUrl(),
                flavorConfig.getPlatform(),
                String.valueOf(flavorConfig.getRefreshInterval()), authorId);
    }

    private Author toAuthor(String authorId, AuthorBioResponse response) {
        final AuthorBioResponse.Data data = response.getData();
        // Links may be absent; the image URL is then null.
        final String imageUrl = data.getLinks() != null ? data.getLinks().getImageUrl() : null;
        // The follow flag is read from the stored author, so writing the fetched bio does not
        // reset whether the user follows that author.
        final boolean followed = objectGraph.get(AuthorHelper.class).isFollowed(authorId);
        return new Author(authorId,
                data.getAttributes().getName(),
                imageUrl,
                data.getAttributes().getJobTitle(),
                data.getAttributes().getDescription(),
                followed);
    }

    private void saveAuthor(Author author) {
        objectGraph.get(AuthorHelper.class).insertAuthor(author);
    }

    private void notifyResult(String authorId, Throwable error) {
        // A null error means success; AuthorBioRequestEvent.hasError tests exactly that.
        MainThreadDispatcher.INSTANCE.getDispatcher().post(new AuthorBioRequestEvent(authorId, error));
    }

    /**
     * Returns at once; the request is not kept, so it cannot be cancelled from here.
     */
    public void requestBio(String authorId) {
        // Saving runs in doOnNext before the success callback, so the event is posted only after
        // the author is stored. An exception in toAuthor or saveAuthor goes to the error callback
        // and is posted as a failure.
        remoteService.getAuthorBio(buildAuthorUrl(authorId))
                .map(response -> toAuthor(authorId, response))
                .doOnNext(this::saveAuthor)
                .subscribeOn(ioScheduler)
                .subscribe(author -> notifyResult(authorId, null), error -> notifyResult(authorId, error));
    }
}
