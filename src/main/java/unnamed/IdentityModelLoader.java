/*
 * Glide model loader that passes the model through unchanged as its own data. buildLoadData keys
 * the load by the model through ObjectKey and pairs it with a fetcher that hands the same model
 * back at once. The factory and the loader are shared singletons, and handles accepts every model,
 * so no real loading or decoding source is involved.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import androidx.annotation.NonNull;

/**
 * This is a generic {@link ModelLoader} implementation that always returns the model wrapped in an
 * {@link ModelLoader.LoadData} object that wraps the model.
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * One untyped instance serves every model type; the unchecked cast in getInstance works
     * because the loader holds no state that depends on Model.
     */
    private static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

    @Deprecated
    public IdentityModelLoader() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityModelLoader<T> getInstance() {
        return (IdentityModelLoader<T>) INSTANCE;
    }

    @Override
    public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height,
                                         @NonNull Options options) {
        // ObjectKey bases the cache key on the model's equals and hashCode, so two equal models
        // share cache entries.
        return new LoadData<>(new ObjectKey(model), new IdentityDataFetcher<>(model));
    }

    @Override
    public boolean handles(@NonNull Model model) {
        // Returns true for every model, so this loader claims every model of the type it is
        // registered for.
        return true;
    }

    /**
     * Factory that always provides an {@link IdentityModelLoader}.
     */
    public static class Factory<Model>
            implements ModelLoaderFactory<Model, Model> {
        private static final Factory<?> INSTANCE = new Factory<>();

        @Deprecated
        public Factory() {
        }

        @SuppressWarnings("unchecked")
        public static <T> Factory<T> getInstance() {
            return (Factory<T>) INSTANCE;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @NonNull
        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            // Every build call returns the same shared loader, whatever multiFactory holds.
            return IdentityModelLoader.getInstance();
        }
    }

    private static class IdentityDataFetcher<Model> implements DataFetcher<Model> {
        private final Model model;

        IdentityDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull DataCallback<? super Model> callback) {
            // The data is delivered synchronously on the calling thread with no I/O, which is why
            // cleanup and cancel have nothing to undo.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @SuppressWarnings("unchecked")
        @Override
        public Class<Model> getDataClass() {
            // Reports the runtime class of this model, which may be a subclass of the declared
            // Model; a String model gives String.class.
            return (Class<Model>) model.getClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide that the data came from the device rather than from a remote
            // source.
            return DataSource.LOCAL;
        }
    }
}
