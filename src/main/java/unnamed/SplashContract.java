package unnamed;

/**
 * Contract of the splash screen (WelcomeActivity). It asks nothing of its presenter, so its view
 * is a DefaultContract.View served by DefaultPresenter.
 */
public interface SplashContract {

    interface SplashView extends DefaultContract.View {
    }
}
