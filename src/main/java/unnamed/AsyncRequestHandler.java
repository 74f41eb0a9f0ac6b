/*
 * Interface for submitting Payload2 keys, polling, and handling a Glide resource together with its
 * data source.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.Resource;

public interface AsyncRequestHandler{
    Object poll();
    void submit(Payload2 key);
    void handle(Resource<?> resource, DataSource dataSource);
}
