package unnamed;

/**
 * Contract for screens whose presenter holds no logic (DefaultPresenter): the splash and the
 * device album host.
 */
public interface DefaultContract {

    interface View {
    }

    interface Presenter {
    }
}
