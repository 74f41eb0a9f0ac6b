/*
 * LinkResult values and errors are fed through plain Observables into ResultObserver subclasses,
 * and each callback is recorded as a string in events, whose order the assertions compare. One
 * observer flavour overrides onSuccess, onStateError, onError and onComplete and is attached with
 * addTo; the other overrides onSuccess, onState, onFail and onFinish and is attached with bindTo a
 * tag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelveren.open.link.LinkResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * How a camera command's result reaches a presenter: a plain Observable stands in for the
 * LinkCommands call, subscribed the ways the presenters subscribe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultObserverTest {

    /**
     * JUnit makes a new instance of the test class for each test method, so every test starts with
     * an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /** The callbacks MenuPresenter overrides (addTo). */
    private ResultObserver<Integer> menuObserver() {
        return new ResultObserver<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                events.add("success " + data);
            }

            @Override
            public void onStateError(Integer code) {
                events.add("state " + code);
            }

            @Override
            public void onError(LinkException e) {
                events.add("error " + e.getCode());
            }

            @Override
            public void onComplete() {
                // Calling super.onComplete keeps whatever the base class does at completion, and
                // it runs before the event is recorded.
                super.onComplete();
                events.add("complete");
            }
        };
    }

    /** The callbacks PreviewPresenter overrides (ResultObserver<Integer>, bindTo(tag)). */
    private ResultObserver<Integer> previewObserver() {
        return new ResultObserver<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                events.add("success " + data);
            }

            @Override
            public void onState(Integer code) {
                events.add("state " + code);
            }

            @Override
            public void onFail(ErrorInfo error) {
                events.add("fail " + error.getCode());
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
    }

    @Test
    public void codeZeroIsSuccessWithTheData() {
        Observable.just(new LinkResult<>(0, 7)).subscribe(menuObserver().addTo(new CompositeDisposable()));
        Observable.just(new LinkResult<>(0, 8)).subscribe(previewObserver().bindTo("test"));
        // Observable.just has no scheduler, so each stream runs on the calling thread and events
        // is complete as soon as subscribe returns.
        assertEquals(List.of("success 7", "complete", "success 8", "finish"), events);
    }

    @Test
    public void nonzeroCodeGoesToTheStateCallbacks() {
        Observable.just(new LinkResult<Integer>(-9, null)).subscribe(menuObserver().addTo(new CompositeDisposable()));
        // Code -9 with null data and code -7 with data 0 both reach the state callback, so the
        // code, not the data, picks the path.
        Observable.just(new LinkResult<Integer>(-7, 0)).subscribe(previewObserver().bindTo("test"));
        List<Integer> failures = new ArrayList<>();
        Observable.just(new LinkResult<Integer>(10303, null)).subscribe(new ResultObserver<Integer>() {
            @Override
            public void onFailure(ApiException error) {
                failures.add(error.getCode());
            }
        }.addTo(new CompositeDisposable()));
        assertEquals(List.of("state -9", "complete", "state -7", "finish"), events);
        // An observer that overrides only onFailure still receives code 10303, so the default
        // callbacks route that failing code there.
        assertEquals(List.of(10303), failures);
    }

    @Test
    public void exceptionKeepsItsCodeAndEndsTheCall() {
        Observable.<LinkResult<Integer>>error(new LinkException(10303, "timeout"))
                .subscribe(menuObserver().addTo(new CompositeDisposable()));
        Observable.<LinkResult<Integer>>error(new IllegalStateException("no link"))
                .subscribe(previewObserver().bindTo("test"));
        // A LinkException keeps its code 10303, and any other exception arrives coded
        // LinkException.UNKNOWN. No complete event follows an error for the first observer, while
        // finish still follows for the second.
        assertEquals(List.of("error 10303", "fail " + LinkException.UNKNOWN, "finish"), events);
    }

    @Test
    public void nothingArrivesAfterTheContainerIsDisposed() {
        PublishSubject<LinkResult<Integer>> command = PublishSubject.create();
        CompositeDisposable disposables = new CompositeDisposable();
        command.subscribe(menuObserver().addTo(disposables));
        // Disposing the container before any item arrives cancels the subscription, so the later
        // onNext and onComplete reach no callback and the subject drops its observer.
        disposables.dispose();
        command.onNext(new LinkResult<>(0, 1));
        command.onComplete();
        assertTrue(events.isEmpty());
        assertTrue(!command.hasObservers());
    }
}
