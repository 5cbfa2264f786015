/*
 * Each Glide hook is forwarded to one MyGlideApp instance, so that module's options and component
 * registrations are what Glide applies. No library modules are excluded. The request-manager
 * factory makes Glide hand out GlideRequests objects in place of plain RequestManager ones.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belrolin.activity.GlideRequests;
import com.belrolin.activity.MyGlideApp;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's AppGlideModule (MyGlideApp): Glide
 * looks this class up by name at start, applies MyGlideApp and builds GlideRequests as its
 * request managers, so GlideApp.with can hand them back.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module instance for the lifetime of this object; every forwarded call goes to it.
     */
    private final MyGlideApp appGlideModule = new MyGlideApp();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is left to MyGlideApp.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no library module is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager Glide builds through this factory is a GlideRequests, so callers
        // can treat them as that type.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
