/*
 * Downloads an icon font and installs it. execute fetches the body from the given URL, writes its
 * bytes through IconsFileWriter, then reloads the dynamic typeface from icons_dynamic.ttf.
 * concatArray starts the reload only after the write completes, and doOnError logs a failure from
 * either step while still passing it on to the subscriber.
 */
package com.solrodor.library.data.network.icon;

import android.content.Context;

import com.alsazo.remote.RemoteService;

import io.reactivex.Completable;

import okhttp3.ResponseBody;

import fonts.DynamicFontStore;
import fonts.IconsFileWriter;

import logging.Logger;

public class IconsRequest {
    private final Context context;
    private final RemoteService.Endpoints remoteService;

    public IconsRequest(Context context, RemoteService.Endpoints remoteService) {
        this.context = context;
        this.remoteService = remoteService;
    }

    private Completable replaceFontFile() {
        return Completable.fromAction(() -> DynamicFontStore.reloadTypeface(context,
                "icons_dynamic.ttf"
        ));
    }

    private Completable saveIconsFile(ResponseBody responseBody) {
        // bytes() reads the whole body into memory, and only when the completable is subscribed.
        return Completable.fromAction(() -> IconsFileWriter.saveIconsFont(context, responseBody.bytes()));
    }

    public Completable execute(String url) {
        return remoteService
                .getIcons(url)
                .flatMapCompletable(responseBody ->
                        Completable.concatArray(
                                saveIconsFile(responseBody),
                                replaceFontFile()
                        ).doOnError(Logger::d)
                );
    }
}
