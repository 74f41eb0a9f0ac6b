/*
 * Runs a thumbnail request and a full request side by side under one shared lock, tracking each
 * one's RequestState and deciding which of them may set the image or report changes. setRequests
 * must be called before begin, clear or pause, because those call straight into both requests.
 * Running, cleared and complete status come from the full request alone. Once the full request
 * succeeds, a thumbnail that has not finished is cleared. Permission checks are combined with
 * those of an optional parent coordinator, and the full request's success or failure is forwarded
 * to that parent.
 */
package unnamed;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

/**
 * Coordinates a thumbnail request and a full request.
 */
public class ThumbnailRequestCoordinator implements RequestCoordinator, Request {
    private final Object requestLock;
    @Nullable
    private final RequestCoordinator parent;
    /**
     * Volatile because setRequests writes these fields without taking requestLock.
     */
    private volatile Request fullRequest;
    private volatile Request thumbRequest;

    @GuardedBy("requestLock")
    private RequestState fullState;

    @GuardedBy("requestLock")
    private RequestState thumbState;

    /**
     * True only while begin is running. clear resets it, so a clear triggered from inside
     * thumbRequest.begin() stops the full request from being started.
     */
    @GuardedBy("requestLock")
    private boolean beginning;

    public ThumbnailRequestCoordinator(Object requestLock, @Nullable RequestCoordinator parent) {
        // Both requests start in the CLEARED state.
        this.fullState = fullState = RequestState.CLEARED;
        this.thumbState = fullState;
        this.requestLock = requestLock;
        this.parent = parent;
    }

    private boolean hasReadyResource() {
        synchronized (this.requestLock) {
            return this.fullState == RequestState.SUCCESS || this.thumbState == RequestState.SUCCESS;
        }
    }

