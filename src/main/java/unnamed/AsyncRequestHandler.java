package unnamed;

public interface AsyncRequestHandler{
    /**
     * Returns Object, so callers must cast the polled result themselves.
     */
    Object poll();
    void submit(Payload2 key);
    void handle(Resource<?> resource, DataSource dataSource);
}
