package unnamed;

import com.pelveren.open.link.LinkResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reads the camera's answer to a copy command: code 0 hands the data to onNext(Integer), any other
 * code goes to onState, and a failed call to onError(CopyError).
 */
public abstract class ProgressObserver implements Observer<LinkResult<Integer>> {

    public abstract void onNext(Integer value);

    public abstract void onError(CopyError error);

    public abstract void onState(Integer state);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(LinkResult<Integer> result) {
        if (result.getCode() == 0) {
            onNext(result.getData());
        } else {
            onState(result.getCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        onError(new CopyError(e));
    }

    @Override
    public void onComplete() {
    }
}