    @GuardedBy("requestLock")
    private boolean parentCanSetImage() {
        // With no parent every check passes; otherwise the parent must also allow it for this
        // coordinator.
        return this.parent == null || this.parent.canSetImage(this);
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyStatusChanged() {
        return this.parent == null || this.parent.canNotifyStatusChanged(this);
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyCleared() {
        return this.parent == null || this.parent.canNotifyCleared(this);
    }

    @GuardedBy("requestLock")
    private boolean parentHasReadyResource() {
        // Unlike the permission checks, having no parent gives false here.
        return this.parent != null && this.parent.isAnyResourceSet();
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (this.requestLock) {
            // Any request other than the full one is treated as the thumbnail, and only a failure
            // of the full request is reported to the parent.
            if (request.equals(this.fullRequest)) {
                this.fullState = RequestState.FAILED;
                if (this.parent != null) {
                    this.parent.onRequestFailed(this);
                }
            } else {
                this.thumbState = RequestState.FAILED;
            }
        }
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized (this.requestLock) {
            // Any request other than the thumbnail counts as the full one.
            if (!request.equals(this.thumbRequest)) {
                this.fullState = RequestState.SUCCESS;
                if (this.parent != null) {
                    this.parent.onRequestSuccess(this);
                }

                // A thumbnail that is still running, paused or cleared is cleared here, because
                // canSetImage no longer lets it set an image once the full request has succeeded.
                if (!isComplete(this.thumbState)) {
                    this.thumbRequest.clear();
                }
            } else {
                this.thumbState = RequestState.SUCCESS;
            }

        }
    }

    @Override
    public boolean isEquivalentTo(Request other) {
        if (!(other instanceof ThumbnailRequestCoordinator)) {
            return false;
        } else {
            ThumbnailRequestCoordinator that = (ThumbnailRequestCoordinator) other;
            // Equivalent only when the other object is also a coordinator and both its full and
            // its thumbnail requests are pairwise equivalent, with null matching only null.
            return (this.fullRequest == null ? that.fullRequest == null : this.fullRequest.isEquivalentTo(that.fullRequest)) && (this.thumbRequest == null ? that.thumbRequest == null : this.thumbRequest.isEquivalentTo(that.thumbRequest));
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (this.requestLock) {
            // True if an ancestor, or either of this coordinator's requests, has succeeded.
            return this.parentHasReadyResource() || this.hasReadyResource();
        }
    }

    @Override
    public boolean canSetImage(Request request) {
        synchronized (this.requestLock) {
            // The full request may always set the image. The thumbnail may set it only while the
            // full request has not succeeded.
            return this.parentCanSetImage() && (request.equals(this.fullRequest) || this.fullState != RequestState.SUCCESS);
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized (this.requestLock) {
            // Only the full request may report status changes, and only while neither request has
            // succeeded.
            return this.parentCanNotifyStatusChanged() && request.equals(this.fullRequest) && !this.hasReadyResource();
        }
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized (this.requestLock) {
            // Only the full request may notify, and not while it is paused.
            return this.parentCanNotifyCleared() && request.equals(this.fullRequest) && this.fullState != RequestState.PAUSED;
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (this.requestLock) {
            return this.fullState == RequestState.RUNNING;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (this.requestLock) {
            // Only the full request's state counts; a cleared thumbnail on its own does not make
            // this true.
            return this.fullState == RequestState.CLEARED;
        }
    }

    @Override
    public void begin() {
        synchronized (this.requestLock) {
            this.beginning = true;
            try {
                // The thumbnail starts first unless the full request already succeeded or the
                // thumbnail is running. If fullState is SUCCESS, the thumbnail is skipped, but the
                // full request is still begun below, because SUCCESS is not RUNNING.
                if (this.fullState != RequestState.SUCCESS && this.thumbState != RequestState.RUNNING) {
                    this.thumbState = RequestState.RUNNING;
                    this.thumbRequest.begin();
                }

                // beginning is checked again because thumbRequest.begin() may have called clear on
                // this coordinator under the same reentrant lock.
                if (this.beginning && this.fullState != RequestState.RUNNING) {
                    this.fullState = RequestState.RUNNING;
                    this.fullRequest.begin();
                }
            } finally {
                // The finally block resets the flag even if one of the begin calls throws.
                this.beginning = false;
            }
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (this.requestLock) {
            return this.fullState == RequestState.SUCCESS;
        }
    }

    @Override
    public void clear() {
        synchronized (this.requestLock) {
            this.beginning = false;
            this.fullState = RequestState.CLEARED;
            this.thumbState = this.fullState;
            this.thumbRequest.clear();
            this.fullRequest.clear();
        }
    }

    /**
     * Sets the thumbnail and full request objects.
     *
     * @param full  The non thumbnail request.
     * @param thumb The thumbnail request.
     */
    public void setRequests(Request full, Request thumb) {
        // Writes here happen outside requestLock, and the volatile fields make them visible to
        // other threads.
        this.fullRequest = full;
        this.thumbRequest = thumb;
    }

    @Override
    public void pause() {
        synchronized (this.requestLock) {
            // Finished requests, in SUCCESS or FAILED, keep their state. Unfinished ones move to
            // PAUSED, which also stops canNotifyCleared from allowing the full request.
            if (!isComplete(this.thumbState)) {
                this.thumbState = RequestState.PAUSED;
                this.thumbRequest.pause();
            }

            if (!isComplete(this.fullState)) {
                this.fullState = RequestState.PAUSED;
                this.fullRequest.pause();
            }

        }
    }

    /** The top coordinator of this request tree. */
    @Override
    public RequestCoordinator getRoot() {
        synchronized (this.requestLock) {
            // Walks up through the parents; with no parent, this coordinator is the root.
            return this.parent != null ? this.parent.getRoot() : this;
        }
    }

    /** Glide's RequestState.isComplete, which Glide keeps package-private: SUCCESS or FAILED. */
    private static boolean isComplete(RequestState state) {
        return state == RequestState.SUCCESS || state == RequestState.FAILED;
    }
}
